package com.ixvonix.lib

import androidx.lifecycle.MutableLiveData
import com.norsalix.art.model.PaintingTaskBriefList
import com.norsalix.art.request.RequestManager
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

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
        liveData.postValue(Resource(LoadState.LOADING, liveData.value?.data, null))
        Single.fromCallable {
            val service = synchronized(RequestManager.lock) { RequestManager.primaryApi.value }
            service.getPaintingTaskList(listKey, 1, PAGE_SIZE).execute().body()?.data ?: throw IllegalStateException("No data")
        }.subscribeOn(Schedulers.io()).subscribe(
            { liveData.postValue(Resource(LoadState.SUCCESS, it, null)) },
            { liveData.postValue(Resource(LoadState.ERROR, null, it.message)) }
        )
    }

    companion object {
        const val LIBRARY_LIST_KEY = "9Klrj9b24a"
        const val PAGE_SIZE = 20
    }
}
