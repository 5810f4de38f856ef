/*
 * A painting region and its hit test: parseSection builds one from a JSON object, and contains
 * answers whether a task point lies inside the outline.
 */
package com.norsalix.art.model

import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Region
import androidx.core.graphics.PathParser
import org.json.JSONObject

/**
 * One region of a painting, in task coordinates: its outline, its bounding box and where its
 * number is drawn.
 */
class Section(val id: Int, val path: Path, val regionRect: RectF, val labelPos: PointF) {
    /**
     * Built on first use from the outline, clipped to the bounding box rounded outward, so
     * 0.5..9.5 becomes 0..10 and no edge pixel is cut.
     */
    private val region: Region by lazy {
        val bounds = android.graphics.Rect()
        regionRect.roundOut(bounds)
        Region().apply { setPath(path, Region(bounds)) }
    }

    /**
     * The box test runs first, so a point outside the box, such as (15, 3) for box 0..10, returns
     * false without building the region.
     */
    fun contains(x: Int, y: Int): Boolean = regionRect.contains(x.toFloat(), y.toFloat()) && region.contains(x, y)

    companion object {
        /** {"id": 3, "path": "M0 0H10V10Z", "rect": [left, top, right, bottom], "label": [x, y]} */
        @JvmStatic
        fun parseSection(json: JSONObject): Section {
            // A missing rect or label key, or an array with too few entries, throws JSONException.
            val rect = json.getJSONArray("rect")
            val label = json.getJSONArray("label")
            return Section(
                json.getInt("id"),
                PathParser.createPathFromPathData(json.getString("path")),
                RectF(rect.getDouble(0).toFloat(), rect.getDouble(1).toFloat(), rect.getDouble(2).toFloat(), rect.getDouble(3).toFloat()),
                PointF(label.getDouble(0).toFloat(), label.getDouble(1).toFloat())
            )
        }
    }
}
