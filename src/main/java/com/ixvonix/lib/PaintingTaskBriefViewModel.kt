/*
 * Provides one task's brief, looked up once when the model is made; later repository changes do
 * not update the value held here.
 */
package com.ixvonix.lib

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.norsalix.art.model.PaintingTaskBrief

/** The brief of one task, as the repository's lists hold it (null when none lists it). */
class PaintingTaskBriefViewModel(taskId: String) : ViewModel() {
    @JvmField
    val taskBriefLiveData = MutableLiveData<PaintingTaskBrief?>(PaintingTaskRepository.INSTANCE.findTaskBrief(taskId))
}

class PaintingTaskBriefViewModelFactory(private val taskId: String) : ViewModelProvider.Factory {
    /**
     * Ignores modelClass and builds a PaintingTaskBriefViewModel for the given task id.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = PaintingTaskBriefViewModel(taskId) as T
}
