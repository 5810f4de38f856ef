/*
 * Wires the finished-picture screen: listeners for its actions, observers that feed it the loaded
 * task and brief, and runnables that drive the preview replay. Entry starts in PreviewImageLoader,
 * which shows the scaled finished picture, then reaches playEntryAnimation either directly or
 * through SharedElementTransitionListener. FinishedTaskObserver accepts only the first ready task
 * and sets up the section replay. Its frames are posted as PreviewFrameRunnable, and it ends in
 * PreviewFinishRunnable or PreviewCancelRunnable. All of them share the activity's task,
 * cachedBitmapRef and previewAnimationImage.
 */
package com.ixvonix.lib

import android.app.WallpaperManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.transition.Transition
import android.view.View
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.norsalix.art.activity.TaskFinishedActivity
import com.norsalix.art.coloring.color.number.paint.fantasy.R
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.PaintingTaskBrief
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import java.util.concurrent.Callable
import kotlin.jvm.internal.Ref

/**
 * Every action logs its button under the screen's own event name, screenName followed by _onClick.
 */
private fun logClick(activity: TaskFinishedActivity, button: String) =
    Analytics.logEvent(activity.screenName + "_onClick", Bundle().apply { putString("button", button) })

/** Continue: the activity's continue handling (which may show the continue ad). */
class ContinueClickListener(private val activity: TaskFinishedActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        logClick(activity, "continue")
        activity.handleContinue()
    }
}

/** Download icon and label: saves the finished picture to the gallery (asking for storage first). */
class DownloadImageClickListener(private val activity: TaskFinishedActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.saveImageToGallery()
        logClick(activity, "download")
    }
}

/** Exports the replay as a video and shares it. */
class ShareVideoClickListener(private val activity: TaskFinishedActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        logClick(activity, "share_video")
        activity.downloadAndShareVideo()
    }
}

/** Sets the finished picture as the system wallpaper, off the main thread. */
class SetWallpaperClickListener(private val activity: TaskFinishedActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // Without a loaded task there is nothing to set, so the click is ignored and not logged.
        val task = activity.task ?: return
        activity.showLoading()
        // Decoding and setting the wallpaper run on the io scheduler; the result comes back to the
        // main thread to hide the loading view.
        Completable.fromAction {
            val bitmap = BitmapFactory.decodeFile(PaintingTask.getFinishedImagePath(activity, task.id))
            WallpaperManager.getInstance(activity).setBitmap(bitmap)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ activity.hideLoading() }, {
                ToastHelper.makeText(activity, R.string.toast_message_set_wallpaper_failed, Toast.LENGTH_SHORT).show()
                activity.hideLoading()
            })
        // The event is logged when the work starts, before it is known to succeed.
        logClick(activity, "set_wallpaper")
    }
}

/** Writes share.jpg (the finished picture on the gallery background) and offers it to share. */
class ShareImageCallable(
    private val finishedImagePath: String,
    private val context: Context,
    private val fileName: String,
    private val uriRef: Ref.ObjectRef<Any>,
    task: PaintingTask
) : Callable<Unit> {
    override fun call() {
        // Transparent areas are filled with the gallery background color, since the shared file is
        // a JPEG, which has no alpha.
        val bitmap = ImageUtils.addBackgroundColorToTransparentBitmap(finishedImagePath, context.getColor(R.color.gallery_background_color))
        // This must come before shareImage, which builds its URI from fileName in the external
        // cache and so needs the file already written.
        uriRef.element = ImageUtils.getLocalBitmapUri(context, fileName, bitmap)
        ShareIntentUtils.shareImage(context, fileName, finishedImagePath)
    }
}

/** Once the shared picture has flown in, the entry animation (and after it the replay) starts. */
class SharedElementTransitionListener(private val activity: TaskFinishedActivity) : Transition.TransitionListener {
    override fun onTransitionEnd(transition: Transition) {
        // The listener is removed first so it runs only once. Both end and cancel lead here, so a
        // cancelled transition still plays the entry.
        transition.removeListener(this)
        activity.playEntryAnimation()
    }

