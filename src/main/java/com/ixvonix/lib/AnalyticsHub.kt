/*
 * A global slot that is null until some code stores a tracker, so readers must handle null.
 */
package com.ixvonix.lib

/** Holds the app's analytics tracker. */
object AnalyticsHub {
    @JvmField
    var tracker: AnalyticsTracker? = null
}
