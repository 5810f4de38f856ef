/* Stand-in for AdMob's UnifiedNativeAd (the SDK is not served): a loaded test native ad, its
 * assets labelled as the SDK labels test ads, with no icon and no mediation adapter. */
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {
    public String getHeadline() {
        return "Test Ad";
    }

    public String getBody() {
        return "Test native ad";
    }

    public String getCallToAction() {
        return "Install";
    }

    public NativeAd.Image getIcon() {
        return null;
    }

    public String getMediationAdapterClassName() {
        return null;
    }
}
