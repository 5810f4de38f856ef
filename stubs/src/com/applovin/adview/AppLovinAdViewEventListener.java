/* Stand-in: AppLovin SDK public AppLovinAdViewEventListener (not served); the callback AdClosedFullscreenNotifier (a copy) makes. */
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;

/**
 * AppLovin's interface also has adOpenedFullscreen and adLeftApplication.
 */
public interface AppLovinAdViewEventListener {
    void adClosedFullscreen(AppLovinAd ad, AppLovinAdView adView);
}
