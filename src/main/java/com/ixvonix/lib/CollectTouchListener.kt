/*
 * Handles touches on a card's collect icon. Only the finger lifting counts: the brief's flag and
 * time flip and the icon updates at once. The flag is then written on an io thread, and the
 * holder's listener hears of the change back on the main thread.
 */
package com.ixvonix.lib

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.norsalix.art.coloring.color.number.paint.fantasy.R
import com.norsalix.art.model.PaintingTaskBrief
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** The collect star of a card: a tap toggles the brief's collect flag, stores it and tells the holder's listener. */
class CollectTouchListener(
    private val holder: GridPreloadAdapter.TaskViewHolder,
    private val brief: PaintingTaskBrief,
    @Suppress("UNUSED_PARAMETER") mode: Int
) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            // The new state: true when the brief was not collected (isCollect 0).
            val collected = brief.isCollect == 0
            brief.isCollect = if (collected) 1 else 0
            // Un-collecting clears the time to 0.
            brief.collectTime = if (collected) System.currentTimeMillis() else 0L
            holder.collectView?.setImageResource(if (collected) R.drawable.ic_collect_activated else R.drawable.ic_collect_inactivated)
            // Stored before the listener refreshes the lists, so they read the new flag.
            Completable.fromAction { PaintingTaskHelper.INSTANCE.updateCollect(brief) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ holder.listener?.onCollectToggled(brief, collected) }, { FirebaseCrashlytics.getInstance().recordException(it) })
        }
        // Every touch is consumed, so the view gets no click of its own; a cancelled gesture never
        // toggles.
        return true
    }
}
