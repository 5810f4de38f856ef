/*
 * Renders a painting task to a PNG file. Each section path is filled with its group's delegate
 * color on a bitmap of the task's size. If the contour SVG file exists, its parsed outlines are
 * scaled and drawn on top. The bitmap is then written to the output path at quality 100.
 */
package com.ixvonix.lib

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.norsalix.art.model.PaintingTask
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream

object PaintingTaskExporter {

    @JvmStatic
    @Throws(FileNotFoundException::class)
    fun exportPaintingTask(
        paintingTask: PaintingTask,
        contourSvgPath: String,
        finishedImagePath: String
    ) {
        // A new ARGB_8888 bitmap starts fully transparent, so areas no section covers stay
        // transparent in the PNG.
        val bitmap = Bitmap.createBitmap(
            paintingTask.getWidth(),
            paintingTask.getHeight(),
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)

        val allSectionGroupSet = paintingTask.sectionGroupSet
        for (sectionGroup in allSectionGroupSet) {
            val color = sectionGroup.delegateColor
            for (section in sectionGroup.sectionList) {
                val sectionPath = section.path
                // A fresh Paint uses the default FILL style, so each section is filled rather than
                // outlined.
                val paint = Paint().apply {
                    this.color = color
                }
                canvas.drawPath(sectionPath, paint)
            }
        }

        val contourFile = File(contourSvgPath)
        if (contourFile.exists()) {
            val pathList = ArrayList<OverlayItem>()
            ContourSvgParser.parse(pathList, contourFile, false)
            // Contour paths are scaled from a 2048-unit width to the bitmap width, on both axes.
            val scale = canvas.getWidth() * 1f / 2048

            // E.g. a 1024-pixel-wide bitmap gives scale 0.5, so every contour coordinate is
            // halved, and stroke scaling is reset to 1.
            for (path in pathList) {
                path.scale(scale, scale)
                path.strokeScale = 1f
                path.translate(0f, 0f)

                // Fill and stroke are checked separately, so an item draws its fill, its stroke,
                // or neither, depending on each paint's style.
                if (path.fillPaint.style == Paint.Style.FILL) {
                    canvas.drawPath(path.path, path.fillPaint)
                }
                if (path.strokePaint.style == Paint.Style.STROKE) {
                    canvas.drawPath(path.path, path.strokePaint)
                }
            }
        }

        // The FileOutputStream constructor throws FileNotFoundException if the path can't be
        // opened; use closes the stream after compressing, even if compress throws.
        FileOutputStream(finishedImagePath).use { fileOutputStream ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
        }
    }
}
