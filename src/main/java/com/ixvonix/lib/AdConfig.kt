/*
 * Process-wide ad flags read directly by other code: enabled gates every load and show in
 * AdController, and debug gates all AdLogger output.
 */
package com.ixvonix.lib

/** The app's ad switches: whether ads are on, debug logging, the no-ads state and the banner. */
object AdConfig {
    @JvmField
    var enabled: Boolean = true

    @JvmField
    var adsEnabled: Boolean = true

    @JvmField
    var debug: Boolean = false

    @JvmField
    var noAds: Boolean = false

    @JvmField
    var adIdEnabled: Boolean = false

    /** Whether the banner views show at all. */
    @JvmField
    var bannerEnabled: Boolean = true
}
