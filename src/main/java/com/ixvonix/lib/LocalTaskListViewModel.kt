/*
 * Gives the My Works lists as LiveData that Room recomputes whenever execute_state changes. Each
 * list keeps the execution records with the wanted status, newest updatedTime first. It looks up
 * each brief in the repository, or else in the helper, and drops records with no brief. Neither
 * list is built until it is read.
 */
package com.ixvonix.lib

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.norsalix.art.database.AppDataBase
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTaskBrief

/** My Works pages: [page] 0 lists the works in progress, 1 the achieved ones, newest first. */
class LocalTaskListViewModel(@JvmField val page: Int) : ViewModel() {
    @JvmField
    val inProgressTasks: Lazy<LiveData<List<PaintingTaskBrief>>> = lazy { works(ExecuteStatus.Processing) }

    @JvmField
    val achievedTasks: Lazy<LiveData<List<PaintingTaskBrief>>> = lazy { works(ExecuteStatus.Done) }

    /** Reloaded whenever a save, restart or delete changes the execute_state table. */
    private fun works(status: ExecuteStatus): LiveData<List<PaintingTaskBrief>> =
        database.getInstance().invalidationTracker.createLiveData(arrayOf("execute_state"), false) {
            PaintingTaskHelper.INSTANCE.executionRecords.filter { it.status == status.name }
                .sortedByDescending { it.updatedTime }
                .mapNotNull { state ->
                    (PaintingTaskRepository.INSTANCE.findTaskBrief(state.id) ?: PaintingTaskHelper.INSTANCE.getTaskBrief(state.id))
                        ?.apply {
                            executeStatus = status
                            // The share of executed regions, rounded down. For example, "3,7,,12"
                            // counts 3 non-empty ids, so 3 of 10 sections gives 30, and 2 of 3
                            // gives 66. Zero sections gives 0 instead of dividing by zero.
                            percentage = if (state.sectionCount > 0) state.executedRegions.split(',').count { it.isNotEmpty() } * 100 / state.sectionCount else 0
                        }
                }
        }
}

private val database: AppDataBase.Companion = AppDataBase.Companion

class LocalTaskListViewModelFactory(private val mode: Int) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = LocalTaskListViewModel(mode) as T
}
