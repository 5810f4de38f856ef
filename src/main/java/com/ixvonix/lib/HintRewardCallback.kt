package com.ixvonix.lib

import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAdCallback
import com.norsalix.art.activity.PaintingTaskActivity

/** The painting screen's AdMob hint video: the reward grants [amount] hints. */
class HintRewardCallback(private val activity: PaintingTaskActivity, private val amount: Int) : RewardedAdCallback() {
    override fun onUserEarnedReward(reward: RewardItem) {
        HintManager.addRewardHints(amount)
        activity.postReward(amount)
    }

    override fun onRewardedAdClosed() = PaintingTaskActivity.hideLoading(activity)

    override fun onRewardedAdFailedToShow(errorCode: Int) = PaintingTaskActivity.hideLoading(activity)
}
