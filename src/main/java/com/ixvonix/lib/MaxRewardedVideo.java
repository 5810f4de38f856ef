/*
 * Wraps one AppLovin MAX rewarded ad for a named ad place and relays its lifecycle to a
 * RewardedVideoAdListener. init creates and loads the ad, show plays it, and the listener reloads
 * it after a load failure (with a growing delay) or a display failure. Most callbacks log
 * analytics events named from "RV", the place's suffix and a stage, and skip logging when the
 * place has no suffix. A rewarded flag carried from the reward callback to the close callback
 * makes the close event record whether a reward was earned.
 */
package com.ixvonix.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

/**
    Max扩展逻辑
 */
public final class MaxRewardedVideo extends AdInstance
{
    /**
     * Key used to look up the analytics suffix for every event logged here.
     */
    public final String adPlace;
    /**
     * Null until init runs; show and loadAd call it directly, so init must come first.
     */
    public MaxRewardedAd rewardedAd;
    public RewardedVideoAdListener listener;

    /**
     * When true, closing the ad starts a new load.
     */
    public boolean pendingReload;

    public MaxRewardedVideo(String adPlace )
    {
        this.adPlace = adPlace;
    }

    // Retry loading ad with exponential backoff.
    public double retryAttempt;
    public final MaxRewardedAdListener adListener = new MaxRewardedAdListener() {

        // Set by onUserRewarded and read by onAdHidden, so the close event can record whether this
        // showing paid out.
        boolean rewarded;

        @Override
        public void onAdLoaded(final MaxAd ad) {
            // A successful load resets the backoff, so the next failure starts again at a 2-second
            // delay.
            retryAttempt = 0;
            if ( listener != null ) {
                listener.onRewardedVideoAdLoaded();
            }

            String adPlaceSuffix = AdManager2.INSTANCE.getAdSuffix( adPlace );
            if ( adPlaceSuffix != null ) {
                String eventName = AnalyticsHelper.concat( "RV", adPlaceSuffix, "_Request" );
                Bundle params = new Bundle();
                params.putString( "result", "success" );
                params.putString( "adType", "max" );
                Analytics.logEvent( eventName, params );
            }
        }

        @Override
        public void onAdLoadFailed(final String s, final int i) {
            retryAttempt++;
            // The delay is 2^retryAttempt seconds: 2 s after the first failure, 4 s after the
            // second, 8 s after the third. The double counter is cast to long after Math.pow.
            long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, retryAttempt ) );
            // new Handler() binds to the calling thread's Looper, so this callback must run on a
            // thread that has one.
            new Handler().postDelayed(new ReloadTask(MaxRewardedVideo.this), delayMillis);

            String adPlaceSuffix = AdManager2.INSTANCE.getAdSuffix( adPlace );
            if ( adPlaceSuffix != null ) {
                String eventName = AnalyticsHelper.concat( "RV", adPlaceSuffix, "_Request" );
                Bundle params = new Bundle();
                params.putString( "result", "fail" );
                params.putString( "adType", "max" );
                Analytics.logEvent( eventName, params );
            }

            if ( AdIdSettings.loggingEnabled )
                AdLogger.logLoadFailed( "rv " + getDescription() );
        }

        @Override
        public void onAdDisplayFailed(final MaxAd ad, final int i) {
            // A failed display starts a fresh load, so a ready ad can be available for the next
            // show.
            loadAd();
        }

        @Override
        public void onAdDisplayed(final MaxAd ad) {
        }

        @Override
        public void onAdClicked(final MaxAd ad) {
            String adPlaceSuffix = AdManager2.INSTANCE.getAdSuffix( adPlace );
            if ( adPlaceSuffix != null ) {
                String eventName = AnalyticsHelper.concat( "RV", adPlaceSuffix, "_Click" );
                AnalyticsHelper.logEvent( "adType", "max", eventName );
            }
        }

        @Override
        public void onAdHidden(final MaxAd ad) {
            // The reload is started before the listener hears of the close.
            if ( pendingReload ) {
                loadAd();
            }

            if ( listener != null ) {
                listener.onRewardedVideoAdClosed();
            }

            String adPlaceSuffix = AdManager2.INSTANCE.getAdSuffix( adPlace );
            if ( adPlaceSuffix != null ) {
                // Chooses the close event from the flag, then clears the flag so the next showing
                // starts unrewarded.
                if ( rewarded ) {
                    String eventName = AnalyticsHelper.concat( "RV", adPlaceSuffix, "_Close_Rewarded" );
                    AnalyticsHelper.logEvent( "adType", "max", eventName );
                    rewarded = false;
                }
                else {
                    String eventName = AnalyticsHelper.concat( "RV", adPlaceSuffix, "_Close_No_Rewarded" );
                    AnalyticsHelper.logEvent( "adType", "max", eventName );
                }
            }
        }

        @Override
        public void onUserRewarded(final MaxAd ad, final MaxReward reward) {
            rewarded = true;
            if ( listener != null ) {
                // Every reward is passed on as one unit of type "video", whatever MaxReward the ad
                // gave.
                listener.onRewarded( new VideoReward() );
            }
            String adPlaceSuffix = AdManager2.INSTANCE.getAdSuffix( adPlace );
            if ( adPlaceSuffix != null ) {
                String eventName = AnalyticsHelper.concat( "RV", adPlaceSuffix, "_Finish" );
                AnalyticsHelper.logEvent( "adType", "max", eventName );
            }
        }

        @Override
        public void onRewardedVideoStarted(final MaxAd ad) {
            String adPlaceSuffix = AdManager2.INSTANCE.getAdSuffix( adPlace );
            if ( adPlaceSuffix != null ) {
                String eventName = AnalyticsHelper.concat( "RV", adPlaceSuffix, "_Show" );
                AnalyticsHelper.logEvent( "adType", "max", eventName );
            }
        }

        @Override
        public void onRewardedVideoCompleted(final MaxAd ad) {
        }
    };

    @Override
    public boolean isReady() {
        // False before init and also while a load is in progress.
        return rewardedAd != null && rewardedAd.isReady();
    }

    @Override
    public void show() {
        String adPlaceSuffix = AdManager2.INSTANCE.getAdSuffix( adPlace );
        if ( adPlaceSuffix != null ) {
            String eventName = AnalyticsHelper.concat( "RV", adPlaceSuffix, "_Start_Show" );
            AnalyticsHelper.logEvent( "adType", "max", eventName );
        }
        // Requires a prior init; before it, rewardedAd is null and this call throws.
        rewardedAd.showAd();
        if ( AdIdSettings.loggingEnabled )
            AdLogger.logShow( "rv " + getDescription() );
    }

    public final void init(final String s, final Activity activity) {
        // Rebuilds the ad when there is none, when the current one is not ready, or when it was
        // created for another activity. A ready ad for the same activity is kept and no load
        // starts. Intrinsics.areEqual accepts nulls on either side.
        if ( rewardedAd == null || !rewardedAd.isReady() || !Intrinsics.areEqual( rewardedAd.getActivity(), activity ) ) {
            rewardedAd = MaxRewardedAd.getInstance( s, activity );
            adId = s;
            rewardedAd.setListener( adListener );
            loadAd();
        }
    }

    public final void loadAd() {
        rewardedAd.loadAd();
        if ( AdIdSettings.loggingEnabled )
            AdLogger.logLoad( "rv " + getDescription() );
    }

}
