/* Stand-in for AdMob's banner AdView (the SDK is not served): a plain view that loads at once. */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }

    /**
     * The size is dropped and never checked, unlike the SDK, which refuses to load a banner with
     * no size.
     */
    public void setAdSize(AdSize adSize) {
    }
}
