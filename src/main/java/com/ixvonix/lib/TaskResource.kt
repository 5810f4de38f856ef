package com.ixvonix.lib

import androidx.lifecycle.MutableLiveData
import com.norsalix.art.model.ModuleContentItems
import com.norsalix.art.request.RequestManager
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/** The items of one content module, loaded on refresh(). */
class TaskResource(private val moduleKey: String) {
    @JvmField
    val liveData = MutableLiveData<Resource<ModuleContentItems>>()

    init {
        refresh()
    }

    fun refresh() {
        liveData.postValue(Resource(LoadState.LOADING, liveData.value?.data, null))
        Single.fromCallable {
            val service = synchronized(RequestManager.lock) { RequestManager.primaryApi.value }
            service.getModuleItems(moduleKey, 1, PAGE_SIZE).execute().body()?.data ?: throw IllegalStateException("No data")
        }.subscribeOn(Schedulers.io()).subscribe(
            { liveData.postValue(Resource(LoadState.SUCCESS, it, null)) },
            { liveData.postValue(Resource(LoadState.ERROR, null, it.message)) }
        )
    }

    companion object {
        const val PAGE_SIZE = 50
    }
}
