/*
 * Reads only each section's rounded-out region from secondaryRegionDecoder, so the whole finished
 * image is never decoded at once. Every call builds and returns a fresh map, and the region
 * bitmaps are freed inside the loop.
 */
package com.ixvonix.lib

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import com.norsalix.art.model.Section
import java.util.concurrent.Callable
import kotlin.math.ceil

/**
 * Cuts the finished image's pixels of each unexecuted section of the active group, clipped to the
 * section's path, into a bitmap of the section's box in task units (transparent outside the path).
 * scaleX/scaleY map task units to finished-image pixels.
 */
class RebuildTask(private val facility: TaskDrawingFacility, private val scaleX: Float, private val scaleY: Float) :
    Callable<Map<Section, Bitmap>> {

    override fun call(): Map<Section, Bitmap> {
        val task = facility.task
        // With no secondary decoder there is nothing to read, so the result is an empty map rather
        // than an error.
        val decoder = facility.secondaryRegionDecoder ?: return emptyMap()
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        val result = HashMap<Section, Bitmap>()
        for (section in task.getSectionGroupById(task.getActivatedGroup())?.sectionList.orEmpty()) {
            val box = section.regionRect
            // Sections already executed and boxes with zero width or height are skipped.
            if (task.isSectionExecuted(section) || box.isEmpty) continue
            val src = Rect()
            // For example, box (10.2, 4, 20, 9) at scale 2 becomes (20.4, 8, 40, 18) and rounds
            // out to Rect(20, 8, 40, 18), so partly covered edge pixels are included.
            RectF(box.left * scaleX, box.top * scaleY, box.right * scaleX, box.bottom * scaleY).roundOut(src)
            val region = decoder.decodeRegion(src, null)
            // Region pixels -> task units, relative to the box's top-left corner
            val matrix = Matrix().apply {
                setScale(1 / scaleX, 1 / scaleY)
                // Continuing the example, region pixel 0 lands at 20 / 2 - 10.2 = -0.2, just left
                // of the box edge, because rounding out started the region early.
                postTranslate(src.left / scaleX - box.left, src.top / scaleY - box.top)
            }
            paint.shader = BitmapShader(region, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP).apply { setLocalMatrix(matrix) }
            // Sizes round up, so a box 9.8 units wide gets a 10-pixel bitmap and the whole path
            // fits.
            val bitmap = Bitmap.createBitmap(ceil(box.width()).toInt(), ceil(box.height()).toInt(), Bitmap.Config.ARGB_8888)
            Canvas(bitmap).drawPath(Path(section.path).apply { offset(-box.left, -box.top) }, paint)
            // The shader has already painted, so the region can be freed here. The Paint is reused
            // and gets a new shader on the next pass.
            region.recycle()
            result[section] = bitmap
        }
        return result
    }
}
