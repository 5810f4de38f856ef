/*
 * Wraps an ad callback and forwards every event to the delegate when the delegate is non-null. A
 * click also logs an analytics event built from the placement's suffix. The suffix is looked up
 * through AdManager2 only at click time.
 */
package com.ixvonix.lib;

public final class AdClickTrackingListener extends AdController.AdLoadCallback {
  public final AdController.AdLoadCallback delegate;
  public final String placementKey;

  public AdClickTrackingListener(AdController.AdLoadCallback delegate, String placementKey) {
    super();
    this.delegate = delegate;
    this.placementKey = placementKey;
  }

  @Override
  public void onAdClicked() {
    // The delegate hears the click before the logging runs, so it still gets the event when the
    // placement has no suffix.
    AdController.AdLoadCallback listener = delegate;
    if (listener != null) {
      listener.onAdClicked();
    }
    AdManager2 adManager = AdManager2.INSTANCE;
    // getAdSuffix may return null for this key; then no event is logged at all.
    String placementName = adManager.getAdSuffix(placementKey);
    if (placementName != null) {
      AnalyticsHelper.logEventWithParam(
          "adType", "admob", AnalyticsHelper.concat("Inter", placementName, "_Click"));
    }
  }

  @Override
  public void onAdClosed() {
    // The remaining callbacks only forward, so with a null delegate they do nothing.
    AdController.AdLoadCallback listener = delegate;
    if (listener != null) {
      listener.onAdClosed();
    }
  }

  @Override
  public void onAdFailed(String errorMessage) {
    AdController.AdLoadCallback listener = delegate;
    if (listener != null) {
      listener.onAdFailed(errorMessage);
    }
  }
  
  @Override
  public void onAdShown() {
    AdController.AdLoadCallback listener = delegate;
    if (listener != null) {
      listener.onAdShown();
    }
  }

  @Override
  public void onAdLoaded(Object ad) {
    AdController.AdLoadCallback listener = delegate;
    if (listener != null) {
      listener.onAdLoaded(ad);
    }
  }

  @Override
  public void onAdImpression() {
    AdController.AdLoadCallback listener = delegate;
    if (listener != null) {
      listener.onAdImpression();
    }
  }

  @Override
  public void onAdOpened() {
    AdController.AdLoadCallback listener = delegate;
    if (listener != null) {
      listener.onAdOpened();
    }
  }
}
