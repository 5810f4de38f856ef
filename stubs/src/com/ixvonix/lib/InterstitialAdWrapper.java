/* Stand-in: AppLovin MAX mediation adapter wrapper (internals, not served): the adapter, ad unit, placement and
   listener that InterstitialShowTask, RewardedAdLoadTask and RemoteAdConfig (copies) read. */
package com.ixvonix.lib;

import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;

public class InterstitialAdWrapper {
    public final Object adapter;
    public final String adUnitId;
    public final String placement;
    public final MaxRewardedAdapterListener listener;

    public InterstitialAdWrapper(Object adapter, String adUnitId, String placement, MaxRewardedAdapterListener listener) {
        this.adapter = adapter;
        this.adUnitId = adUnitId;
        this.placement = placement;
        this.listener = listener;
    }
}
