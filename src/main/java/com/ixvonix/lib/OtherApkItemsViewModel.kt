/*
 * Pages the module's briefs into one LiveData list. Page 1 replaces the list and later pages are
 * appended. pageNum moves only when a page brings items, so an empty or failed page posts the
 * unchanged list, and the next loadMore asks for the same page again. Loading starts as soon as
 * the model is made.
 */
package com.ixvonix.lib

import android.app.Application
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.norsalix.art.model.ModuleContentItems
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.request.RequestManager
import com.norsalix.art.request.ResultData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The briefs of one content module (other apps to recommend), read page by page with
 * ColorApi.getModuleItems. A failed or empty load posts the list as it was.
 */
class OtherApkItemsViewModel(application: Application, private val moduleKey: String) : AndroidViewModel(application) {
    val items = MutableLiveData<List<PaintingTaskBrief>>()
    private var pageNum = 0

    init {
        refresh()
    }

    fun refresh() = load(1)

    /**
     * With pageNum 2 and 40 items, loadMore asks for page 3. If 20 items come back, the list holds
     * 60 and pageNum becomes 3; an empty reply leaves pageNum at 2.
     */
    fun loadMore() = load(pageNum + 1)

    private fun load(page: Int) {
        val api = synchronized(RequestManager.lock) { RequestManager.primaryApi.value }
        api.getModuleItems(moduleKey, page, PAGE_SIZE).enqueue(object : Callback<ResultData<ModuleContentItems>> {
            override fun onResponse(call: Call<ResultData<ModuleContentItems>>, response: Response<ResultData<ModuleContentItems>>) {
                val loaded = response.body()?.data?.items.orEmpty()
                if (loaded.isEmpty()) {
                    // The unchanged list is still posted so that OtherApkItemsObserver runs and
                    // updates the empty state.
                    items.postValue(items.value.orEmpty())
                } else {
                    pageNum = page
                    items.postValue(if (page == 1) loaded else items.value.orEmpty() + loaded)
                }
            }

            override fun onFailure(call: Call<ResultData<ModuleContentItems>>, t: Throwable) {
                items.postValue(items.value.orEmpty())
            }
        })
    }

    companion object {
        const val PAGE_SIZE = 20

        /** The model of a fragment that made it with [OtherApkItemsViewModelFactory]. */
        fun of(fragment: Fragment): OtherApkItemsViewModel = ViewModelProvider(fragment).get(OtherApkItemsViewModel::class.java)
    }
}

class OtherApkItemsViewModelFactory(private val application: Application, private val moduleKey: String) :
    ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = OtherApkItemsViewModel(application, moduleKey) as T
}

/** Shows the loaded briefs in the fragment's list, or its empty state. */
class OtherApkItemsObserver(private val fragment: PaintingTaskListFragment) : Observer<List<PaintingTaskBrief>> {
    /**
     * A null or empty list shows the empty state, and the adapter then gets an empty list.
     */
    override fun onChanged(items: List<PaintingTaskBrief>?) {
        fragment.adapter.updateItems(items.orEmpty())
        fragment.updateListState(items.isNullOrEmpty())
    }
}
