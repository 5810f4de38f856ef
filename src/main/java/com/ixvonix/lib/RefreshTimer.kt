/*
 * A Runnable that posts itself again after every run. For example, intervalSec 30 calls the
 * listener every 30 000 ms.
 */
package com.ixvonix.lib

import android.os.Handler
import android.os.Looper
import java.util.concurrent.TimeUnit

/**
 * The banner's refresh timer: once posted, [refreshRunnable] tells [listener] every [intervalSec]
 * seconds on the main thread. Its owner posts and removes the runnable.
 */
class RefreshTimer(@JvmField val intervalSec: Long) {
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    /**
     * Can be replaced at any time, and the next run calls whichever listener is set then.
     */
    var listener: Listener = object : Listener {}

    @JvmField
    val refreshRunnable: Runnable = object : Runnable {
        override fun run() {
            listener.onRefresh()
            // The runnable reposts itself after the callback, so one removeCallbacks of it on
            // handler ends the loop, while posting it twice runs two loops.
            handler.postDelayed(this, TimeUnit.SECONDS.toMillis(intervalSec))
        }
    }

    /** Hears each refresh; it does nothing unless overridden. */
    interface Listener {
        fun onRefresh() {}
    }
}
