/*
 * Connects the reward dialog to the painting screen's hint ad, which is shown for one hint. The
 * dialog learns it was dismissed only after onAdClosed has set closed.
 */
package com.ixvonix.lib

import com.norsalix.art.activity.PaintingTaskActivity

/** The "get_hint_when_painting" reward dialog's ad: the hint rewarded video, through the painting screen. */
class HintRewardListener(private val activity: PaintingTaskActivity) : RewardDialog.RewardAdListener {
    private var closed = false

    override fun showAd() = activity.showHintRewardAd(1)

    override fun onAdRequested() = activity.requestHintReward()

    override fun onAdClosed() {
        closed = true
    }

    override fun isAdLoaded(): Boolean = activity.isHintAdReady()

    override fun isDismissed(): Boolean = closed
}
