/*
 * Stand-in base of AppLovin MAX's full-screen ads (the SDK is not served), behaving like the SDK in
 * test mode: loadAd loads at once (the listener hears onAdLoaded on the main thread).
 */
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

abstract class MaxFullscreenAd<L extends MaxAdListener> implements MaxAd {
    private final String adUnitId;
    L listener;
    boolean ready;

    MaxFullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    /**
     * Never fails; MAX's loadAd can end with onAdLoadFailed.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = true;
            if (listener != null) {
                listener.onAdLoaded(this);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }
}
