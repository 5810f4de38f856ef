/* Stand-in for AdMob's UnifiedNativeAd (the SDK is not served): a loaded native ad, no members called yet. */
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {
}
