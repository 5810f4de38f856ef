/*
 * Receives rewarded-video callbacks for the hint reward in PaintingTaskActivity and logs each
 * stage to analytics. The two key callbacks share the activity's rewardEarned flag: onRewarded
 * adds hintCount hints to the view model and sets the flag, while onRewardedVideoAdClosed reads
 * the flag to choose between the rewarded and unrewarded paths, clears it, and requests the next
 * ad.
 */
package com.ixvonix.lib;

import android.os.Bundle;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.norsalix.art.activity.PaintingTaskActivity;

import kotlin.jvm.internal.Intrinsics;

public final class HintRewardAdListener implements RewardedVideoAdListener {
    public final PaintingTaskActivity activity;
    public final int hintCount;
    /**
     * Passed to loadRewardAd when the next ad is requested; the constructor lets it differ from
     * activity.
     */
    public final PaintingTaskActivity rewardActivity;

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoCompleted() {
    }

    @Override
    public void onRewardedVideoStarted() {
        AnalyticsHelper.logEvent("adType", "admob", "RV_Hint_Show");
    }

    public HintRewardAdListener(PaintingTaskActivity paintingTaskActivity, PaintingTaskActivity rewardActivity, int hintCount) {
        this.activity = paintingTaskActivity;
        this.rewardActivity = rewardActivity;
        this.hintCount = hintCount;
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        Bundle bundle = new Bundle();
        bundle.putString("result", "fail");
        bundle.putString("adType", "admob");
        Analytics.logEvent("RV_Hint_Request", bundle);
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        Bundle bundle = new Bundle();
        bundle.putString("result", "success");
        bundle.putString("adType", "admob");
        Analytics.logEvent("RV_Hint_Request", bundle);
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // The next reward ad is requested on every close, rewarded or not.
        PaintingTaskActivity.hideLoading(this.activity);
        AdController.instance.loadRewardAd(this.rewardActivity, AdManager2.getAdName("admob_reward_ad_get_hint"), true);
        PaintingTaskActivity paintingTaskActivity = this.activity;
        // rewardEarned is reset here so a later close without a reward is not counted as rewarded;
        // rewardPending is set before postRewardFor runs with the same hintCount that onRewarded
        // added.
        if (paintingTaskActivity.rewardEarned) {
            paintingTaskActivity.rewardPending = true;
            paintingTaskActivity.rewardEarned = false;
            PaintingTaskActivity.postRewardFor(paintingTaskActivity, this.hintCount);
            Bundle bundle = new Bundle();
            bundle.putString("adType", "admob");
            Analytics.logEvent("RV_Hint_Close_Rewarded", bundle);
        } else {
            AnalyticsHelper.logEvent("adType", "admob", "RV_Hint_Close_No_Rewarded");
        }
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        Intrinsics.checkNotNullParameter(rewardItem, "rewardItem");
        PaintingTaskActivity paintingTaskActivity = this.activity;
        // Set first so the close callback takes the rewarded path, even though the hints
        // themselves are added right here.
        paintingTaskActivity.rewardEarned = true;
        HintRewardViewModel hintRewardViewModel = paintingTaskActivity.hintRewardViewModel;
        if (hintRewardViewModel != null) {
            hintRewardViewModel.addHints(this.hintCount);
            Bundle bundle = new Bundle();
            bundle.putString("adType", "admob");
            Analytics.logEvent("RV_Hint_Finish", bundle);
            return;
        }
        // If hintRewardViewModel was never assigned this throws and no hints are added, although
        // rewardEarned is already true.
        Intrinsics.throwUninitializedPropertyAccessException("hintRewardViewModel");
        throw null;
    }
}
