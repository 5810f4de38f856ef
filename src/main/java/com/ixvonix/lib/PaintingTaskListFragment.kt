/*
 * Shows a two-column grid of app briefs that an OtherApkItemsViewModel loads for the "module_key"
 * argument. onCreate builds the view model and observes its items. onViewCreated wires up the
 * list, spacing, loading and empty views and the pull-to-refresh listeners, each of which is given
 * this fragment. updateListState switches between list and empty state, and it refreshes once
 * automatically after the first empty result. Tapping an item opens a dialog whose install button
 * launches the app if it is installed, or else opens its URL.
 */
package com.ixvonix.lib

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norsalix.art.coloring.color.number.paint.fantasy.R
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.view.ListNoDataView
import com.norsalix.art.view.LoadingView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class PaintingTaskListFragment : Fragment() {
    companion object {
        val TAG = PaintingTaskListFragment::class.java.simpleName
    }

    lateinit var rvPaintingTaskList: RecyclerView
    lateinit var adapter:PaintingTaskBriefAdapter
    lateinit var layoutManager: GridLayoutManager
    lateinit var loadingView:LoadingView
    lateinit var emptyView:View
    private var refreshLayout: SmartRefreshLayout? = null
    private lateinit var model:OtherApkItemsViewModel
    private var loadState = LoadState.SUCCESS
    private var needsRefresh = false
    /**
     * Set by the first empty result and never reset here, so every later empty result shows the
     * final empty state without retrying.
     */
    private var autoRefreshTriggered = false
    private var isRefreshing = false

    /**
     * Runs when scrolling stops; both positions are -1 when nothing is laid out, and then no range
     * is sent. With a two-column grid, visible rows 4 and 5 give positions 6 to 9.
     */
    fun preloadVisibleItems() {
        val firstVisibleItem: Int = (rvPaintingTaskList.layoutManager as GridLayoutManager).findFirstVisibleItemPosition()
        val lastVisibleItem: Int = (rvPaintingTaskList.layoutManager as GridLayoutManager).findLastVisibleItemPosition()
        if (firstVisibleItem != -1 && lastVisibleItem != -1) {
            val adapter = rvPaintingTaskList.adapter as? GridPreloadAdapter
            adapter?.updatePrefetchRange(firstVisibleItem, lastVisibleItem)
        }
    }

    /**
     * The argument is inverted into SmartRefreshLayout's success flag: the automatic retry passes
     * false and reports success, while the final empty state reports failure.
     */
    fun showEmptyState(isDataEmpty: Boolean) {
        rvPaintingTaskList.visibility = View.GONE
        loadingView.visibility = View.GONE
        emptyView.visibility = View.VISIBLE
        refreshLayout?.finishRefresh(!isDataEmpty)
        refreshLayout?.finishLoadMore(!isDataEmpty)
        refreshLayout?.setEnabled(true)
        isRefreshing = false

        // The event is logged only when the empty view is an EmptyStateView.
        if (emptyView is EmptyStateView) {
            AnalyticsHelper.logEventWithParam("from", "collect", "MyWorks_StartNow_onCreate")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fragment that is not attached to an activity fails here instead of building a view
        // model without an application.
        val activity = activity ?: throw Exception("Invalid Activity")
        val moduleKey = arguments?.getString("module_key") ?: return
        // The view model is scoped to this fragment through a factory that takes the application
        // and the module key.
        model = ViewModelProvider(this, OtherApkItemsViewModelFactory(activity.application, moduleKey))
            .get(OtherApkItemsViewModel::class.java)
        // With the fragment as lifecycle owner, item updates arrive only while it is at least
        // started.
        model.items.observe(this, OtherApkItemsObserver(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_painting_task_list_with_refresh, container, false)
    }

    override fun onResume() {
        super.onResume()
        if (needsRefresh) {
            model.refresh()
        }
    }

    /**
     * The list or empty state is chosen from the adapter's item count; isDataEmpty only sets the
     * refresh-layout success flags. Results are ignored while the fragment has no activity or is
     * being detached or removed.
     */
    fun updateListState(isDataEmpty: Boolean) {
        if (activity == null) {
            return
        }
        if (isDetached || isRemoving) {
            return
        }
        if (adapter.itemCount == 0) {
            // Retry loading once automatically before showing the final empty state
            if (!autoRefreshTriggered) {
                showEmptyState(false)
                autoRefreshTriggered = true
                model.refresh()
                Analytics.logEvent("NoData_AutoRefresh_onCreate")
            } else {
                showEmptyState(true)
            }
        } else {
            rvPaintingTaskList.visibility = View.VISIBLE
            loadingView.visibility = View.GONE
            emptyView.visibility = View.GONE
            refreshLayout?.finishRefresh(!isDataEmpty)
            refreshLayout?.finishLoadMore(!isDataEmpty)
            refreshLayout?.setEnabled(true)
            isRefreshing = false
        }
    }

    /**
     * The listener reads the activity at click time, so a click after detach does nothing.
     */
    val taskClickListener = object : PaintingTaskBriefAdapter.OnItemClickListener {
        override fun onItemClick(task: PaintingTaskBrief) {
            val activity = activity ?: return

            val dlg = OfflineApkDialog()
            // The dialog cannot be cancelled, so only its own controls close it.
            dlg.setCancelable(false)
            val args = Bundle()
            args.putString("EXTRA_TITLE", task.title)
            args.putString("EXTRA_PREVIEW", task.bannerImg)
            args.putString("EXTRA_BRIEF", task.brief)
            args.putString("EXTRA_DESCRIPTION", task.description)
            dlg.arguments = args
            dlg.installCallback = object : OfflineApkDialog.InstallClickCallback {
                override fun onInstallClicked() {
                    val url = task.gpUrl
                    // Nothing happens when the URL is null or empty or the context is missing.
                    if (url != null) {
                        val ctx: Context? = activity
                        if (ctx != null && url.isNotEmpty()) {
                            // Launch the app directly if it is already installed
                            val pkgName = DisplayUtils.getPackageNameFromUrl(ctx, url)
                            if (pkgName != null) {
                                try {
                                    val packageManager = ctx.packageManager
                                    val launchIntent = packageManager.getLaunchIntentForPackage(pkgName)
                                    if (launchIntent != null) {
                                        ctx.startActivity(launchIntent)
                                        // Returning here skips opening the URL once the installed
                                        // app has started.
                                        return
                                    }
                                } catch (e: Exception) {
                                    // Ignore
                                }
                            }

                            val uri = Uri.parse(url)
                            val gpIntent = Intent(Intent.ACTION_VIEW, uri)
                            // NO_HISTORY keeps the viewer off the back stack, and MULTIPLE_TASK
                            // with NEW_DOCUMENT opens it as a separate task.
                            gpIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                            try {
                                ctx.startActivity(gpIntent)
                            } catch (e: Exception) {
                                // The retry drops the flags; an exception from this second start
                                // is not caught.
                                val webIntent = Intent(Intent.ACTION_VIEW, uri)
                                ctx.startActivity(webIntent)
                            }
                        }
                    }
                }
            }
            dlg.show(activity.supportFragmentManager, "other_apk")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activity = activity ?: return

        rvPaintingTaskList = view.findViewById(R.id.rv_painting_task_list)
        adapter = PaintingTaskBriefAdapter(activity)
        adapter.listener = taskClickListener
        rvPaintingTaskList.adapter = adapter

        // Prefetching only when scrolling becomes idle avoids work on every scrolled frame.
        rvPaintingTaskList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {}

            override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    preloadVisibleItems()
                }
            }
        })

        // The span count of 2 must match the column count given to GridSpacingDecoration.
        layoutManager = GridLayoutManager(activity, 2)
        layoutManager.orientation = GridLayoutManager.VERTICAL

        rvPaintingTaskList.layoutManager = layoutManager

        // The vertical margin separates rows, and the half horizontal margin is used as side
        // padding for each column.
        val divideSize = resources.getDimensionPixelSize(R.dimen.daily_task_brief_item_vertical_margin)
        val padding = resources.getDimensionPixelSize(R.dimen.daily_task_brief_item_horizontal_half_margin)
        val decoration = GridSpacingDecoration(2, divideSize, padding)
        rvPaintingTaskList.addItemDecoration(decoration)

        loadingView = view.findViewById(R.id.loading)

        val foundEmptyView = view.findViewById<View>(R.id.empty)
        emptyView = foundEmptyView

        // The retry button is wired only when the empty view is a ListNoDataView.
        val listNoDataView = foundEmptyView as? ListNoDataView
        listNoDataView?.setButtonOnClickListener(NoDataButtonClickListener(this))

        val loadingAdView = view.findViewById<LoadingView>(R.id.loading_ad)
        val foundRefreshLayout = view.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        refreshLayout = foundRefreshLayout
        // The refresh layout may be absent from the layout, so the listeners are attached only
        // when it is found.
        foundRefreshLayout?.setOnRefreshListener(RefreshLayoutListener(this))
        foundRefreshLayout?.setOnLoadMoreListener(RefreshLayoutCallback(this))
    }
}
