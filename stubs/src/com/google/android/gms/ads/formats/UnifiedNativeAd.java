/*
 * Stand-in for AdMob's UnifiedNativeAd (the SDK is not served): a loaded native ad with the texts
 * of the SDK's test ads, no icon and no mediation adapter; destroy releases nothing.
 */
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {
    public String getHeadline() {
        return "Test Ad";
    }

    public String getBody() {
        return "A test native ad.";
    }

    public String getCallToAction() {
        return "Open";
    }

    public NativeAd.Image getIcon() {
        return null;
    }

    public String getMediationAdapterClassName() {
        return null;
    }

    /** A test ad holds nothing to release. */
    public void destroy() {}
}
