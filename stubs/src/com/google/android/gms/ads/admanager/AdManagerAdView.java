/* Stand-in for AdMob's AdManagerAdView (the SDK is not served): a plain view that loads at once. */
package com.google.android.gms.ads.admanager;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.BaseAdView;

public final class AdManagerAdView extends BaseAdView {
    public AdManagerAdView(Context context) {
        super(context);
    }

    /**
     * The sizes are dropped, and loadAd does not check that any were set, as the SDK does.
     */
    public void setAdSizes(AdSize... adSizes) {
    }
}
