/*
 * Feeds a local or offline task-list fragment's list into its adapter and switches its empty and
 * loading views. The adapter and views are read through lambdas at each change rather than
 * captured once. That way a view created or recreated later is still found, and any that is
 * missing is skipped.
 */
package com.ixvonix.lib

import android.view.View
import androidx.lifecycle.Observer
import com.norsalix.art.coloring.color.number.paint.fantasy.R
import com.norsalix.art.model.PaintingTaskBrief

/** Shows a task list page's list, or its empty view when there is nothing. */
class TaskListObserver private constructor(
    private val adapter: () -> GridPreloadAdapter?,
    private val emptyView: () -> View?,
    private val loadingView: () -> View?
) : Observer<List<PaintingTaskBrief>> {
    constructor(fragment: LocalTaskListFragment) : this({ fragment.paintingTaskAdapter }, { fragment.emptyView }, { fragment.view?.findViewById(R.id.loading) })

    constructor(fragment: PaintingTaskOfflineFragment) : this({ fragment.paintingTaskAdapter }, { fragment.emptyView }, { fragment.loadingView })

    override fun onChanged(list: List<PaintingTaskBrief>?) {
        // A null list is treated as empty, which shows the empty view.
        val tasks = list.orEmpty()
        adapter()?.updateItems(tasks)
        emptyView()?.visibility = if (tasks.isEmpty()) View.VISIBLE else View.GONE
        loadingView()?.visibility = View.GONE
    }
}
