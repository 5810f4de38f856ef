/*
 * Turns category, action, label and value into one analytics event. For example, category game and
 * action start give game_start, with the label string and, only when non-null, the long value.
 */
package com.ixvonix.lib

import android.content.Context
import android.os.Bundle

/** Tracker that AnalyticsHub hands its events to. */
class AnalyticsTracker {
    /** Logs category_action with the label (and value, when given) as parameters. */
    fun logEvent(context: Context, category: String, action: String, label: String?, value: Long?) {
        val params = Bundle()
        params.putString("label", label)
        if (value != null) params.putLong("value", value)
        Analytics.logEvent(category + "_" + action, params)
    }
}
