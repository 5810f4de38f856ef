/*
 * Ad-load callback for DeveloperActivity that reports each result for inspection. Failures are
 * logged under the tag "TestAd b" and shown as a long toast. On a load, the ad's class name is
 * logged. For the three native ad types, the mediation adapter class name is toasted and then
 * logged with the ad body, and any other object is logged as "unknown". In every load case the ad
 * is then passed to wrapAdView.
 */
package com.ixvonix.lib;

import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.norsalix.art.activity.DeveloperActivity;

public final class DeveloperAdListener extends AdController.AdLoadCallback {
    public final DeveloperActivity activity;

    @Override
    public void onAdFailed(String description) {
        Log.d("TestAd b", "AdFailed " + description);
        ToastHelper.INSTANCE.makeText(activity, "AdFailed " + description, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onAdLoaded(Object ad) {
        Log.d("TestAd b", "AdLoaded");
        // This check only guards getClass. A null ad still falls through every instanceof test to
        // the "unknown" branch and is passed to wrapAdView.
        if (ad != null) {
            Log.d("TestAd b", "AdLoaded " + ad.getClass().getName());
        }

        CharSequence label = null;
        CharSequence text = null;
        if (ad instanceof NativeAppInstallAd) {
            NativeAppInstallAd ad_ = (NativeAppInstallAd) ad;
            // String.valueOf turns a null adapter name into the text "null", so the toast always
            // gets a string.
            ToastHelper.INSTANCE.makeText(activity, String.valueOf(ad_.getMediationAdapterClassName()), Toast.LENGTH_LONG).show();
            label = ad_.getMediationAdapterClassName();
            text = ad_.getBody();
            Log.d("TestAd b", "NativeAppInstallAd " + label + ' ' + text);
        } else if (ad instanceof NativeContentAd) {
            NativeContentAd ad_ = (NativeContentAd) ad;
            ToastHelper.INSTANCE.makeText(activity, String.valueOf(ad_.getMediationAdapterClassName()), Toast.LENGTH_LONG).show();
            label = ad_.getMediationAdapterClassName();
            text = ad_.getBody();
            Log.d("TestAd b", "NativeContentAd " + label + ' ' + text);
        } else if (ad instanceof UnifiedNativeAd) {
            UnifiedNativeAd ad_ = (UnifiedNativeAd) ad;
            ToastHelper.INSTANCE.makeText(activity, String.valueOf(ad_.getMediationAdapterClassName()), Toast.LENGTH_LONG).show();
            label = ad_.getMediationAdapterClassName();
            text = ad_.getBody();
            Log.d("TestAd b", "UnifiedNativeAd " + label + ' ' + text);
        } else {
            Log.d("TestAd b", "unknown");
        }

        // This call runs after the type checks whatever the ad's type, so wrapAdView must cope
        // with unknown types and null.
        activity.wrapAdView(ad);
    }

    public DeveloperAdListener(DeveloperActivity activity) {
        this.activity = activity;
    }
}
