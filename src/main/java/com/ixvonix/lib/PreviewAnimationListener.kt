/*
 * Runs once the preview's fade animation ends. It makes the preview opaque and schedules a
 * repeating task on previewTimer, which draws the next section off the UI thread and posts the
 * bitmap to it. index is a shared Ref, so the position reached here is visible to whoever created
 * the listener.
 */
package com.ixvonix.lib

import android.app.Activity
import android.view.animation.Animation
import kotlin.concurrent.timerTask
import kotlin.jvm.internal.Ref

/** When the detail preview has faded, replays its sections one per [frameMs] from [index] on. */
class PreviewAnimationListener(
    private val fragment: PaintingDetailDialogFragment,
    private val activity: Activity,
    private val frameMs: Ref.IntRef,
    private val index: Ref.IntRef,
    private val sections: List<Int>
) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationRepeat(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) {
        fragment.ivPreviewAnimation.alpha = 1f
        // No task is scheduled when previewTimer is null. The period is read from frameMs once, so
        // later changes to it do not change the rate.
        fragment.previewTimer?.schedule(timerTask {
            if (!fragment.previewRunning || index.element >= sections.size) {
                cancel()
                activity.runOnUiThread { PaintingDetailDialogFragment.resetPreview(fragment) }
                return@timerTask
            }
            val bitmap = fragment.paintingRenderer?.drawSection(sections[index.element++], fragment.previewBitmap?.get())
            // The image is set only if the bitmap has not been recycled by the time the UI thread
            // runs this.
            activity.runOnUiThread { if (bitmap?.isRecycled == false) fragment.ivPreviewAnimation.setImageBitmap(bitmap) }
        }, 0L, frameMs.element.toLong())
    }
}
