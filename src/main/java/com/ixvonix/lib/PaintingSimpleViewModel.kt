/*
 * Builds the Offline tab's list from every stored brief. Room recomputes allTaskBriefs when
 * task_resource or execute_state changes. Each result then goes through BriefStatusUpdater on the
 * IO scheduler, and the outcome, or an empty list on error, is posted to the mediator.
 */
package com.ixvonix.lib

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.norsalix.art.database.AppDataBase
import com.norsalix.art.model.PaintingTaskBrief
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 * The Offline tab: the paintings stored on the device, with their progress, reloaded when a
 * painting is stored or saved.
 */
class PaintingSimpleViewModel(application: Application) : ViewModel() {
    @JvmField
    val taskLiveCache: LiveData<List<PaintingTaskBrief>> = MediatorLiveData<List<PaintingTaskBrief>>().apply {
        val changes = database.getInstance().invalidationTracker.createLiveData(arrayOf("task_resource", "execute_state"), false) {
            PaintingTaskHelper.INSTANCE.allTaskBriefs
        }
        // postValue is used because the result arrives on an IO thread. Each table change starts
        // its own update.
        addSource(changes) { briefs ->
            Observable.create(BriefStatusUpdater(briefs)).subscribeOn(Schedulers.io())
                .subscribe({ postValue(it) }, { postValue(emptyList()) })
        }
    }
}

private val database: AppDataBase.Companion = AppDataBase.Companion

class PaintingSimpleViewModelFactory(private val application: Application) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = PaintingSimpleViewModel(application) as T
}
