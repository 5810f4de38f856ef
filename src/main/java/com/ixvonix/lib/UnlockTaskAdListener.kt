/*
 * Drives the rewarded ad that unlocks one painting card. The ad path is fixed at construction from
 * AdManager2.isMaxSource("unlock"): either the place-based RewardAdManager or AdController. showAd
 * requests a load, then shows at once if an ad is ready; otherwise it puts the list fragment into
 * its loading state and starts a timer. The closed flag feeds the dialog's isDismissed. A reward
 * adds the task id to a stored id set, and when the video closes the task opens through the
 * handler.
 */
package com.ixvonix.lib

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import com.norsalix.art.model.PaintingTaskBrief

/**
 * The "unlock_pics" reward dialog's ad: the "unlock" rewarded video from the configured source.
 * Once rewarded the task is remembered as unlocked and opens.
 */
class UnlockTaskAdListener(
    private val activity: FragmentActivity,
    private val handler: PaintingTaskOnlineFragment.TaskItemHandler,
    private val task: PaintingTaskBrief
) : RewardDialog.RewardAdListener, RewardedVideoAdListener {
    /**
     * Read once, so a source change after construction does not switch this listener's path.
     */
    private val maxSource = AdManager2.isMaxSource("unlock")
    /**
     * Set only by onRewarded; onRewardedVideoAdClosed opens the task only when it is true.
     */
    private var rewarded = false
    private var closed = false

    override fun isAdLoaded(): Boolean =
        if (maxSource) RewardAdManager.INSTANCE.isPlaceReady("unlock") else AdController.instance.isRewardAdReady(activity)

    override fun onAdRequested() {
        if (maxSource) {
            // A load puts a new ad in the place's slot, so the listener goes on after it.
            RewardAdManager.INSTANCE.loadAd(activity, "unlock", true, false)
            RewardAdManager.INSTANCE.setPlaceListener("unlock", this)
        } else {
            AdController.instance.setRewardListener(activity, this, true)
            AdController.instance.loadRewardAd(activity, AdManager2.getAdName(activity, "admob_reward_ad_enter_detail"), false)
        }
    }

    /** Shows the ad when it is there; otherwise the list waits for it with a timer. */
    override fun showAd() {
        // Requesting first means a fresh load is under way whether or not the ready check below
        // passes.
        onAdRequested()
        val fragment = handler.owner
        when {
            maxSource && isAdLoaded() -> RewardAdManager.INSTANCE.showAd("unlock", false)
            !maxSource && isAdLoaded() -> AdManager2.showRewardAd(activity, "unlock", false)
            else -> {
                fragment.showLoading(true)
                if (maxSource) {
                    UnlockRewardTimer(fragment, activity, WAIT_MILLIS, TICK_MILLIS).start()
                } else {
                    UnlockCountDownTimer(fragment, activity, WAIT_MILLIS, TICK_MILLIS).start()
                }
            }
        }
    }

    override fun onAdClosed() {
        closed = true
    }

    override fun isDismissed(): Boolean = closed

    override fun onRewarded(reward: RewardItem) {
        rewarded = true
        val prefs = activity.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
        // The returned set is copied because a set from SharedPreferences must not be modified in
        // place; an id already present stays a single entry.
        val unlocked = HashSet(prefs.getStringSet("prefTaskIdSetShownEnterAd", emptySet()) ?: emptySet())
        unlocked.add(task.id)
        prefs.edit().putStringSet("prefTaskIdSetShownEnterAd", unlocked).apply()
    }

    override fun onRewardedVideoAdClosed() {
        closed = true
        // Counted on every close, whether or not a reward came.
        AdSkipLimiter.recordAdShown("ad_special_card")
        if (rewarded) {
            handler.openTask(task.id)
        }
    }

    override fun onRewardedVideoAdLoaded() {}

    override fun onRewardedVideoAdOpened() {}

    override fun onRewardedVideoStarted() {}

    override fun onRewardedVideoAdLeftApplication() {}

    override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {}

    override fun onRewardedVideoCompleted() {}

    companion object {
        /**
         * 7000 / 700 gives ten ticks in one wait.
         */
        private const val WAIT_MILLIS = 7000L
        private const val TICK_MILLIS = 700L
    }
}
