/*
 * Draws a painting task's contour outlines onto a white RGB_565 bitmap scaled to a requested
 * width. It then paints single sections into that same bitmap, filling each section's path with
 * pixels sampled from a separately rendered bitmap, and passes the result to an encoder as a
 * frame. render must run first, because it creates the bitmap and canvas that drawSection and
 * encodeSection draw into. After recycle, encodeSection returns false and drawSection returns
 * null. Sections drawn by successive calls stay on the shared bitmap, so later frames include
 * earlier sections.
 */
package com.ixvonix.lib

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.text.TextUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.norsalix.art.model.PaintingTask
import java.io.File

class SectionRenderer(val task: PaintingTask, val width: Int) {
    /**
     * Keeps the task's aspect ratio: a 1000x1500 task rendered at width 500 gives 500 / 1000 *
     * 1500 = 750.
     */
    val height = (width / task.getWidth().toFloat() * task.getHeight()).toInt()
    val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var canvas: Canvas? = null
    var contours: MutableList<OverlayItem> = ArrayList()
    var bitmap: Bitmap? = null

    fun render(context: Context) {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap!!)
        this.canvas = canvas

        canvas.drawColor(Color.WHITE)

        // read contours
        val contourFilePath = task.getContourSvgImagePath(context)
        if (!TextUtils.isEmpty(contourFilePath)) {
            val file = File(contourFilePath)
            if (file.exists()) {
                ContourSvgParser.parse(contours, file, false)
            }
        }

        for (item in contours) {
            item.translate(0f, 0f)
            // Maps task coordinates to output pixels for drawing; a task width of 1000 and a width
            // of 500 give 0.5.
            item.scale(width / task.getWidth().toFloat())
            // A paint is drawn only when its style is exactly FILL or STROKE, so a FILL_AND_STROKE
            // paint is drawn by neither branch.
            if (item.fillPaint.style == Paint.Style.FILL) {
                canvas.drawPath(item.path, item.fillPaint)
            }
            if (item.strokePaint.style == Paint.Style.STROKE) {
                canvas.drawPath(item.path, item.strokePaint)
            }
            item.scale(1f)
        }
    }

    @Synchronized
    fun encodeSection(encoder: BitmapEncoder, sectionId: Int, renderedContours: Bitmap?): Boolean {
        // Both bitmaps must still be live; otherwise no frame is added and false tells the caller
        // nothing was encoded.
        if (bitmap?.isRecycled == false && renderedContours?.isRecycled == false) {
            val sectionBitmap = drawSection(sectionId, renderedContours)
            if (sectionBitmap?.isRecycled == false) {
                encoder.addFrame(sectionBitmap)
                return true
            }
        }
        return false
    }

    @Synchronized
    fun recycle() {
        this.bitmap?.recycle()
        this.bitmap = null
        this.canvas = null
    }

    @Synchronized
    fun drawSection(sectionId: Int, rendered: Bitmap?): Bitmap? {
        if (rendered != null && !rendered.isRecycled) {
            loop@ for (group in task.sectionGroupSet) {
                for (section in group.sectionList) {
                    if (section.id != sectionId) {
                        continue
                    }
                    try {
                        val canvas = this.canvas
                        if (canvas != null) {
                            val path = Path(section.path)
                            val matrix = Matrix()
                            // Section paths are in task units, so the matrix multiplies them by 1
                            // / widthScale to reach the rendered bitmap's pixel space, where the
                            // shader samples; a task width of 1000 and rendered width of 250 give
                            // widthScale 4 and a path scale of 0.25.
                            val widthScale = task.getWidth().toFloat() / rendered.width

                            if (rendered.width == width) {
                                matrix.setScale(1 / widthScale, 1 / widthScale, 0f, 0f)
                            } else {
                                // When the sizes differ, the canvas is scaled by width /
                                // rendered.width (500 / 250 = 2) so the path, now in
                                // rendered-bitmap space, lands at output size together with the
                                // shader's pixels.
                                canvas.save()
                                val scaleRatio = (width.toFloat() / rendered.width)
                                canvas.scale(scaleRatio, scaleRatio)
                                matrix.setScale(1 / widthScale, 1 / widthScale, 0f, 0f)
                            }

                            path.transform(matrix)
                            paint.shader = BitmapShader(rendered, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
                            canvas.drawPath(path, paint)

                            // roll back scale transform if use canvas scale
                            if (rendered.width != width) {
                                // The canvas is shared across calls, so the extra scale must be
                                // undone or it would compound on the next section.
                                canvas.restore()
                            }
                        }
                    } catch (e: Throwable) {
                        // Failures are recorded instead of thrown, and the shared bitmap is still
                        // returned.
                        FirebaseCrashlytics.getInstance().recordException(e)
                    }
                    // Only the first section whose id matches is drawn; the labelled break leaves
                    // both loops.
                    break@loop
                }
            }
        }
        return bitmap
    }
}
