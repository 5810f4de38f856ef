package com.ixvonix.lib

import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import com.norsalix.art.activity.PaintingTaskActivity

/**
 * The painting screen's MAX hint video: shown as soon as it loads while the screen waits for it;
 * the reward grants [amount] hints.
 */
class RewardAdCallback(private val activity: PaintingTaskActivity, private val amount: Int) : RewardedVideoAdListener {
    override fun onRewardedVideoAdLoaded() {
        if (PaintingTaskActivity.isLoadingVisible(activity)) {
            activity.rewardAdTimer.cancel()
            PaintingTaskActivity.hideLoading(activity)
            RewardAdManager.INSTANCE.showAd("hint", true)
        }
    }

    override fun onRewarded(reward: RewardItem) {
        HintManager.addRewardHints(amount)
        activity.postReward(amount)
    }

    override fun onRewardedVideoAdClosed() = PaintingTaskActivity.hideLoading(activity)

    override fun onRewardedVideoAdOpened() {}

    override fun onRewardedVideoStarted() {}

    override fun onRewardedVideoAdLeftApplication() {}

    override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {}

    override fun onRewardedVideoCompleted() {}
}
