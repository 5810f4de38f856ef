/* Stand-in for AdMob's NativeAd (the SDK is not served): only its Image type, an asset's address
 * and drawable. */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Uri getUri();

        public abstract Drawable getDrawable();
    }
}
