package com.ixvonix.lib

import android.os.Bundle

/** Helpers for analytics: event names built from parts, and events with one parameter. */
object Analytics2 {
    @JvmStatic
    fun concat(a: String?, b: String?, c: String?): String = StringBuilder().append(a).append(b).append(c).toString()

    /** Logs [eventName] with the one parameter [key] = [value]. */
    @JvmStatic
    fun logEvent(key: String, value: String?, eventName: String) {
        Analytics.logEvent(eventName, Bundle().apply { putString(key, value) })
    }

    @JvmStatic
    fun logEventWithParam(key: String, value: String?, eventName: String) = logEvent(key, value, eventName)
}
