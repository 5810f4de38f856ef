/* Stand-in for AdMob's AdSize (the SDK is not served): a banner's width and height in dp. */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** An anchored adaptive banner as wide as asked, at the smallest adaptive height. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // The height here is always 50 whatever the width, where the SDK derives it from the
        // device and the width.
        return new AdSize(width, 50);
    }
}
