/*
 * Wraps a Handler under a namespace; every post goes through one lock and is silently dropped once
 * shutdown has run, and equality and hashing use only the namespace.
 */
package com.ixvonix.lib

import android.os.Handler
import android.os.HandlerThread

class HandlerWrapper(@JvmField val namespace: String, handler: Handler?) {
    // Without a supplied handler, a dedicated thread named after the namespace is started
    @JvmField
    val handler: Handler = handler ?: run {
        val thread = HandlerThread(namespace)
        thread.start()
        Handler(thread.looper)
    }

    @JvmField
    var released = false
    @JvmField
    var count = 0
    @JvmField
    val lock = Any()

    /**
     * Runs once under the lock: pending callbacks are cleared, then the looper quits, even for a
     * supplied handler; exceptions are swallowed.
     */
    fun shutdown() {
        synchronized(lock) {
            if (!released) {
                released = true
                try {
                    handler.removeCallbacksAndMessages(null)
                    handler.looper.quit()
                }
                catch (ignored: Exception) {}
            }
        }
    }

    fun post(runnable: () -> Unit) {
        synchronized(lock) { if (!released) handler.post(runnable) }
    }

    fun postDelayed(runnable: Runnable, delay: Long) {
        synchronized(lock) { if (!released) handler.postDelayed(runnable, delay) }
    }

    /**
     * Wrappers over different handlers but the same namespace compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as HandlerWrapper
        return namespace == other.namespace
    }

    override fun hashCode(): Int = namespace.hashCode()
}
