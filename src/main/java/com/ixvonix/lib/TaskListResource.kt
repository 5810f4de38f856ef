/*
 * Loads one server list's briefs as a PagedList and publishes the state through liveData as a
 * Resource. The state is LOADING while the list builds, then SUCCESS, or ERROR when the first page
 * is empty. All instances share one background thread for building and paging, and list callbacks
 * arrive on the main thread. The class is its own Tracker but ignores page reports.
 */
package com.ixvonix.lib

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.paging.PagedList
import com.norsalix.art.model.PaintingTaskBrief
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** The paged briefs of one server list key, rebuilt on refresh. */
class TaskListResource @JvmOverloads constructor(private val listKey: String, private val hideCompleted: Boolean = true) : TaskListPaging.Tracker {
    @JvmField
    val liveData = MutableLiveData<Resource<PagedList<PaintingTaskBrief>>>()

    /**
     * Posts each notification to the main looper, which the PagedList uses for its callbacks.
     */
    private val mainExecutor = Executor { Handler(Looper.getMainLooper()).post(it) }

    init {
        // Loading starts as soon as the object is made.
        refresh(true)
    }

    /** Loads the list anew; without force a list already loaded is kept. */
    fun refresh(force: Boolean) {
        // An unforced call skips only after a success, so a list in LOADING or ERROR loads again.
        // Because postValue applies later, a call right after another may still see the older
        // value.
        if (!force && liveData.value?.status == LoadState.SUCCESS) {
            return
        }
        // The previous list is kept as data while loading, so it can still be shown meanwhile.
        liveData.postValue(Resource(LoadState.LOADING, liveData.value?.data, null))
        FETCH.execute {
            // build() loads the first page on this thread.
            val list = PagedList.Builder(TaskListPaging.Factory(listKey, hideCompleted, this).create(), TaskListPaging.config())
                .setNotifyExecutor(mainExecutor)
                .setFetchExecutor(FETCH)
                .build()
            // An empty first page is reported as ERROR, with the empty list still attached.
            liveData.postValue(
                if (list.isEmpty()) Resource(LoadState.ERROR, list, "list is empty") else Resource(LoadState.SUCCESS, list, null)
            )
        }
    }

    override fun onPageLoaded(page: Int, count: Int) {}

    companion object {
        /**
         * One thread serves every instance, so builds and page fetches run one at a time.
         */
        private val FETCH: Executor = Executors.newSingleThreadExecutor()
    }
}
