/*
 * Shows painting tasks in a two-column grid. onCreate subscribes to the task list and the
 * processing-task set through observers that receive this fragment. onViewCreated then binds the
 * views, the adapter and the layout, so those fields exist only after it runs. A click on a
 * finished task opens a detail dialog, and a click on any other task requests its list and starts
 * the painting activity. Cards whose id is in lockedTaskIds ignore clicks.
 */
package com.ixvonix.lib

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norsalix.art.activity.PaintingTaskActivity
import com.norsalix.art.coloring.color.number.paint.fantasy.R
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.view.LoadingView

class PaintingTaskOfflineFragment : Fragment() {

    companion object {
        /**
         * Start index passed to requestTaskList on both the open path and the collect path.
         */
        const val INITIAL_INDEX = 0
    }

    /**
     * These views are assigned in onViewCreated, and reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var recyclerView: RecyclerView
    lateinit var paintingTaskAdapter: GridPreloadAdapter
    lateinit var emptyView: View
    lateinit var loadingView: LoadingView
    /**
     * Assigned in onCreate, which returns early and leaves it unset if the fragment has no
     * activity.
     */
    lateinit var viewModel: PaintingSimpleViewModel

    lateinit var processingTaskSetViewModel: ProcessingTaskSetViewModel

    /**
     * Ids in this set make clicks on their cards do nothing in either branch of onItemClicked.
     */
    val lockedTaskIds: MutableSet<String> = mutableSetOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = this.activity ?: return
        val application = activity.application

        // The owner is this fragment, so the view model lives as long as the fragment, not the
        // activity.
        viewModel = ViewModelProvider(
            this,
            PaintingSimpleViewModelFactory(application)
        ).get(PaintingSimpleViewModel::class.java)
        // Observing with the fragment as owner ties the subscription to the fragment's lifecycle,
        // not to its view's.
        viewModel.taskLiveCache.observe(this, TaskListObserver(this))

        processingTaskSetViewModel =
            ViewModelProvider(this).get(ProcessingTaskSetViewModel::class.java)
        processingTaskSetViewModel.taskSet.observe(
            this,
            ProcessingTaskSetObserver(
                this
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_painting_task_list_offline, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without an activity, none of the views, the adapter or the layout are set up.
        val activity = this.activity ?: return
        emptyView = view.findViewById(R.id.empty)
        recyclerView = view.findViewById(R.id.rv_painting_task_list)
        loadingView = view.findViewById(R.id.loading)

        paintingTaskAdapter =
            GridPreloadAdapter(activity, false, true, false, false, 0, false, 0, false)
        paintingTaskAdapter.setListener(taskClickListener)

        val gridLayoutManager = GridLayoutManager(activity, 2)
        gridLayoutManager.orientation = GridLayoutManager.VERTICAL
        // With two spans, view type 4 takes a whole row and every other type takes one column.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (paintingTaskAdapter.getItemViewType(position) == 4) 2 else 1
            }
        }
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.addItemDecoration(
            GridSpacingDecoration(
                2,
                resources.getDimensionPixelSize(R.dimen.daily_task_brief_item_vertical_margin),
                resources.getDimensionPixelSize(R.dimen.daily_task_brief_item_horizontal_half_margin)
            )
        )

        recyclerView.adapter = paintingTaskAdapter

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Once scrolling stops, tell the adapter which items are visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val first =
                        (this@PaintingTaskOfflineFragment.recyclerView.layoutManager as GridLayoutManager).findFirstVisibleItemPosition()
                    val last =
                        (this@PaintingTaskOfflineFragment.recyclerView.layoutManager as GridLayoutManager).findLastVisibleItemPosition()
                    // Either position can be NO_POSITION when nothing is laid out, e.g. an empty
                    // list, and then no range is sent.
                    if (first != RecyclerView.NO_POSITION && last != RecyclerView.NO_POSITION) {
                        (this@PaintingTaskOfflineFragment.recyclerView.adapter as? GridPreloadAdapter)?.updatePrefetchRange(
                            first,
                            last
                        )
                    }
                }
            }
        })
    }

    /**
     * Built at construction, so it already exists when onViewCreated hands it to the adapter.
     */
    val taskClickListener: GridPreloadAdapter.TaskListener =
        object : GridPreloadAdapter.TaskListener {

            override fun onItemClicked(task: PaintingTaskBrief) {
                Analytics.logEvent("PaintingSimpleActivity_Card_onClick")
                if (task.executeStatus == ExecuteStatus.Done) {
                    val taskId = task.id
                    if (!lockedTaskIds.contains(taskId)) {
                        val dialogFragment =
                            PaintingDetailDialogFragment.newInstance(taskId)
                        // Because it is not cancelable, back presses and outside touches don't
                        // dismiss the dialog.
                        dialogFragment.isCancelable = false
                        dialogFragment.show(parentFragmentManager, "task_detail_dialog")
                    }
                } else {
                    val activity = this@PaintingTaskOfflineFragment.activity
                    val taskId = task.id
                    // Without an activity no intent can be built, so the click does nothing.
                    activity?.let {
                        if (!lockedTaskIds.contains(taskId)) {
                            PaintingTaskRepository.INSTANCE.requestTaskList(taskId, "", INITIAL_INDEX)
                            startActivity(
                                PaintingTaskActivity.createIntent(
                                    it,
                                    taskId,
                                    "offline"
                                )
                            )
                        }
                    }
                }
            }

            // Both refreshes run on every toggle, but only collecting also requests the task's
            // list from index 0.
            override fun onCollectToggled(task: PaintingTaskBrief, isCollect: Boolean) {
                PaintingTaskRepository.INSTANCE.refreshAllTasks()
                PaintingTaskRepository.INSTANCE.refreshTaskLists()
                if (isCollect) {
                    PaintingTaskRepository.INSTANCE.requestTaskList(task.id, "", INITIAL_INDEX)
                }
            }

            override fun onScrollChanged(dx: Float, dy: Float) {
            }
        }
}
