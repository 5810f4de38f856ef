/*
 * Stand-in for AppLovin MAX's MaxAdView (the SDK is not served), behaving like the SDK in test
 * mode: a plain view whose loadAd loads at once (the listener hears onAdLoaded on the main thread).
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    /**
     * Fetches nothing and never fails; MAX's banner can end with onAdLoadFailed and shows the ad
     * it loads.
     */
    public void loadAd() {
        MaxAd ad = () -> adUnitId;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdLoaded(ad);
            }
        });
    }

    /** Test-mode banners are not refreshed: starting and stopping it changes nothing. */
    public void startAutoRefresh() {
    }

    public void stopAutoRefresh() {
    }

    /** A destroyed view tells its listener nothing more. */
    public void destroy() {
        listener = null;
    }
}
