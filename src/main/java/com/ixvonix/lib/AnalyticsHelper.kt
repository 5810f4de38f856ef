/*
 * Builds event names and single-parameter events for Analytics, and writes one boolean to a named
 * preferences file through the application context.
 */
package com.ixvonix.lib

import android.content.Context
import android.os.Bundle

/** Helpers for analytics: event names built from parts, and events with one parameter. */
object AnalyticsHelper {
    /**
     * StringBuilder appends a null part as the text null, so concat("a", null, "c") gives anullc.
     */
    @JvmStatic
    fun concat(a: String?, b: String?, c: String?): String = StringBuilder().append(a).append(b).append(c).toString()

    /** Logs [eventName] with the one parameter [key] = [value]. */
    @JvmStatic
    fun logEvent(key: String, value: String?, eventName: String) {
        // Each call builds a fresh Bundle that holds only the one string, which may be null.
        Analytics.logEvent(eventName, Bundle().apply { putString(key, value) })
    }

    /** Writes the flag [key] = [value] to the preferences [name]; [message] names them for the null check. */
    @JvmStatic
    fun putPreference(context: Context, name: String, mode: Int, message: String, key: String, value: Boolean) =
        context.applicationContext.getSharedPreferences(name, mode).edit().putBoolean(key, value).apply()

    /**
     * Same as logEvent, with the same argument order: key, value, then event name.
     */
    @JvmStatic
    fun logEventWithParam(key: String, value: String?, eventName: String) = logEvent(key, value, eventName)
}
