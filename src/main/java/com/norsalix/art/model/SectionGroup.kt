/*
 * Groups sections by number and colour. parseSectionGroup builds a group from config JSON, and
 * both the touch pick and the random pick skip the section ids in the executed set passed in.
 */
package com.norsalix.art.model

import android.graphics.Color
import org.json.JSONObject

/** The regions that share one number and one colour. */
class SectionGroup(val id: Int, val delegateColor: Int, val sectionList: MutableList<Section>) {
    var isActivated: Boolean = false
        private set

    fun setActivated(activated: Boolean) {
        isActivated = activated
    }

    /** The unexecuted section of this group under the point, if any. */
    fun handleTouch(x: Int, y: Int, executedSections: Set<Int>): Section? =
        sectionList.firstOrNull { !executedSections.contains(it.id) && it.contains(x, y) }

    /**
     * Null when the list is empty or every section is executed.
     */
    fun randomlySelectSection(executedSections: Set<Int>): Section? =
        sectionList.filter { !executedSections.contains(it.id) }.randomOrNull()

    companion object {
        /**
         * A group of the config's group_list:
         * {"id": 1, "color": "#RRGGBB", "sections": [section, ...]}, each section as
         * Section.parseSection reads it. A missing key throws JSONException.
         */
        @JvmStatic
        fun parseSectionGroup(json: JSONObject): SectionGroup {
            val sections = json.getJSONArray("sections")
            // Sections are parsed before the colour, so a bad section fails first.
            val sectionList = MutableList(sections.length()) { Section.parseSection(sections.getJSONObject(it)) }
            // parseColor's IllegalArgumentException is rethrown as JSONException so callers handle
            // one exception type; the message uses optInt, which gives 0 when the id is missing.
            val color = try {
                Color.parseColor(json.getString("color"))
            } catch (e: IllegalArgumentException) {
                throw org.json.JSONException("bad color in group " + json.optInt("id"))
            }
            return SectionGroup(json.getInt("id"), color, sectionList)
        }
    }
}
