package com.ixvonix.lib

import android.view.View
import androidx.lifecycle.Observer
import com.norsalix.art.model.PaintingTaskBrief

/** Shows a My Works page's list, or its empty view when there is nothing. */
class TaskListObserver(private val fragment: LocalTaskListFragment) : Observer<List<PaintingTaskBrief>> {
    override fun onChanged(list: List<PaintingTaskBrief>?) {
        val tasks = list.orEmpty()
        fragment.paintingTaskAdapter?.updateItems(tasks)
        fragment.emptyView?.visibility = if (tasks.isEmpty()) View.VISIBLE else View.GONE
    }
}
