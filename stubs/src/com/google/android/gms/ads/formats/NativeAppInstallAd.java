/* Stand-in for AdMob's legacy app-install native ad (the SDK is not served): its text and icon. */
package com.google.android.gms.ads.formats;

public abstract class NativeAppInstallAd extends NativeAd {
    public abstract CharSequence getHeadline();

    public abstract CharSequence getBody();

    public abstract CharSequence getCallToAction();

    public abstract NativeAd.Image getIcon();

    public abstract String getMediationAdapterClassName();

    public abstract void destroy();
}
