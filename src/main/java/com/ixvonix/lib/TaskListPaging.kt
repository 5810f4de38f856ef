/*
 * Paging setup shared by the server task lists: pages of 20 briefs, a first load of 20, no
 * placeholders, and a factory whose sources report each page to a Tracker.
 */
package com.ixvonix.lib

import androidx.paging.DataSource
import androidx.paging.PagedList
import com.norsalix.art.model.PaintingTaskBrief

/** Paging of one server task list through PaintingTaskDataSource. */
object TaskListPaging {
    const val PAGE_SIZE = 20

    /** Told of each page that arrives: its number and how many briefs it held. */
    interface Tracker {
        fun onPageLoaded(page: Int, count: Int)
    }

    @JvmStatic
    fun config(): PagedList.Config = PagedList.Config.Builder()
        .setPageSize(PAGE_SIZE)
        .setInitialLoadSizeHint(PAGE_SIZE)
        .setEnablePlaceholders(false)
        .build()

    /** Makes a new data source of listKey each time the list is invalidated. */
    class Factory(private val listKey: String, private val hideCompleted: Boolean, private val tracker: Tracker) :
        DataSource.Factory<Int, PaintingTaskBrief>() {
        // Every call gives a fresh source, since a Paging data source that has been invalidated
        // cannot be reused.
        override fun create(): DataSource<Int, PaintingTaskBrief> = PaintingTaskDataSource(listKey, hideCompleted, false, tracker)
    }
}
