/*
 * Global slot for the application; it is null until it is set.
 */
package com.ixvonix.lib

import android.app.Application

/** The running Application, set first thing in PaintingApplication.onCreate. */
object AppHolder {
    @JvmField
    var application: Application? = null
}
