/*
 * Process-wide slot; readers get null when it was never set or has been collected.
 */
package com.ixvonix.lib

import android.content.Context
import java.lang.ref.WeakReference

/** The application context, weakly held, for code that has no context of its own. */
object ContextHolder {
    @JvmField
    var contextRef: WeakReference<Context>? = null
}
