/*
 * Completes one ad manager banner request. On load, the view leaves pendingViews, becomes the
 * stored banner and is marked LOADED. On failure, it leaves pendingViews and loses its state, so a
 * later request can start afresh. Either way, the callback hears of it after the maps are updated.
 */
package com.ixvonix.lib;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.admanager.AdManagerAdView;

/** Hears one ad manager ("adx") banner request of the AdController and tells the load callback. */
public final class AdManagerLoadListener extends AdListener {
    public final AdController controller;
    public final AdController.AdLoadCallback callback;
    public final String adId;
    public final AdManagerAdView adView;

    public AdManagerLoadListener(AdController controller, AdController.AdLoadCallback callback, String adId, AdManagerAdView adView) {
        this.controller = controller;
        this.callback = callback;
        this.adId = adId;
        this.adView = adView;
    }

    @Override
    public void onAdLoaded() {
        // The view moves from pending to loaded under the lock that guards its state.
        synchronized (AdController.LOCK) {
            controller.pendingViews.remove(adId);
            controller.loadedViews.put(adId, adView);
            controller.loadStates.put(adId, AdController.LoadState.LOADED);
        }
        // The callback runs outside LOCK, after the maps already show the banner as loaded, so a
        // callback that queries the controller sees the new state; callback must not be null.
        callback.onAdLoaded(adView);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        synchronized (AdController.LOCK) {
            controller.pendingViews.remove(adId);
            controller.loadStates.remove(adId);
        }
        callback.onAdFailed("adx " + adId + " failed to load: error " + errorCode);
    }
}
