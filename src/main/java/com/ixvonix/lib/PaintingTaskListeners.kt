/*
 * Small listeners, runnables and observers for PaintingTaskActivity, each holding the activity and
 * passing work on to its views, task, renderer or hintRewardViewModel. Hint changes flow from the
 * view model's LiveData to HintRewardCountObserver and HintRewardStateObserver. Preparing a
 * renderer runs through PrepareObserver and then PrepareCallback. PrepareObserver keeps the
 * subscription on the renderer and marks errors. PrepareCallback binds the renderer to the board
 * only if it is still the activity's current one.
 */
package com.ixvonix.lib

import android.app.Activity
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.coloring.color.number.paint.fantasy.R
import com.norsalix.art.view.PaintingTaskView
import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable

/** Back arrow: the activity's back handling (which saves). */
class NavigationClickListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View) = activity.onBackPressed()
}

/** Zooms the board back out to fit. */
class ResetScaleClickListener(private val activity: PaintingTaskActivity) : View.OnClickListener {
    override fun onClick(v: View) = activity.taskView.resetScaleAndCenter()
}

/** Opens the in-painting settings dialog. */
class SettingsClickListener(private val activity: PaintingTaskActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val dialog = SettingsDialogFragment()
        // The gray setting reaches the dialog as show_gray. The dismiss callback is attached
        // before show, so it is in place for the whole life of the dialog.
        dialog.arguments = Bundle().apply { putInt("show_gray", activity.showGray) }
        dialog.dismissCallback = activity.settingsDismissCallback
        dialog.show(activity.supportFragmentManager, "settings")
        Analytics.logEvent("PaintingTaskActivity_Settings_onClick")
    }
}

/** A palette tap activates that group. */
class GroupClickListener(private val activity: PaintingTaskActivity) {
    fun onGroupClick(groupId: Int) {
        // With no task the tap is ignored; otherwise the board redraws and the palette scrolls to
        // the new group.
        activity.task?.setActivatedGroup(groupId) ?: return
        activity.taskView.invalidate()
        activity.scrollToActivatedGroup()
    }
}

/** Zoom and pan of the board: the paint guide goes once the user moves the picture. */
class TaskViewStateListener(private val activity: PaintingTaskActivity) : PaintingTaskView.StateChangedListener {
    override fun onScaleChanged(newScale: Float, origin: Int) {
        // Every scale change hides the guide, whatever its origin. Centre changes do nothing.
        activity.tvPaintGuide.visibility = View.GONE
    }

    override fun onCenterChanged(newCenter: android.graphics.PointF?, origin: Int) = Unit
}

/** App-wide change (an ad-free purchase): refreshes the gift and the hint label. */
class PageStateListener(private val activity: PaintingTaskActivity) : ListenerRegistry.Listener {
    override fun onChanged() {
        activity.updateProgressUi()
        activity.updateHintRewardCount()
    }
}

/** The highlight pattern changed in settings: the renderer reloads it and the board redraws. */
class PrefsChangeListener(private val activity: PaintingTaskActivity) : SharedPreferences.OnSharedPreferenceChangeListener {
    override fun onSharedPreferenceChanged(prefs: SharedPreferences, key: String?) {
        // Other keys, or a missing renderer, leave everything as it is.
        if (key != "prefHighlightAreaPattern") return
        val renderer = activity.renderer ?: return
        // The pattern is reloaded first so that the rebuild uses the new one.
        renderer.loadHighlightPattern(activity)
        TaskDrawingFacility.rebuildAsync(renderer)
        activity.taskView.invalidate()
    }
}

/** Hides the paint guide 10 s after the screen starts. */
class AutoHideRunnable(private val activity: PaintingTaskActivity) : Runnable {
    override fun run() {
        activity.tvPaintGuide.visibility = View.GONE
    }
}

/** Shows the hint guide. */
class HintGuideRunnable(private val activity: PaintingTaskActivity) : Runnable {
    override fun run() {
        activity.tvHintGuide.visibility = View.VISIBLE
    }
}

