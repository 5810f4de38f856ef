/*
 * Loads the first page of a task list, up to 20 briefs, into liveData through the load helper. It
 * does so on every refresh, including one at creation.
 */
package com.ixvonix.lib

import androidx.lifecycle.MutableLiveData
import com.norsalix.art.model.PaintingTaskBriefList
import com.norsalix.art.request.RequestManager

/**
 * The first page of one task list, loaded on refresh(). The type tells the featured (0), popular
 * (1) and latest (2) lists apart; the content server serves them all from the library list.
 */
open class TaskListState @JvmOverloads constructor(@JvmField val type: Int, private val listKey: String = LIBRARY_LIST_KEY) {
    @JvmField
    val liveData = MutableLiveData<Resource<PaintingTaskBriefList>>()

    init {
        refresh()
    }

    fun refresh() {
        liveData.load {
            // The service is read under RequestManager's lock, then used after the lock is
            // released, so the network call does not hold it.
            val service = synchronized(RequestManager.lock) { RequestManager.primaryApi.value }
            // execute() blocks until the response arrives; a missing body gives null data.
            service.getPaintingTaskList(listKey, 1, PAGE_SIZE).execute().body()?.data
        }
    }

    companion object {
        const val LIBRARY_LIST_KEY = "9Klrj9b24a"
        const val PAGE_SIZE = 20
    }
}
