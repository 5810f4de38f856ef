/*
 * Keeps one task's loaded resource for its screen and saves that task's progress. saveTask runs
 * PaintingBitmapSaver on an io thread. Back on the main thread it optionally refreshes the
 * repository lists, then publishes the result to taskEvent and to the listener. The factory
 * supplies the application and task id that the constructor needs, and PaintingEventObserver turns
 * a false result into an analytics event.
 */
package com.ixvonix.lib

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.norsalix.art.model.PaintingTask
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** One painting task for its screen: the task as the repository loads it, and saving its progress. */
class PaintingTaskViewModel(application: Application, taskId: String) : AndroidViewModel(application) {
    @JvmField
    val taskResource = PaintingTaskRepository.INSTANCE.getPaintingTask(application, taskId)

    /** The result of each save. */
    @JvmField
    val taskEvent = MutableLiveData<Boolean>()

    /**
     * Writes the board bitmaps and the ExecuteState row off the main thread; [refreshLists] also
     * refreshes the cached lists so their progress follows.
     */
    fun saveTask(task: PaintingTask, renderer: TaskDrawingFacility?, refreshLists: Boolean, listener: PaintingTaskRepository.ResultListener?) {
        // Without a cached loader for the task there is nothing to save, so the listener hears
        // false at once and taskEvent is left unchanged.
        val loader = PaintingTaskRepository.taskCache[task.id] ?: return listener?.onResult(false) ?: Unit
        // Both outcomes are observed on the main thread, which lets them set taskEvent.value
        // directly instead of posting it.
        Single.create(PaintingBitmapSaver(renderer, loader)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ saved ->
                if (refreshLists) PaintingTaskRepository.INSTANCE.refreshAllTasks()
                taskEvent.value = saved
                listener?.onResult(saved)
            }, { taskEvent.value = false; listener?.onResult(false) })
    }
}

/**
 * modelClass is not checked and the cast is unchecked, so whatever class is asked for, the result
 * is a PaintingTaskViewModel.
 */
class PaintingTaskViewModelFactory(private val application: Application, private val taskId: String) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = PaintingTaskViewModel(application, taskId) as T
}

/** Logs a failed save. */
class PaintingEventObserver(private val activity: Any) : Observer<Boolean> {
    override fun onChanged(saved: Boolean?) {
        // Only an explicit false is logged; true and null are ignored.
        if (saved == false) Analytics.logEvent("ErrorMessage_onCreate", Bundle().apply { putString("type", "Save painting fail") })
    }
}
