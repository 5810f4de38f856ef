/* Stand-in for AdMob's legacy content native ad (the SDK is not served): its text and logo. */
package com.google.android.gms.ads.formats;

public abstract class NativeContentAd extends NativeAd {
    public abstract CharSequence getHeadline();

    public abstract CharSequence getBody();

    public abstract CharSequence getCallToAction();

    public abstract NativeAd.Image getLogo();

    public abstract String getMediationAdapterClassName();

    public abstract void destroy();
}
