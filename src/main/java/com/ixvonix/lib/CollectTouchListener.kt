package com.ixvonix.lib

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.norsalix.art.coloring.color.number.paint.fantasy.R
import com.norsalix.art.model.PaintingTaskBrief

/** The collect star of a card: a tap toggles the brief's collect flag and tells the holder's listener. */
class CollectTouchListener(
    private val holder: GridPreloadAdapter.TaskViewHolder,
    private val brief: PaintingTaskBrief,
    @Suppress("UNUSED_PARAMETER") mode: Int
) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            val collected = brief.isCollect == 0
            brief.isCollect = if (collected) 1 else 0
            brief.collectTime = if (collected) System.currentTimeMillis() else 0L
            holder.collectView?.setImageResource(if (collected) R.drawable.ic_collect_activated else R.drawable.ic_collect_inactivated)
            holder.listener?.onCollectToggled(brief, collected)
        }
        return true
    }
}
