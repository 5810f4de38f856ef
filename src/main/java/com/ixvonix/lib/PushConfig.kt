/*
 * Global mutable settings that stay at zero or null until they are assigned, and readers see
 * whatever value is current.
 */
package com.ixvonix.lib

/** Icons and the activity that a notification opens, set by PaintingApplication. */
object PushConfig {
    @JvmField
    var smallIconRes: Int = 0

    @JvmField
    var largeIconRes: Int = 0

    @JvmField
    var launchActivity: Class<*>? = null
}
