/*
 * Handles taps on the painting screen's hint button. Each tap logs a card event, records in
 * "misc_prefs" that the hint guide was shown and hides that guide. When a reward is pending or
 * hint rewards remain, it asks the task for a section, zooms the task view onto that section's
 * label and may lower the stored hint count. Otherwise it offers a rewarded ad or a reward dialog.
 * A second event then records which of the two paths ran.
 */
package com.ixvonix.lib

import android.content.Context
import android.graphics.PointF
import android.os.Build
import android.view.View
import com.norsalix.art.activity.PaintingTaskActivity
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView

class PaintingTaskHintClickListener(val activity: PaintingTaskActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        // If "extra_id" is missing, Kotlin's nullable plus turns it into the text "null", so the
        // id still has the suffix.
        val id = activity.intent.getStringExtra("extra_id") + "_" + Analytics.cardIdSuffix
        AnalyticsHelper.logEventWithParam("cardName", id, "PaintingTaskActivity_Hint_onClick")

        var show = ""
        if (activity.tvHintGuide.visibility == View.VISIBLE) {
            Analytics.logEvent("PaintingTaskActivity_HintGuide_onClick")
        }

        // Both branches store the same key and value: below API 26 through PrefsHelper, otherwise
        // straight through SharedPreferences with apply(), which writes asynchronously.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            PrefsHelper.put(PrefsHelper.getPreferences("misc_prefs"), "prefHintGuideShown", true)
        } else {
            val sp = activity.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
            sp.edit().putBoolean("prefHintGuideShown", true).apply()
        }
        activity.tvHintGuide.visibility = View.GONE

        if (activity.rewardPending || activity.hintRewardCount > 0) {
            val task = activity.task
            // If there is no task or no section comes back, the handler stops here, so no hint is
            // used and no second event is logged.
            val sec = task?.randomlySelectUnexecutedSection() ?: return
            // Map the section label from task pixels to view coordinates and zoom onto it
            val width = activity.renderer?.task?.getWidth()?.toFloat() ?: 2048f
            val center = PointF(sec.labelPos.x * activity.taskView.coordSize.x.toFloat() / width,
                sec.labelPos.y * activity.taskView.coordSize.x.toFloat() / width)
            // withInterruptible(false) keeps touch gestures from stopping the zoom to scale 8
            // before it reaches the label.
            activity.taskView.animateScaleAndCenter(8.0f, center)?.withInterruptible(false)
                ?.withOnAnimationEventListener(SubsamplingScaleImageView.DefaultOnAnimationEventListener())?.start()
            show = "_HintUse"

            val hintRewardViewModel = activity.hintRewardViewModel
            // The count is lowered only when no free hint is flagged, and never below zero.
            val hintAvailable = hintRewardViewModel.hintAvailable.value ?: false
            if (!hintAvailable) {
                var count = hintRewardViewModel.hintCount.value ?: 0
                if (count > 0) {
                    count--
                    hintRewardViewModel.updateHintCount(count)
                }
            }
        } else {
            // The flag is set the first time the reward dialog is shown, so later taps go straight
            // to the ad once it is ready.
            if (AdPrefs.getBoolean(activity, "prefRewardLoadingDialogWhenPaintingShown", false)
                    && activity.isHintAdReady())
                activity.showHintRewardAd(1)
            else {
                val dialog = RewardDialog.newInstance("get_hint_when_painting")
                dialog.setAdListener(HintRewardListener(activity))
                dialog.show(activity.supportFragmentManager, "hint")
                if (!AdPrefs.getBoolean(activity, "prefRewardLoadingDialogWhenPaintingShown", false)) {
                    AdPrefs.putBoolean(activity, "prefRewardLoadingDialogWhenPaintingShown", true)
                }
            }
            show = "_HintVideo"
        }
        if (show.isNotEmpty()) {
            val prefix = AnalyticsHelper.concat("PaintingTaskActivity", show, "_onClick")
            val id = activity.intent.getStringExtra("extra_id") + "_" + Analytics.cardIdSuffix
            AnalyticsHelper.logEventWithParam("cardName", id, prefix)
        }
    }
}