    override fun onTransitionCancel(transition: Transition) = onTransitionEnd(transition)
    override fun onTransitionStart(transition: Transition) = Unit
    override fun onTransitionPause(transition: Transition) = Unit
    override fun onTransitionResume(transition: Transition) = Unit
}

/** Keeps the activity's brief, which names the screen and picks the video's end card. */
class TaskBriefObserver(private val activity: TaskFinishedActivity) : Observer<PaintingTaskBrief?> {
    override fun onChanged(brief: PaintingTaskBrief?) {
        // A null brief is stored as well, replacing any earlier one.
        activity.taskBrief = brief
    }
}

/** The loaded task: enables the actions and prepares the section-by-section replay. */
class FinishedTaskObserver(private val activity: TaskFinishedActivity, owner: LifecycleOwner, id: String, from: String?) :
    Observer<Resource<PaintingTask>> {
    override fun onChanged(resource: Resource<PaintingTask>?) {
        val task = resource?.data
        // Only a successful, ready task is taken, and only the first one. Once activity.task is
        // set, later emissions return here, so the replay is never set up twice.
        if (resource?.status != LoadState.SUCCESS || task == null || !task.isReady || activity.task != null) return
        activity.task = task
        // These views are enabled here, once a task exists for them to act on.
        for (view in listOf(activity.downloadImage, activity.downloadText, activity.shareImage, activity.shareText)) {
            view.isEnabled = true
        }
        // A mutable copy of the executed sections, in their stored order, gives the replay its
        // sequence.
        activity.sectionIndexes = task.executedSectionList.toMutableList()
        activity.bitmapRenderer = SectionRenderer(task, activity.previewWidth).apply { render(activity) }
        activity.startPreviewAnimation(task)
    }
}

/** Posted after layout: shows the finished picture at the preview width, then lets the entry run. */
class PreviewImageLoader(
    private val activity: TaskFinishedActivity,
    private val finishedImagePath: String,
    private val hasTransition: Boolean
) : Runnable {
    override fun run() {
        val decoded = BitmapFactory.decodeFile(finishedImagePath)
        if (decoded != null) {
            val width = activity.previewWidth
            // The height keeps the aspect ratio in integer math. For example, a 1000x1500 picture
            // at width 600 becomes 600x900, since 1500*600/1000 = 900. Multiplying before dividing
            // keeps precision, as long as the product fits in an Int.
            val bitmap = Bitmap.createScaledBitmap(decoded, width, decoded.height * width / decoded.width, true)
            // The reference is held weakly; PreviewFinishRunnable restores this picture only if it
            // is still alive.
            activity.cachedBitmapRef = WeakReference(bitmap)
            activity.previewAnimationImage.setImageBitmap(bitmap)
        }
        // With a shared-element transition, the postponed entry is released and the transition
        // listener plays the entry when it ends. Otherwise the entry plays now.
        if (hasTransition) activity.supportStartPostponedEnterTransition() else activity.playEntryAnimation()
    }
}

/** One replay frame on the UI thread. */
class PreviewFrameRunnable(private val bitmap: Bitmap?, private val activity: TaskFinishedActivity) : Runnable {
    override fun run() {
        // A frame that runs late may find its bitmap recycled or the screen finishing; such frames
        // are dropped.
        if (bitmap != null && !bitmap.isRecycled && !activity.isFinishing) {
            activity.previewAnimationImage.setImageBitmap(bitmap)
        }
    }
}

/** The replay is over: the finished picture stays, fully opaque. */
class PreviewFinishRunnable(private val activity: TaskFinishedActivity) : Runnable {
    override fun run() {
        // If the cached bitmap has been collected, the last frame stays on screen, but the alpha
        // is still reset.
        activity.cachedBitmapRef?.get()?.let { activity.previewAnimationImage.setImageBitmap(it) }
        activity.previewAnimationImage.alpha = 1F
    }
}

/** The replay was stopped: back to the finished picture. */
class PreviewCancelRunnable(private val activity: TaskFinishedActivity) : Runnable {
    override fun run() {
        // Stops the replay, then restores the finished picture in the same pass.
        activity.stopPreviewAnimation()
        PreviewFinishRunnable(activity).run()
    }
}
