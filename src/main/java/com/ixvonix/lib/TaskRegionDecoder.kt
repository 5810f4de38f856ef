package com.ixvonix.lib

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.net.Uri
import com.davemorrissey.labs.subscaleview.decoder.ImageRegionDecoder
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.view.PaintingTaskView

/**
 * Renders the task's vector shapes into bitmaps for the requested regions. The uri is not read.
 */
class TaskRegionDecoder(private val taskDrawingFacility: TaskDrawingFacility) : ImageRegionDecoder {

    override fun init(context: Context?, uri: Uri): Point {
        // Size of the whole virtual image: eight times the base size wide, height following the task's aspect ratio
        val scaling = PaintingTaskView.screenWidth * 8f * 1.0f
        val ratio = taskDrawingFacility.task.getHeight().toFloat() / taskDrawingFacility.task.getWidth().toFloat()
        return Point(scaling.toInt(), (scaling * ratio).toInt())
    }

    override fun decodeRegion(sRect: Rect, sampleSize: Int): Bitmap {
        // Bitmap holding the requested region at the given sample size
        val sRectWidth = (sRect.right - sRect.left) / sampleSize
        val sRectHeight = (sRect.bottom - sRect.top) / sampleSize
        // ARGB_4444 uses 2 bytes per pixel, half of ARGB_8888.
        val bitmapRegion = Bitmap.createBitmap(sRectWidth, sRectHeight, Bitmap.Config.ARGB_4444)
        val canvasRegion = Canvas(bitmapRegion)

        // Scale from task coordinates to the sampled region
        val scaling = taskDrawingFacility.task.getWidth().toFloat()

        // Maps task units to sampled pixels. With screen width 2, sampleSize 1 and a task 100 wide, 2 *
        // 8 / 1 / 100 = 0.16, so the task width spans the full image width of 16.
        val scale = PaintingTaskView.screenWidth * 8.0f * 1.0f / sampleSize / scaling

        val activeCanvasRect = Rect(0, 0, sRectWidth, sRectHeight)

        for (shape in taskDrawingFacility.sectionShapes) {
            // Scale and offset are written onto the shared shape objects and stay set after this
            // call.
            shape.updateScale(scale)
            // Moves the region's top-left corner to the bitmap origin, in sampled pixels.
            shape.setOffset(-sRect.left.toFloat() / sampleSize, -sRect.top.toFloat() / sampleSize)

            val shapeBoundingBox = shape.bounds
            // We use shapeBoundingBox to determine if a shape should be drawn
            var shouldBeDrawn = true
            if (shapeBoundingBox != null) {
                // A shape is drawn when its scaled bounds, widened by 5 px on every side, overlap
                // the bitmap. A shape without bounds is always drawn.
                shouldBeDrawn = activeCanvasRect.right > shapeBoundingBox.left * shape.scale + shape.offsetX - 5.0f
                        && shapeBoundingBox.right * shape.scale + shape.offsetX + 5.0f > activeCanvasRect.left
                        && activeCanvasRect.bottom > shapeBoundingBox.top * shape.scale + shape.offsetY - 5.0f
                        && shapeBoundingBox.bottom * shape.scale + shape.offsetY + 5.0f > activeCanvasRect.top
            }
            if (shouldBeDrawn) {
                // The fill is drawn before the stroke, so the outline lands on top. A paint set to
                // FILL_AND_STROKE matches neither check.
                if (shape.fillPaint.style === Paint.Style.FILL) {
                    canvasRegion.drawPath(shape.path, shape.fillPaint)
                }
                if (shape.strokePaint.style === Paint.Style.STROKE) {
                    canvasRegion.drawPath(shape.path, shape.strokePaint)
                }
            }
        }
        return bitmapRegion
    }

    override fun isReady(): Boolean {
        // No decoding state is loaded, so regions can be requested right away.
        return true
    }

    /**
     * Nothing is held between calls; each returned bitmap belongs to the caller.
     */
    override fun recycle() {

    }
}
