/*
 * Wraps one AdMob InterstitialAd made at construction. It sets no unit id and starts no load
 * itself, and isReady reports the ad's loaded state.
 */
package com.ixvonix.lib

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.InterstitialAd

/** Holds one AdMob interstitial while it loads and until it is shown. */
class InterstitialLoader(context: Context) {
    @JvmField
    val ad: InterstitialAd = InterstitialAd(context)

    /** Whether the interstitial has loaded and can be shown. */
    val isReady: Boolean
        get() = ad.isLoaded

    fun setAdListener(listener: AdListener) {
        ad.setAdListener(listener)
    }
}
