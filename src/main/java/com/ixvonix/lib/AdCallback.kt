/*
 * Passes one interstitial's SDK events to an AdController.AdLoadCallback. A load can store the ad
 * in the controller's loadedAds. Closing the ad removes that entry only while it still holds this
 * loader's ad, so a newer ad stored under the same unit id survives. The callback is a mutable
 * field so that AdController.showInterstitial can send the show-time events to its own caller.
 */
package com.ixvonix.lib

import com.google.android.gms.ads.AdListener

/**
 * Hears one interstitial load for the [AdController] and passes the result on to [callback]. When
 * [keepLoaded] is set, the loaded interstitial is kept in the controller's loadedAds by unit id.
 */
class AdCallback(
    private val controller: AdController,
    @JvmField var callback: AdController.AdLoadCallback?,
    private val keepLoaded: Boolean,
    private val adUnitId: String,
    private val loader: InterstitialLoader
) : AdListener() {
    override fun onAdLoaded() {
        if (keepLoaded) {
            controller.loadedAds[adUnitId] = loader.ad
        }
        callback?.onAdLoaded(loader.ad)
    }

    override fun onAdFailedToLoad(errorCode: Int) {
        callback?.onAdFailed("Interstitial $adUnitId failed to load: error $errorCode")
    }

    override fun onAdOpened() {
        callback?.onAdOpened()
        callback?.onAdShown()
    }

    override fun onAdClicked() {
        callback?.onAdClicked()
    }

    override fun onAdClosed() {
        // A shown interstitial is spent.
        if (controller.loadedAds[adUnitId] === loader.ad) {
            controller.loadedAds.remove(adUnitId)
        }
        callback?.onAdClosed()
    }
}
