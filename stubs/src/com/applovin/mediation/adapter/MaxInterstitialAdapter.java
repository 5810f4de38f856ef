/* Stand-in: AppLovin MAX mediation adapter interface (not served); the call InterstitialShowTask (a copy) makes. */
package com.applovin.mediation.adapter;

import android.app.Activity;

public interface MaxInterstitialAdapter {
    void showInterstitialAd(String adUnitId, Activity activity, String placement);
}
