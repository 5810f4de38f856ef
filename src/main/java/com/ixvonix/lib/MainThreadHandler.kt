/*
 * Makes one Handler on the main looper when first used, whatever thread asks.
 */
package com.ixvonix.lib

import android.os.Handler
import android.os.Looper

/** The main thread's handler, on which RepeatingTimer ticks. */
object MainThreadHandler {
    @JvmField
    val HOLDER = Holder()

    class Holder {
        @JvmField
        val handler = Handler(Looper.getMainLooper())
    }
}
