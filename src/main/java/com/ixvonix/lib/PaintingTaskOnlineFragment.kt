/*
 * Shows one server task list as a two-column grid. The list is chosen by the task_list_key
 * argument and fed by a TaskListResource that the repository keeps per key. onViewCreated wires
 * pull-to-refresh and the empty view's button to that resource's refresh. A single LiveData
 * observer then drives the loading view, the refresh indicator, the empty view and the adapter's
 * list. A tapped card watches the task's stored row and hands it to TaskUnlockObserver together
 * with handler, whose openTask issues the list request and starts the painting screen. Outside
 * code toggles the ad loading view through showLoading.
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
import com.norsalix.art.database.AppDataBase
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.view.ListNoDataView
import com.norsalix.art.view.LoadingView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/**
 * The Library's online tab: the gift card, then the server list of task_list_key, page by page. A card opens its
 * painting through TaskUnlockObserver, which asks for a rewarded ad first where the rules say so.
 */
class PaintingTaskOnlineFragment : Fragment() {
    lateinit var rvPaintingTaskList: RecyclerView
    lateinit var paintingTaskAdapter: GridPreloadAdapter
    lateinit var model: PaintingTaskViewModel
    private lateinit var emptyView: ListNoDataView
    private lateinit var loadingView: LoadingView
    private lateinit var adLoadingView: LoadingView

    /** Tasks whose detail dialog is already open. */
    @JvmField
    val openedTaskIds: MutableSet<String> = mutableSetOf()
    val handler = TaskItemHandler(this)

    /**
     * Read from the arguments on every access, falling back to an empty key when none was passed,
     * so each call site sees the same value.
     */
    val listKey: String
        get() = arguments?.getString("task_list_key") ?: ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the same view model comes back after a configuration change
        // and the factory only runs when none exists yet.
        model = ViewModelProvider(this, PaintingTaskViewModelFactory(requireActivity().application, ""))
            .get(PaintingTaskViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_painting_task_list_with_refresh, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val activity = requireActivity()
        rvPaintingTaskList = view.findViewById(R.id.rv_painting_task_list)
        emptyView = view.findViewById(R.id.empty)
        loadingView = view.findViewById(R.id.loading)
        adLoadingView = view.findViewById(R.id.loading_ad)
        paintingTaskAdapter = GridPreloadAdapter(activity, false, true, true, true, 0, true, 0, false, null)
        paintingTaskAdapter.setListener(taskListener)
        val manager = GridLayoutManager(activity, 2)
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Item view types 1 and 4 span both columns, and every other item takes one column.
            // For example, a type-1 item at position 0 fills the first row, and the two cards
            // after it share the second row.
            override fun getSpanSize(position: Int): Int = if (paintingTaskAdapter.getItemViewType(position) in intArrayOf(1, 4)) 2 else 1
        }
        rvPaintingTaskList.layoutManager = manager
        rvPaintingTaskList.addItemDecoration(
            GridSpacingDecoration(
                2,
                resources.getDimensionPixelSize(R.dimen.daily_task_brief_item_vertical_margin),
                resources.getDimensionPixelSize(R.dimen.daily_task_brief_item_horizontal_half_margin)
            )
        )
        rvPaintingTaskList.adapter = paintingTaskAdapter

        // The repository keeps one list per key, which findTaskBrief searches when a card opens.
        val resource = PaintingTaskRepository.listCache.getOrPut(listKey) { TaskListResource(listKey) }
        val refreshLayout = view.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        refreshLayout.setOnRefreshListener(OnRefreshListener { resource.refresh(true) })
        // Pull-to-refresh and the empty view's button both call refresh(true), so a failed load
        // can be retried either way.
        emptyView.setButtonOnClickListener { resource.refresh(true) }
        resource.liveData.observe(viewLifecycleOwner) { state ->
            loadingView.visibility = if (state.isLoading() && state.data == null) View.VISIBLE else View.GONE
            if (!state.isLoading()) {
                // Every finished state stops the pull indicator, and it reports success only for
                // SUCCESS, so an error ends the pull as failed.
                refreshLayout.finishRefresh(state.status == LoadState.SUCCESS)
            }
            emptyView.visibility = if (state.isError()) View.VISIBLE else View.GONE
            // The adapter is fed only on SUCCESS, so during loading or after an error it keeps the
            // last list it received.
            if (state.status == LoadState.SUCCESS) {
                paintingTaskAdapter.differ.submitList(state.data)
            }
        }
    }

    /** The loading view shown while a rewarded ad is awaited. */
    fun showLoading(loading: Boolean) {
        adLoadingView.visibility = if (loading) View.VISIBLE else View.GONE
    }

    fun setLoading(loading: Boolean) = showLoading(loading)

    /**
     * Initialized with the fragment, before onViewCreated registers it with the adapter.
     */
    private val taskListener = object : GridPreloadAdapter.TaskListener {
        override fun onItemClicked(brief: PaintingTaskBrief) {
            // A tap after the fragment is detached from its activity is ignored.
            val activity = activity ?: return
            val taskInfo = database.getInstance().taskDao().observeById(brief.id)
            // Observed with the activity as lifecycle owner, so the observer follows the activity
            // rather than this fragment's view. It also gets the LiveData itself and the handler
            // that opens the task.
            taskInfo.observe(activity, TaskUnlockObserver(taskInfo, activity, brief, handler))
        }

        override fun onScrollChanged(dx: Float, dy: Float) {}

        override fun onCollectToggled(brief: PaintingTaskBrief, isCollected: Boolean) {
            // Both refreshes run on every toggle, collect or uncollect, so the cached lists pick
            // up the change.
            PaintingTaskRepository.INSTANCE.refreshAllTasks()
            PaintingTaskRepository.INSTANCE.refreshTaskLists()
            if (isCollected) {
                // Collecting issues the same list request for this task and list key that openTask
                // makes.
                PaintingTaskRepository.INSTANCE.requestTaskList(brief.id, listKey, 0)
            }
        }
    }

    /** Opens a task of this list once it may be opened. */
    class TaskItemHandler(@JvmField val owner: PaintingTaskOnlineFragment) {
        /**
         * Does nothing once the owner is detached. Otherwise it issues the list request for the
         * task with the owner's key before starting the painting screen with the "online" source.
         */
        fun openTask(taskId: String) {
            val activity = owner.activity ?: return
            PaintingTaskRepository.INSTANCE.requestTaskList(taskId, owner.listKey, 0)
            activity.startActivity(PaintingTaskActivity.createIntent(activity, taskId, "online"))
        }
    }
}

/**
 * File-level alias of the database companion, which the tap listener uses to reach the task DAO.
 */
private val database: AppDataBase.Companion = AppDataBase.Companion
