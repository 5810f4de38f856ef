/*
 * Shows a two-column grid of painting tasks, either in progress or achieved, chosen by the
 * "extra_show_achieved" argument. onCreate builds a view model for this fragment in that mode and
 * observes its task list, then observes the task set shared through the activity. onViewCreated
 * sets up the grid, its spacing and the empty-state view. A click opens a detail dialog unless the
 * task's id is in handledTaskIds, and it logs analytics events either way.
 */
package com.ixvonix.lib;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsalix.art.coloring.color.number.paint.fantasy.R;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.view.ListNoDataView;

import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

/**
 * Local task list
 */
public final class LocalTaskListFragment extends Fragment {

    public static final String TAG = LocalTaskListFragment.class.getSimpleName();

    public static final LocalTaskListFragment instance = null;

    public View emptyView;
    public RecyclerView rvPaintingTaskList;
    public LocalTaskListViewModel viewModel;
    public ProcessingTaskSetViewModel activityViewModel;
    public GridPreloadAdapter paintingTaskAdapter;

    /**
     * A click on a task whose id is in this set does not open the detail dialog.
     */
    public final Set<String> handledTaskIds = new LinkedHashSet<>();

    /**
     * Returns 0 when there is no arguments bundle, and Bundle.getInt also gives 0 for a missing
     * key, so 0 is the default mode. The empty-view text and the analytics treat any non-zero
     * value as achieved.
     */
    public final int getMode() {
        final Bundle extra = getArguments();
        return extra == null ? 0 : extra.getInt("extra_show_achieved");
    }
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            LocalTaskListViewModelFactory factory = new LocalTaskListViewModelFactory(getMode());
            LocalTaskListViewModel localViewModel = new ViewModelProvider(this, factory).get(LocalTaskListViewModel.class);
            viewModel = localViewModel;
            // Page 1 observes achievedTasks, while 0 and every other value use inProgressTasks.
            // The value read is itself observed, so it must already be set, or observe throws
            // NullPointerException.
            int page = localViewModel.page;
            (page != 0 ? page != 1 ? localViewModel.inProgressTasks.getValue()
                    : localViewModel.achievedTasks.getValue()
                    : localViewModel.inProgressTasks.getValue())
                    .observe(this, new TaskListObserver(this));
            FragmentActivity activity = getActivity();
            ProcessingTaskSetViewModel taskSetViewModel;
            // A detached fragment has no activity. That case becomes an Exception, which the catch
            // below rethrows unchanged through sneakyThrow.
            if (activity == null) {
                taskSetViewModel = null;
            } else {
                taskSetViewModel = new ViewModelProvider(activity).get(ProcessingTaskSetViewModel.class);
            }
            if (taskSetViewModel == null) {
                throw new Exception("Invalid Activity");
            }
            activityViewModel = taskSetViewModel;
            taskSetViewModel.taskSet.observe(this, new TaskSetObserver(this));
            Analytics.logEvent("MyWorks_onCreate");
        } catch (Throwable thrown) {
            // sneakyThrow always throws and never returns, so this throw only tells the compiler
            // that the method ends here.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_painting_task_list_offline, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentActivity activity = getActivity();
        // With no activity nothing is set up, so rvPaintingTaskList, paintingTaskAdapter and
        // emptyView stay null.
        if (activity == null) return;

        rvPaintingTaskList = view.findViewById(R.id.rv_painting_task_list);
        paintingTaskAdapter = new GridPreloadAdapter(activity, true, false, false, false, 0, false, 0, false, null);
        paintingTaskAdapter.setListener(taskClickListener);
        rvPaintingTaskList.setAdapter(paintingTaskAdapter);

        GridLayoutManager manager = new GridLayoutManager(activity, 2);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Items of view type 4 take both of the 2 spans and fill a whole row; every other
                // item takes one span, so two fit side by side.
                return paintingTaskAdapter.getItemViewType(position) == 4 ? 2 : 1;

            }
        });
        rvPaintingTaskList.setLayoutManager(manager);
        // The first argument matches the span count of 2 given to the layout manager.
        GridSpacingDecoration divider = new GridSpacingDecoration(2,
                getResources().getDimensionPixelSize(R.dimen.daily_task_brief_item_vertical_margin),
                getResources().getDimensionPixelSize(R.dimen.daily_task_brief_item_horizontal_half_margin));
        rvPaintingTaskList.addItemDecoration(divider);

        emptyView = view.findViewById(R.id.empty);
        // The empty view is given texts and a button only when it is a ListNoDataView; otherwise
        // it stays as inflated.
        ListNoDataView emptyListView = emptyView instanceof ListNoDataView ? ((ListNoDataView) emptyView) : null;
        if (emptyListView != null) {
            // Mode 0 picks the in-progress title and subtitle, and any other mode picks the
            // achieved ones.
            emptyListView.setTitleAndDescription(
                    getMode() == 0 ? R.string.empty_message_in_progress_title : R.string.empty_message_achieved_title,
                    getMode() == 0 ? R.string.empty_message_in_progress_subtitle : R.string.empty_message_achieved_subtitle
            );
            emptyListView.setButtonText(R.string.empty_message_button);
            emptyListView.setButtonOnClickListener(new EmptyViewClickListener(this, activity));
        }
    }

    public final GridPreloadAdapter.TaskListener taskClickListener = new GridPreloadAdapter.TaskListener() {
        @Override
        public void onScrollChanged(float dx, float dy) {

        }

        @Override
        public void onItemClicked(PaintingTaskBrief task) {
            Intrinsics.checkNotNullParameter(task, "task");
            if (handledTaskIds.contains(task.getId())) {

                task.getId();
            } else {
                PaintingDetailDialogFragment dialog = PaintingDetailDialogFragment.Companion.newInstance(task.getId());

                dialog.setDialogCancelable(false);

                // The dialog is shown only while the fragment is attached, because
                // getChildFragmentManager needs a host.
                if (isAdded()) {
                    dialog.show(getChildFragmentManager(), "task_detail_dialog");
                }
            }
            // Both analytics events are logged for every click, whether or not the dialog opened.
            Bundle bundle = new Bundle();
            bundle.putString("cardName", task.getId());
            Analytics.logEvent("MyWorks_onClick", bundle);
            Bundle params = new Bundle();
            params.putString("from", getMode() == 0 ? "in progress" : "achieved");
            Analytics.logEvent("Image_onClick", params);
        }

        @Override
        public void onCollectToggled(PaintingTaskBrief task, boolean z) {
            Intrinsics.checkNotNullParameter(task, "task");
        }
    };

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
