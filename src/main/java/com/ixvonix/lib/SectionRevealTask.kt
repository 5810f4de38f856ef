/*
 * Reveals one section of a painting in two steps. SectionRevealTask, a Callable, draws the
 * section's finished pixels onto the shared base canvas and returns the section.
 * RevealResultObserver then receives that section, frees the bitmap and marks the section
 * executed. Both share one Ref holder: the task reuses a bitmap already in it or fills it, and the
 * observer recycles and clears it.
 */
package com.ixvonix.lib

import android.graphics.Bitmap
import com.norsalix.art.model.Section
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import kotlin.jvm.internal.Ref
import java.util.concurrent.Callable

/**
 * Fills a section into the base bitmap from its cut of the finished image (the active group's
 * cached bitmap, or a fresh cut when the cache has none yet).
 */
class SectionRevealTask(
    private val sectionToReveal: Section,
    private val taskDrawingFacility: TaskDrawingFacility,
    private val revealBitmapHolder: Ref.ObjectRef<Bitmap?>,
    private val scaleX: Float,
    private val scaleY: Float,
) : Callable<Section> {
    override fun call(): Section {
        val canvas = taskDrawingFacility.baseCanvas ?: throw IllegalStateException("No base bitmap")
        // An empty holder is filled by running a RebuildTask on this thread and indexing its
        // result by this section. A section missing from that result leaves bitmap null, which the
        // next line turns into an error.
        val bitmap = revealBitmapHolder.element ?: RebuildTask(taskDrawingFacility, scaleX, scaleY).call()[sectionToReveal]
        revealBitmapHolder.element = bitmap ?: throw IllegalStateException("No finished image for section " + sectionToReveal.id)
        // The draw is locked on the canvas so that other code synchronizing on it cannot draw at
        // the same time. The bitmap lands unscaled at the section's top-left corner.
        synchronized(canvas) { canvas.drawBitmap(bitmap, sectionToReveal.regionRect.left, sectionToReveal.regionRect.top, null) }
        return sectionToReveal
    }
}

/** Marks the revealed section executed, frees its bitmap and reports to the screen. */
class RevealResultObserver(
    private val taskDrawing: TaskDrawingFacility,
    private val revealBitmapHolder: Ref.ObjectRef<Bitmap?>,
    private val resultCallback: TaskDrawingFacility.ResultCallback?,
) : SingleObserver<Section> {
    override fun onSubscribe(d: Disposable) {}

    override fun onSuccess(section: Section) {
        revealBitmapHolder.element?.recycle()
        revealBitmapHolder.element = null
        // The guard keeps a section that is already executed from being executed twice.
        if (!taskDrawing.task.isSectionExecuted(section)) taskDrawing.task.executeSection(section)
        resultCallback?.onResult(true)
    }

    override fun onError(e: Throwable) {
        // Any failure reports false, such as a missing base canvas or a missing finished image,
        // and the holder is left as it is.
        resultCallback?.onResult(false)
    }
}
