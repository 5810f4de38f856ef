/* Stand-in for AppLovin MAX's MaxReward (the SDK is not served): the reward a rewarded ad grants. */
package com.applovin.mediation;

public interface MaxReward {
    int getAmount();

    String getLabel();
}
