/*
 * Shared flags of the splash preload, written by SplashPreloadObserver and read from other
 * threads, hence volatile.
 */
package com.ixvonix.lib

import android.content.Context

/** State of the splash preload: SplashActivity leaves early once it is ready. */
object SplashPreloader {
    @JvmField
    @Volatile
    var loading: Boolean = false

    @Volatile
    var ready: Boolean = false

    @JvmStatic
    fun isReady(context: Context): Boolean = ready
}
