/*
 * Sends every event to Firebase Analytics, using the ContextHolder context while it is still
 * reachable and the application otherwise.
 */
package com.ixvonix.lib

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.norsalix.art.PaintingApplication

/** Sends the app's events to analytics. */
object Analytics {
    /** Appended to card ids in analytics events. */
    @JvmField
    var cardIdSuffix: String = ""

    /** Appended to card names in analytics events. */
    @JvmField
    var cardNameSuffix: String = ""

    @JvmStatic
    @JvmOverloads
    fun logEvent(name: String, params: Bundle? = null) {
        // With neither context available, the event is dropped silently; nothing queues or retries
        // it.
        val context = ContextHolder.contextRef?.get() ?: PaintingApplication.instance ?: return
        FirebaseAnalytics.getInstance(context).logEvent(name, params)
    }

    /** The mask of the Kotlin default-argument form: its bits are the arguments left out. */
    @JvmStatic
    fun logEvent(name: String, params: Bundle?, mask: Int) = logEvent(name, if (mask and 2 != 0) null else params)

    /**
     * Another name for logEvent, with the same default of no parameters.
     */
    @JvmStatic
    @JvmOverloads
    fun reportEvent(name: String, params: Bundle? = null) = logEvent(name, params)
}
