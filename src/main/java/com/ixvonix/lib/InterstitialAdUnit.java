/*
 * Wraps a MAX interstitial for one ad place. load must run before show, since show calls the ad
 * without a null check; isReady is the checked way to ask. After the ad is hidden, the same
 * instance loads again only while pendingReload is set. The other listener callbacks do nothing.
 */
package com.ixvonix.lib;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;

/**
 * A MAX interstitial for one place; reloads after it is closed when pendingReload is set.
 */
public final class InterstitialAdUnit extends AdInstance implements MaxAdListener {
    public final String adPlace;
    public MaxInterstitialAd interstitialAd;
    public boolean pendingReload;

    public InterstitialAdUnit(String adPlace) {
        this.adPlace = adPlace;
    }

    public final void load(String adUnitId, Activity activity) {
        // adId is inherited from AdInstance and records the unit that this load used.
        adId = adUnitId;
        interstitialAd = new MaxInterstitialAd(adUnitId, activity);
        interstitialAd.setListener(this);
        interstitialAd.loadAd();
        if (AdIdSettings.loggingEnabled)
            AdLogger.logLoad("in " + getDescription());
    }

    @Override
    public boolean isReady() {
        return interstitialAd != null && interstitialAd.isReady();
    }

    @Override
    public void show() {
        // A place without a suffix still shows the ad but logs nothing.
        String suffix = AdManager2.INSTANCE.getAdSuffix(adPlace);
        if (suffix != null) {
            AnalyticsHelper.logEvent("adType", "max", AnalyticsHelper.concat("Inter", suffix, "_Show"));
        }
        interstitialAd.showAd();
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        if (pendingReload) {
            interstitialAd.loadAd();
        }
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
    }

    @Override
    public void onAdLoadFailed(String adUnitId, int errorCode) {
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
    }

    @Override
    public void onAdClicked(MaxAd ad) {
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, int errorCode) {
    }
}