class DeferredRunnable(private val activity: PaintingTaskActivity) : Runnable {
    override fun run() = Unit
}

/** Shows hints already granted where they were earned (the AdMob hint listener's onRewarded, the store). */
class PostRewardRunnable(private val activity: PaintingTaskActivity, private val amount: Int) : Runnable {
    override fun run() {
        activity.hintRewardViewModel.showReward(amount)
        // showReward uses setValue, so this must run on the main thread. rewardPending is cleared
        // only after the balance has been shown.
        activity.rewardPending = false
    }
}

class HintRewardCountObserver(private val activity: PaintingTaskActivity) : Observer<Int> {
    override fun onChanged(count: Int?) {
        // A null count shows as 0.
        activity.hintRewardCount = count ?: 0
        activity.updateHintRewardCount()
    }
}

/** Shows the granted amount for a moment. */
class HintRewardStateObserver(private val activity: PaintingTaskActivity) : Observer<Int> {
    override fun onChanged(amount: Int?) {
        val view = activity.rewardNotifyView
        // A null amount shows nothing. Each notice schedules its own hide 1500 ms later.
        view.setNotifyCount(amount ?: return)
        view.visibility = View.VISIBLE
        activity.handler.postDelayed({ view.visibility = View.GONE }, 1500)
    }
}

/** A long press on the hint button opens the hints store for a result (request 101). */
class HintLongClickListener(private val activity: PaintingTaskActivity) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        activity.startActivityForResult(HintRewardActivity.newIntent(activity, true), 101)
        // Returning true consumes the long press, so no click follows it.
        return true
    }
}

/** The double-hints panel: a rewarded video for two hints. */
class DoubleHintsClickListener(private val activity: PaintingTaskActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        Analytics.logEvent("DoubleHints_Icon_onClick")
        activity.doubleHintsTimer.cancel()
        activity.clDoubleHints.visibility = View.GONE
        activity.showHintRewardAd(2)
    }
}

/** Keeps the preparation's Disposable on the renderer and reports its end. */
class PrepareObserver(private val renderer: TaskDrawingFacility, private val callback: PrepareCallback) : CompletableObserver {
    override fun onSubscribe(d: Disposable) {
        // Kept on the renderer so the preparation can be disposed through it.
        renderer.prepareJob = d
    }

    override fun onComplete() = callback.onComplete()

    override fun onError(e: Throwable) {
        // The renderer is marked ERROR before the callback runs, so the callback already sees that
        // state.
        renderer.state = TaskDrawingFacility.RenderState.ERROR
        callback.onError(e)
    }
}

/** Binds a prepared renderer to the board and shows the screen ready to paint. */
class PrepareCallback(private val activity: PaintingTaskActivity, private val renderer: TaskDrawingFacility, private val taskId: String) :
    TaskDrawingFacility.LoadCallback {
    override fun onStart() = Unit

    override fun onComplete() {
        // A preparation that finishes for a renderer the activity has since replaced is dropped,
        // so a stale renderer never binds to the board.
        if (activity.renderer !== renderer) return
        renderer.state = TaskDrawingFacility.RenderState.READY
        activity.taskView.renderer = renderer
        PaintingTaskActivity.hideLoading(activity)
        activity.updateProgressUi()
        // The paint guide shows while prefPaintGuideShown is false. The long-press guide can show
        // only once that flag is true, so at most one guide appears per start.
        if (!AdPrefs.getBoolean(activity, "prefPaintGuideShown", false)) {
            activity.tvPaintGuide.visibility = View.VISIBLE
            activity.taskView.guideAnimator.start()
        } else if (!AdPrefs.getBoolean(activity, "prefLongPressGuideShown", false)) {
            LongPressGuideFragment().show(activity.supportFragmentManager, "long_press_guide")
        }
    }

    override fun onError(throwable: Throwable) {
        // A null message is formatted as the text null, and the screen then closes.
        ToastHelper.makeText(activity, activity.getString(R.string.toast_message_setup_painting_error, throwable.message), Toast.LENGTH_SHORT).show()
        activity.finish()
    }
}
