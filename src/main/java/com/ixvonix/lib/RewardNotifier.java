/*
 * Packages a listener, an ad and reward parameters into a Runnable, and run passes the ad through
 * SdkUtils.resolveAd before the listener sees it.
 */
package com.ixvonix.lib;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdRewardListener;

import java.util.Map;

/**
 * Notifies the listener that the reward of an ad was verified.
 */
public final class RewardNotifier implements Runnable {
    public final AppLovinAdRewardListener listener;
    public final AppLovinAd ad;
    public final Map rewardParams;

    public RewardNotifier(AppLovinAdRewardListener listener, AppLovinAd ad, Map rewardParams) {
        this.listener = listener;
        this.ad = ad;
        this.rewardParams = rewardParams;
    }

    @Override
    public void run() {
        try {
            this.listener.userRewardVerified(SdkUtils.resolveAd(this.ad), rewardParams);
        } catch (Throwable th) {
            SdkLogger.logError("ListenerCallbackInvoker", "Unable to notify ad reward listener about successful reward validation request", th);
        }
    }
}
