/* Stand-in: AppLovin SDK ad-unwrapping helper (internals, not served) that RewardNotifier (a copy) calls. */
package com.ixvonix.lib;

import com.applovin.sdk.AppLovinAd;

public final class SdkUtils {
    public static AppLovinAd resolveAd(AppLovinAd ad) {
        return ad;
    }
}
