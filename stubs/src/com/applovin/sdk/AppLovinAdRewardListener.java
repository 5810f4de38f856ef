/* Stand-in: AppLovin SDK public AppLovinAdRewardListener (not served); the callback RewardNotifier (a copy) makes. */
package com.applovin.sdk;

import java.util.Map;

public interface AppLovinAdRewardListener {
    void userRewardVerified(AppLovinAd ad, Map<String, String> response);
}
