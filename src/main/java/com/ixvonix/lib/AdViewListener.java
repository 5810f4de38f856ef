/*
 * Swaps a banner view's loading indicator for its MAX ad view whenever a banner loads; either view
 * may be absent. Load failures are only logged and leave the indicator showing. Display, hide,
 * click and display-failure events are ignored.
 */
package com.ixvonix.lib;

import android.app.Activity;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.norsalix.art.ad.AdmobNativeBannerView;

/** Hears the MAX banner of a banner view: a loaded banner takes the loading indicator's place. */
public final class AdViewListener implements MaxAdViewAdListener {
    public final AdmobNativeBannerView bannerView;
    public final Activity activity;

    public AdViewListener(AdmobNativeBannerView bannerView, Activity activity) {
        this.bannerView = bannerView;
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        if (bannerView.maxAdView != null) {
            bannerView.maxAdView.setVisibility(View.VISIBLE);
        }
        if (bannerView.loadingIndicator != null) {
            bannerView.loadingIndicator.setVisibility(View.GONE);
        }
        // A loaded banner is logged only after the ad-id config has loaded, and AdLogger also
        // requires AdConfig.debug.
        if (AdIdSettings.configLoaded) {
            AdLogger.logShow("max banner " + ad.getAdUnitId());
        }
    }

    @Override
    public void onAdLoadFailed(String adUnitId, int errorCode) {
        AdLogger.logLoadFailed("max banner " + adUnitId + " " + errorCode);
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
    }

    @Override
    public void onAdHidden(MaxAd ad) {
    }

    @Override
    public void onAdClicked(MaxAd ad) {
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, int errorCode) {
    }
}
