/*
 * Receives a RebuildTask's result and stores the subscription as pendingJob so the facility can
 * dispose it. It merges the bitmaps into sectionBitmaps, or recycles every one when regionDecoder
 * is already null, so none is left unowned.
 */
package com.ixvonix.lib

import android.graphics.Bitmap
import com.norsalix.art.model.Section
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

/** Puts the bitmaps of a RebuildTask into the facility's cache, or frees them once it is released. */
class RebuildConsumer(private val facility: TaskDrawingFacility) : SingleObserver<Map<Section, Bitmap>> {
    override fun onSubscribe(d: Disposable) {
        facility.pendingJob = d
    }

    override fun onSuccess(result: Map<Section, Bitmap>) {
        if (facility.regionDecoder == null) result.values.forEach { it.recycle() } else facility.sectionBitmaps.putAll(result)
    }

    // The decoders were released while the rebuild ran.
    override fun onError(e: Throwable) {}
}
