/* Stand-in for AdMob's legacy native ad base (the SDK is not served): an ad's image asset. */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
