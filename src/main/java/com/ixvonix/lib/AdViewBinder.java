/*
 * Loads and displays ads of three kinds, chosen by the adType string of an AdWrapper, into one
 * shared AdmobNativeBannerView: native ads, ad-manager banners and plain banners. loadAd reports
 * each result through an AdLoadCallback. showAd then builds or fetches the view, hands it to
 * AdmobNativeBannerView.showAdView and records the wrapper in nativeBannerView.currentAd. That
 * field is shared state: loadAd compares list positions against it, and hideLoading acts only
 * while it is null. Ad-manager load states live in the AdController singleton's loadStates map,
 * which is read and written under AdController.LOCK, and finished views are taken from its
 * loadedViews map.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.norsalix.art.ad.AdmobNativeBannerView;
import com.norsalix.art.coloring.color.number.paint.fantasy.R;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public class AdViewBinder implements AdLoader.AdLoadListener {

    /**
     * Ordered list of AdWrapper entries; loadAd treats a lower index as a higher-priced ad when
     * deciding whether to skip a load.
     */
    public final List ads;
    public final Context context;
    public final AdmobNativeBannerView nativeBannerView;

    public AdViewBinder(
            AdmobNativeBannerView nativeBannerView,
            List ads, Context context) {
        this.nativeBannerView = nativeBannerView;
        this.ads = ads;
        this.context = context;
    }

    /**
     * Hides the loading indicator only while no ad has been shown; once currentAd is set, the
     * indicator is left alone. adId is not consulted.
     */
    @Override
    public void hideLoading(String adId) {
        if (nativeBannerView.currentAd == null) {
            if (nativeBannerView.loadingIndicator != null) {
                nativeBannerView.loadingIndicator.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void loadAd(AdWrapper adWrapper, AdController.AdLoadCallback callback) {
        if (adWrapper == null) {
            if (callback != null) {
                callback.onAdFailed("No ad wrapper");
            }
            return;
        }
        // Skips a wrapper that sits after the currently shown one in ads. Example: with ads = [A,
        // B, C] and B shown, loading C compares 2 > 1 and fails, while loading A compares 0 > 1
        // and proceeds. indexOf gives -1 for absent items, so a wrapper not in the list always
        // proceeds, and if currentAd is not in the list every listed wrapper is skipped.
        if (nativeBannerView.currentAd != null && ads.indexOf(adWrapper) > ads.indexOf(nativeBannerView.currentAd)) {
            if (callback != null) {
                callback.onAdFailed("Skip load ad due to higher price ad had been loaded.");
            }
            return;
        }

        String adId = adWrapper.adUnitId;
        String adType = adWrapper.adType;
        // adType must be non-null because equals is called on it; an unrecognised type does
        // nothing and never calls the callback.
        if (adType.equals("admob_native_ad")) {
            AdController.Holder.INSTANCE.loadAd(context, adId, callback, false, 0, false, true);
        } else if (adType.equals("adx")) {
            // With a null callback the ad-manager path does nothing at all, not even a request.
            if (callback != null) {
                AdController adController = AdController.Holder.INSTANCE;
                AdSize[] adSizes = {AdSize.BANNER};
                Objects.requireNonNull(adController);
                if (!AdConfig.enabled) {
                    adController.onAdDisabled();
                    callback.onAdFailed("Ad Not Enabled");
                } else if (TextUtils.isEmpty(adId)) {
                    callback.onAdFailed("AdUnitId is null, adUnitId: " + adId);
                } else {
                    AdController.LoadState loadState;
                    // Check and reserve happen in one locked block, so of two concurrent calls for
                    // the same adId only one sees null and starts a request; the other sees
                    // LOADING.
                    synchronized (AdController.LOCK) {
                        loadState = adController.loadStates.get(adId);
                        if (loadState == null) {
                            adController.loadStates.put(adId, AdController.LoadState.LOADING);
                        }
                    }
                    // An existing state is served, not reloaded: LOADED hands the cached view to
                    // the callback, while any other state, such as LOADING from a request in
                    // flight, returns without calling the callback.
                    if (loadState != null) {
                        if (loadState == AdController.LoadState.LOADED) {
                            callback.onAdLoaded(adController.loadedViews.get(adId));
                        }
                    } else {
                        AdManagerAdView adManagerView = new AdManagerAdView(context);
                        // The view is tracked in pendingViews before loading starts, and its
                        // listener is given the controller, callback, id and view.
                        adController.pendingViews.put(adId, adManagerView);
                        adManagerView.setAdSizes(adSizes);
                        adManagerView.setAdUnitId(adId);
                        adManagerView.setAdListener(new AdManagerLoadListener(adController, callback, adId, adManagerView));
                        AdManagerAdRequest request = new AdManagerAdRequest.Builder().build();
                        adManagerView.loadAd(request);
                    }
                }
            }
        } else if (adType.equals("admob_banner_ad")) {
            AdView adView = new AdView(context);
            adView.setAdSize(AdmobNativeBannerView.bannerAdSizeOf(nativeBannerView));
            adView.setAdUnitId(adId);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (callback != null) {
                        callback.onAdLoaded(adView);
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    if (callback != null) {
                        callback.onAdFailed(String.valueOf(errorCode));
                        if (AdIdSettings.debugLog) {
                            AdLogger.logLoadFailed("ba " + adId);
                        }
                    }
                }
            });
            AdRequest.Builder requestBuilder = new AdRequest.Builder();
            requestBuilder.addTestDevice("TEST_DEVICE_ID_PLACEHOLDER");
            AdRequest adRequest = requestBuilder.build();
            adView.loadAd(adRequest);
            if (AdIdSettings.debugLog) {
                AdLogger.logLoad("ba " + adId);
            }
        }
    }

    /**
     * ad is used only for the plain banner type; the native and ad-manager types look up their ad
     * in AdController by adUnitId instead.
     */
    @Override
    public void showAd(Object ad, AdWrapper adWrapper) {
        if (adWrapper == null) {
            return;
        }
        String adId = adWrapper.adUnitId;
        String adType = adWrapper.adType;
        // A null wrapper or an empty adUnitId returns here, before currentAd is updated.
        if (TextUtils.isEmpty(adId)) {
            return;
        }
        if (adType.equals("admob_native_ad")) {
            Object adData = AdController.Holder.INSTANCE.getLoadedAd(adId);
            if (adData instanceof UnifiedNativeAd) {
                UnifiedNativeAd nativeAd = (UnifiedNativeAd) adData;
                // A native ad without a headline is not displayed; only the loading indicator is
                // hidden, yet the ad is still stored in extra below.
                if (TextUtils.isEmpty(nativeAd.getHeadline())) {
                    nativeBannerView.loadingIndicator.setVisibility(View.GONE);
                } else {
                    // Inflated with no parent, so layout params on the root of the layout file are
                    // not applied at inflation.
                    UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.
                            from(nativeBannerView.getContext().getApplicationContext())
                            .inflate(R.layout.detail_ad_admob_unified_native_ad_view, null, false);
                    AppCompatTextView adTitle = adView.findViewById(R.id.ad_title);
                    AppCompatTextView adDesc = adView.findViewById(R.id.ad_desc);
                    AppCompatButton adActionButton = adView.findViewById(R.id.ad_button);
                    AppCompatImageView adIcon = adView.findViewById(R.id.ad_icon);
                    // Asset views are registered on the native ad view before setNativeAd is
                    // called below.
                    adView.setCallToActionView(adActionButton);
                    adView.setHeadlineView(adTitle);
                    adView.setBodyView(adDesc);
                    adView.setIconView(adIcon);
                    // The icon is optional; without one, the image view gets no image loaded.
                    if (nativeAd.getIcon() != null) {
                        Glide.with(adIcon.getContext()).load(nativeAd.getIcon().getUri()).into(adIcon);
                    }
                    adTitle.setText(nativeAd.getHeadline());
                    adActionButton.setText(nativeAd.getCallToAction());
                    adDesc.setText(nativeAd.getBody());
                    adView.setNativeAd(nativeAd);
                    AdmobNativeBannerView.showAdView(nativeBannerView, adView, adId, "nt ");
                }
                // Stored for every UnifiedNativeAd result, including one with an empty headline.
                nativeBannerView.extra = nativeAd;
            }
        } else if (adType.equals("adx")) {
            // Stays null if ads are disabled, the id is empty or no view is cached, and showAdView
            // is then called with null.
            AdManagerAdView adManagerView = null;
            AdController adController = AdController.Holder.INSTANCE;
            Objects.requireNonNull(adController);
            if (AdConfig.enabled && !TextUtils.isEmpty(adId)) {
                ConcurrentHashMap<String, AdManagerAdView> loadedViews = adController.loadedViews;
                if (loadedViews != null && loadedViews.containsKey(adId) && adController.loadedViews.get(adId) != null) {
                    // Clearing the load state lets the next loadAd for this id start a fresh
                    // request instead of serving the consumed view.
                    synchronized (AdController.LOCK) {
                        adController.loadStates.remove(adId);
                    }
                    // The view is removed from the cache, so a second showAd for this id finds
                    // nothing.
                    adManagerView = adController.loadedViews.remove(adId);
                }
            }
            AdmobNativeBannerView.showAdView(nativeBannerView, adManagerView, adId, "ax ");
        } else if (adType.equals("admob_banner_ad")) {
            if (ad instanceof View)
                AdmobNativeBannerView.showAdView(nativeBannerView, (View) ad, adId, "ba ");
        }
        // Set for every type that passes the checks above, including an unknown type or a native
        // ad that was not shown; loadAd's priority check reads it.
        nativeBannerView.currentAd = adWrapper;
    }

}
