/*
 * Global ad-id debug flags and the toast context. lock is a plain monitor object, so code that
 * writes context and the toast code share one lock.
 */
package com.ixvonix.lib

import android.content.Context

/** Debug switches for ad ids: showing them, and logging ad loads and shows. */
object AdIdSettings {
    @JvmField
    var enabled: Boolean = false

    @JvmField
    var loggingEnabled: Boolean = false

    @JvmField
    var configLoaded: Boolean = false

    @JvmField
    var debugLog: Boolean = false

    /** The context the ad-id toasts (ToastRunnable) are shown in, read and written under [lock]. */
    @JvmField
    var context: Context? = null

    @JvmField
    val lock = Any()
}
