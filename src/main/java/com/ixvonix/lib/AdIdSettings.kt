package com.ixvonix.lib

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
}
