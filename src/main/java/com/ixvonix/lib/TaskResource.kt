/*
 * Loads up to 50 items of one content module into liveData through the shared load helper, at
 * creation and on each refresh().
 */
package com.ixvonix.lib

import androidx.lifecycle.MutableLiveData
import com.norsalix.art.model.ModuleContentItems
import com.norsalix.art.request.RequestManager

/** The items of one content module, loaded on refresh(). */
class TaskResource(private val moduleKey: String) {
    @JvmField
    val liveData = MutableLiveData<Resource<ModuleContentItems>>()

    init {
        refresh()
    }

    fun refresh() {
        liveData.load {
            // The service is taken under the lock, as in TaskListState, and the blocking call runs
            // after the lock is released.
            val service = synchronized(RequestManager.lock) { RequestManager.primaryApi.value }
            service.getModuleItems(moduleKey, 1, PAGE_SIZE).execute().body()?.data
        }
    }

    companion object {
        const val PAGE_SIZE = 50
    }
}
