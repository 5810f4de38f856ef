/*
 * Stand-in for AdMob's UnifiedNativeAdView (the SDK is not served): a plain view holding the native
 * ad it shows; the asset views it is given are the app's own, and the stand-in tracks no clicks.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;

public final class UnifiedNativeAdView extends NativeAdView {
    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(UnifiedNativeAd ad) {
        nativeAd = ad;
    }
}
