/* Stand-in for AppLovin MAX's MaxInterstitialAd (the SDK is not served): showAd reports displayed, hidden. */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;

public final class MaxInterstitialAd extends MaxFullscreenAd<MaxAdListener> {
    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId);
    }

    public void showAd() {
        if (!ready) {
            return;
        }
        ready = false;
        // Opens no screen; displayed and hidden come at once.
        if (listener != null) {
            listener.onAdDisplayed(this);
            listener.onAdHidden(this);
        }
    }
}
