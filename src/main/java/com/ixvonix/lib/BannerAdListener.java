package com.ixvonix.lib;

import com.google.ads.AdRequest;
import com.google.ads.mediation.MediationBannerAdapter;

/**
 * Declares only the failure path. No success callback exists in this type.
 */
@Deprecated
public interface BannerAdListener {

    /**
     * Called when the adapter failed to receive an ad.
     *
     * @param mediationAdapter The MediationAdapter that called this method.
     * @param errorCode        The error code for why the Banner Ad failed to load.
     */
    void onFailedToReceiveAd(MediationBannerAdapter<?, ?> mediationAdapter, AdRequest.ErrorCode errorCode);

}
