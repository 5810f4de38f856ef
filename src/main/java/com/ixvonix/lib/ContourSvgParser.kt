/*
 * Turns an SVG file into drawable shapes by streaming its XML with a pull parser. Every path,
 * polygon or rect start tag becomes one OverlayItem, holding the outline plus a fill paint and a
 * stroke paint built from that element's own attributes. Other elements are skipped, and
 * attributes are read only from the element itself. Any exception stops parsing and makes parse
 * return false, but shapes added before it stay in the list.
 */
package com.ixvonix.lib

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.Log
import android.util.Xml
import androidx.core.graphics.PathParser
import org.xmlpull.v1.XmlPullParser
import java.io.File
import java.io.FileInputStream

/**
 * Reads a painting's contour SVG (`contourv`): its path, polygon and rect elements with their
 * fill, stroke and stroke-width, in task units.
 */
object ContourSvgParser {
    private const val TAG = "ContourSvgParser"

    /**
     * Appends the shapes of file to shapes; withBounds also keeps each shape's bounding box, used
     * to skip shapes outside a decoded region. Returns false when the file cannot be read.
     */
    @JvmStatic
    fun parse(shapes: MutableList<OverlayItem>, file: File, withBounds: Boolean): Boolean {
        return try {
            // use closes the stream whether parsing ends normally or throws.
            FileInputStream(file).use { input ->
                val parser = Xml.newPullParser()
                parser.setInput(input, null)
                while (parser.next() != XmlPullParser.END_DOCUMENT) {
                    if (parser.eventType == XmlPullParser.START_TAG) {
                        // Unsupported elements, and a path or polygon without its d or points
                        // attribute, give null and are skipped.
                        val path = shapePath(parser) ?: continue
                        // Exact bounds measure the curve itself, not just its control points.
                        val bounds = if (withBounds) RectF().also { path.computeBounds(it, true) } else null
                        shapes.add(OverlayItem(path, fillPaint(parser), strokePaint(parser), bounds))
                    }
                }
            }
            true
        } catch (e: Exception) {
            Log.w(TAG, "cannot read $file", e)
            false
        }
    }

    /**
     * Polygon points become path data by adding M and Z: "0,0 10,0 10,10" becomes "M0,0 10,0 10,10
     * Z", where the pairs after the first are implicit line-tos.
     */
    private fun shapePath(parser: XmlPullParser): Path? = when (parser.name) {
        "path" -> parser.getAttributeValue(null, "d")?.let { PathParser.createPathFromPathData(it) }
        "polygon" -> parser.getAttributeValue(null, "points")?.let { PathParser.createPathFromPathData("M$it Z") }
        "rect" -> {
            // A missing or unparsable x, y, width or height reads as 0, so a rect with no width
            // gives an empty path.
            val x = number(parser, "x")
            val y = number(parser, "y")
            Path().apply { addRect(x, y, x + number(parser, "width"), y + number(parser, "height"), Path.Direction.CW) }
        }
        else -> null
    }

    /**
     * Only plain numbers parse: a value with units such as "2px" fails toFloatOrNull and reads as
     * 0.
     */
    private fun number(parser: XmlPullParser, name: String): Float =
        parser.getAttributeValue(null, name)?.toFloatOrNull() ?: 0f

    /** SVG fills black unless told otherwise; "none" gives a paint that is not FILL. */
    private fun fillPaint(parser: XmlPullParser): Paint {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // Color.parseColor takes #RRGGBB, #AARRGGBB or a color name and throws on anything else,
        // such as "#fff" or rgb(...), which makes parse return false.
        val fill = parser.getAttributeValue(null, "fill") ?: "#000000"
        if (fill == "none") {
            paint.style = Paint.Style.STROKE
        } else {
            paint.style = Paint.Style.FILL
            paint.color = Color.parseColor(fill)
        }
        return paint
    }

    /** SVG draws no stroke unless told; no stroke gives a paint that is not STROKE. */
    private fun strokePaint(parser: XmlPullParser): Paint {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        val stroke = parser.getAttributeValue(null, "stroke")
        if (stroke == null || stroke == "none") {
            paint.style = Paint.Style.FILL
        } else {
            paint.style = Paint.Style.STROKE
            paint.color = Color.parseColor(stroke)
            // A missing, zero or unparsable stroke-width becomes 1.
            paint.strokeWidth = number(parser, "stroke-width").takeIf { it > 0f } ?: 1f
            paint.strokeJoin = Paint.Join.ROUND
            paint.strokeCap = Paint.Cap.ROUND
        }
        return paint
    }
}
