/*
 * Keeps the original path and a transformed copy. Each change to scale, offset or strokeScale
 * rebuilds path from the source, scaling first and then translating. It also resets the width on
 * the stroke Paint that was passed in, so any other user of that Paint sees the change.
 */
package com.ixvonix.lib

import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF

/**
 * One shape of a painting's contour SVG, in task units, with its fill and stroke. `path` is the
 * shape as last scaled and offset; the stroke width follows the scale.
 */
class OverlayItem(private val source: Path, val fillPaint: Paint, val strokePaint: Paint, val bounds: RectF?) {
    val path = Path(source)
    private val baseStrokeWidth = strokePaint.strokeWidth
    private val matrix = Matrix()
    private var scaleX = 1f
    private var scaleY = 1f

    val scale: Float
        get() = scaleX

    var offsetX = 0f
        private set
    var offsetY = 0f
        private set

    /** Multiplies the stroke width on top of the scale. */
    var strokeScale = 1f
        set(value) {
            field = value
            update()
        }

    fun scale(sx: Float, sy: Float) {
        scaleX = sx
        scaleY = sy
        update()
    }

    fun scale(s: Float) = scale(s, s)

    fun setScale(s: Float) = scale(s, s)

    fun updateScale(s: Float) = scale(s, s)

    fun translate(dx: Float, dy: Float) = setOffset(dx, dy)

    fun setOffset(x: Float, y: Float) {
        offsetX = x
        offsetY = y
        update()
    }

    /** Outlines grow with the canvas they are drawn on, not with the zoom. */
    fun applyCanvasScale(canvasScale: Float, viewScale: Float) {
        // With canvasScale 2 and viewScale 4, strokeScale is 0.5, so a base width of 2 at scale 3
        // draws 2 × 3 × 0.5 = 3. A zero or negative viewScale uses canvasScale alone.
        strokeScale = if (viewScale > 0f) canvasScale / viewScale else canvasScale
    }

    private fun update() {
        matrix.setScale(scaleX, scaleY)
        matrix.postTranslate(offsetX, offsetY)
        source.transform(matrix, path)
        // Only scaleX sizes the stroke, so unequal scales still draw a single width.
        strokePaint.strokeWidth = baseStrokeWidth * scaleX * strokeScale
    }
}
