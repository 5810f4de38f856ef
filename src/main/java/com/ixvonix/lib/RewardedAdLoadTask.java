/*
 * Wraps a MAX rewarded ad load as a Runnable. run passes the stored response parameters, the
 * activity and the mediator's listener to the mediator adapter's loadRewardedAd.
 */
package com.ixvonix.lib;

import android.app.Activity;

import com.applovin.mediation.adapter.MaxRewardedAdapter;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;

public class RewardedAdLoadTask implements Runnable {
    public final Activity activity;

    public final InterstitialAdWrapper mediator;
    public final MaxAdapterResponseParameters parameters;

    public RewardedAdLoadTask(InterstitialAdWrapper interstitialAdWrapper, MaxAdapterResponseParameters parameters, Activity activity) {
        this.mediator = interstitialAdWrapper;
        this.parameters = parameters;
        this.activity = activity;
    }

    /**
     * The cast throws ClassCastException if the wrapper's adapter is not a MaxRewardedAdapter.
     */
    @Override
    public void run() {
        ((MaxRewardedAdapter) this.mediator.adapter).loadRewardedAd(this.parameters, this.activity, this.mediator.listener);
    }
}
