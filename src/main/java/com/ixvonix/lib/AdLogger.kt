/*
 * Writes ad events under one tag, prefixed with load, show or load failed, and only while
 * AdConfig.debug is on, so callers need not check the flag themselves.
 */
package com.ixvonix.lib

import android.util.Log

/** Logs ad loads and shows while ad debugging is on. */
object AdLogger {
    private const val TAG = "AdLogger"

    @JvmStatic
    fun logShow(message: String) {
        if (AdConfig.debug) {
            Log.d(TAG, "show $message")
        }
    }

    @JvmStatic
    fun logLoad(message: String) {
        if (AdConfig.debug) {
            Log.d(TAG, "load $message")
        }
    }

    @JvmStatic
    fun logLoadFailed(message: String) {
        if (AdConfig.debug) {
            Log.d(TAG, "load failed $message")
        }
    }
}
