package com.ixvonix.lib

import androidx.lifecycle.Observer

/** Keeps the fragment's set of tasks in processing, whose clicks are ignored. */
class TaskSetObserver(private val fragment: LocalTaskListFragment) : Observer<Set<String>> {
    override fun onChanged(ids: Set<String>?) {
        // The set is cleared and then refilled, so ids gone from the observed set stop being
        // ignored; a null set clears them all.
        fragment.handledTaskIds.clear()
        fragment.handledTaskIds.addAll(ids.orEmpty())
        fragment.paintingTaskAdapter?.notifyDataSetChanged()
    }
}
