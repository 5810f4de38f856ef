/*
 * Singleton repository that caches painting task loaders and task lists in static maps and lazily
 * created list states, shared by all callers. getPaintingTask hands out one loader per task id and
 * seeds a new loader with a brief that findTaskBrief finds among lists already loaded.
 * refreshTaskLists and refreshAllTasks reload lists that already exist. onDownloadComplete
 * restarts a cached loader's fetch on a background thread and posts its states to LiveData.
 * requestTaskList starts a background Completable whose outcome is not written back into any
 * cache.
 */
package com.ixvonix.lib;

import android.app.Application;
import android.text.TextUtils;

import com.norsalix.art.model.ModuleContentItems;
import com.norsalix.art.model.PaintingTask;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.model.PaintingTaskBriefList;

import java.util.LinkedHashMap;
import java.util.Map;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.PagedList;
import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class PaintingTaskRepository {
    public static final PaintingTaskRepository INSTANCE = new PaintingTaskRepository();
    public static final String TAG = "h";
    /**
     * Module content resources keyed by string; findTaskBrief searches them last, after the paged
     * lists.
     */
    public static final Map<String, TaskResource> resourceCache = new LinkedHashMap();
    /**
     * One PaintingTaskLoader per task id; this class only adds entries, in getPaintingTask.
     */
    public static Map<String, PaintingTaskLoader> taskCache = new LinkedHashMap();
    public static final TaskStateHolder taskListState = new TaskStateHolder();
    /**
     * Built on the first getTaskListState call; isInitialized lets findTaskBrief skip this state
     * without creating it.
     */
    public static final Lazy<PaintingTaskState> taskListStateFlow = LazyKt.lazy(TaskStateSupplier.INSTANCE);
    public static final Lazy taskListStateAccessor;

    /**
     * Built by TaskStateFactory.FEATURED_LIST on first read; the static block sets
     * featuredListAccessor to this same Lazy object.
     */
    public static final Lazy<TaskListState> featuredListFlow;

    public static final Lazy featuredListAccessor;

    public static final Lazy<TaskListState> popularListFlow;

    public static final Lazy popularListAccessor;

    public static final Lazy<TaskListState> latestListFlow;

    public static final Lazy latestListAccessor;
    /**
     * Paged task lists keyed by string; findTaskBrief searches them and refreshAllTasks refreshes
     * each one.
     */
    public static final Map<String, TaskListResource> listCache = new LinkedHashMap();

    /**
     * The first read creates the list, and from then on isInitialized on the matching flow field
     * is true.
     */
    public final TaskListState getFeaturedTaskList() {
        return (TaskListState) featuredListAccessor.getValue();
    }

    public final TaskListState getPopularTaskList() {
        return (TaskListState) popularListAccessor.getValue();
    }

    public final TaskListState getLatestTaskList() {
        return (TaskListState) latestListAccessor.getValue();
    }

    /**
     * Passed to LazyKt.lazy; each invoke builds a new PaintingTaskState, but the Lazy calls it at
     * most once.
     */
    public static final class TaskStateSupplier extends Lambda implements Function0 {
        public static final TaskStateSupplier INSTANCE = new TaskStateSupplier();

        public TaskStateSupplier() {
            super(0);
        }

        @Override
        public Object invoke() {
            return new PaintingTaskState();
        }
    }

    public final PaintingTaskState getTaskListState() {
        return (PaintingTaskState) taskListStateAccessor.getValue();
    }

    /**
     * Each constant maps its index in reverse to the TaskListState argument, e.g. LATEST_LIST (0)
     * builds TaskListState(2) and FEATURED_LIST (2) builds TaskListState(0).
     */
    public static final class TaskStateFactory extends Lambda implements Function0 {
        public final int index;

        public static final TaskStateFactory LATEST_LIST = new TaskStateFactory(0);
        public static final TaskStateFactory POPULAR_LIST = new TaskStateFactory(1);
        public static final TaskStateFactory FEATURED_LIST = new TaskStateFactory(2);

        @Override
        public final Object invoke() {
            int i = this.index;
            if (i == 0) {
                return new TaskListState(2);
            }
            if (i == 1) {
                return new TaskListState(1);
            }
            if (i == 2) {
                return new TaskListState(0);
            }
            // Any other index throws a NullPointerException, because throwing null does so.
            throw null;
        }

        public TaskStateFactory(int i) {
            super(0);
            this.index = i;
        }
    }

    public interface ResultListener {
        void onResult(boolean result);
    }

    /**
     * Returns the LiveData of the loader for this id, so repeated calls with the same id share one
     * LiveData while the loader stays in taskCache.
     */
    public final MutableLiveData<Resource<PaintingTask>> getPaintingTask(Application appContext, String id) {
        Intrinsics.checkNotNullParameter(appContext, "appContext");
        Intrinsics.checkNotNullParameter(id, "id");
        PaintingTaskLoader paintingTaskLoader = taskCache.get(id);
        if (paintingTaskLoader != null) {
            // A cached loader has loadTask called again before its LiveData is returned; this
            // method does not call loadTask on a new loader.
            paintingTaskLoader.loadTask();
            return paintingTaskLoader.stateLiveData;
        }
        // The brief is null when no loaded list holds the id, and the new loader then gets null.
        PaintingTaskBrief brief = findTaskBrief(id);
        PaintingTaskLoader newLoader = new PaintingTaskLoader(appContext, id, brief);
        taskCache.put(id, newLoader);
        return newLoader.stateLiveData;
    }

    /**
     * Searches in order: the task list state, popular, featured and latest lists, each paged list
     * in listCache, then each resource in resourceCache; the first brief whose id matches wins.
     */
    public final PaintingTaskBrief findTaskBrief(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        // The isInitialized guards skip lists that have never been read, so searching never
        // creates one.
        if (taskListStateFlow.isInitialized()) {
            Resource resource = getTaskListState().liveData.getValue();
            // Only SUCCESS resources are searched; loading or error states fall through to the
            // next source.
            if (resource != null && resource.status == LoadState.SUCCESS) {
                PaintingTaskBriefList briefList = (PaintingTaskBriefList) resource.data;
                // A successful list with null data ends the whole search with null, and later
                // sources are not tried.
                if (briefList == null) {
                    return null;
                }
                for (PaintingTaskBrief brief : briefList.getFullList()) {
                    if (Intrinsics.areEqual(brief.getId(), id)) {
                        return brief;
                    }
                }
            }
        }
        if (popularListFlow.isInitialized()) {
            Resource resource = getPopularTaskList().liveData.getValue();
            if (resource != null && resource.status == LoadState.SUCCESS) {
                PaintingTaskBriefList briefList = (PaintingTaskBriefList) resource.data;
                if (briefList == null) {
                    return null;
                }
                for (PaintingTaskBrief brief : briefList.getFullList()) {
                    if (Intrinsics.areEqual(brief.getId(), id)) {
                        return brief;
                    }
                }
            }
        }
        if (featuredListFlow.isInitialized()) {
            Resource resource = getFeaturedTaskList().liveData.getValue();
            if (resource != null && resource.status == LoadState.SUCCESS) {
                PaintingTaskBriefList briefList = (PaintingTaskBriefList) resource.data;
                if (briefList == null) {
                    return null;
                }
                for (PaintingTaskBrief brief : briefList.getFullList()) {
                    if (Intrinsics.areEqual(brief.getId(), id)) {
                        return brief;
                    }
                }
            }
        }
        if (latestListFlow.isInitialized()) {
            Resource resource = getLatestTaskList().liveData.getValue();
            if (resource != null && resource.status == LoadState.SUCCESS) {
                PaintingTaskBriefList briefList = (PaintingTaskBriefList) resource.data;
                if (briefList == null) {
                    return null;
                }
                for (PaintingTaskBrief brief : briefList.getFullList()) {
                    if (Intrinsics.areEqual(brief.getId(), id)) {
                        return brief;
                    }
                }
            }
        }
        for (Map.Entry<String, TaskListResource> entry : listCache.entrySet()) {
            Resource resource = entry.getValue().liveData.getValue();
            if (resource != null && resource.status == LoadState.SUCCESS) {
                Iterable pages = (PagedList) resource.data;
                // Unlike the lists above, a null page list here is skipped and the loop moves on
                // to the next entry.
                if (pages == null) {
                    continue;
                }
                for (PaintingTaskBrief brief : (Iterable<PaintingTaskBrief>) pages) {
                    if (Intrinsics.areEqual(brief.getId(), id)) {
                        return brief;
                    }
                }
            }
        }
        for (Map.Entry<String, TaskResource> entry : resourceCache.entrySet()) {
            Resource resource = entry.getValue().liveData.getValue();
            if (resource != null && resource.status == LoadState.SUCCESS) {
                ModuleContentItems moduleContentItems = (ModuleContentItems) resource.data;
                if (moduleContentItems == null) {
                    return null;
                }
                for (PaintingTaskBrief brief : moduleContentItems.getItems()) {
                    if (Intrinsics.areEqual(brief.getId(), id)) {
                        return brief;
                    }
                }
            }
        }
        return null;
    }

    static {
        // Allocated but never stored
        new LinkedHashMap<>();
        // Each flow field shares one Lazy with its accessor, so a read through the accessor is
        // what makes the flow report isInitialized.
        Lazy<TaskListState> featuredLazy = LazyKt.lazy(TaskStateFactory.FEATURED_LIST);
        featuredListFlow = featuredLazy;
        featuredListAccessor = featuredLazy;
        Lazy<TaskListState> popularLazy = LazyKt.lazy(TaskStateFactory.POPULAR_LIST);
        popularListFlow = popularLazy;
        popularListAccessor = popularLazy;
        Lazy<TaskListState> latestLazy = LazyKt.lazy(TaskStateFactory.LATEST_LIST);
        latestListFlow = latestLazy;
        latestListAccessor = latestLazy;
        taskListStateAccessor = taskListStateFlow;
    }

    /**
     * Returns at once; TaskRequest runs on the io scheduler and completes on the main thread, and
     * the int argument is passed on unchanged.
     */
    public final void requestTaskList(String taskId, String taskListKey, int i) {
        Intrinsics.checkNotNullParameter(taskId, "taskId");
        Intrinsics.checkNotNullParameter(taskListKey, "taskListKey");
        Completable.create(new TaskRequest(taskId, taskListKey, i)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new TaskDownloadObserver());
    }

    /**
     * Subscriber for requestTaskList; none of its callbacks changes repository state or keeps the
     * Disposable.
     */
    public static final class TaskDownloadObserver implements CompletableObserver {
        @Override
        public void onSubscribe(Disposable disposable) {
            Intrinsics.checkNotNullParameter(disposable, "d");
        }

        @Override
        public void onError(Throwable e) {
            Intrinsics.checkNotNullParameter(e, "e");
            String tag = PaintingTaskRepository.TAG;
            e.getMessage();
        }

        @Override
        public void onComplete() {
        }
    }

    /**
     * Refreshes only lists already created, so it never builds one; the task list state behind
     * getTaskListState is not refreshed here.
     */
    public final void refreshTaskLists() {
        if (latestListFlow.isInitialized()) {
            getLatestTaskList().refresh();
        }
        if (featuredListFlow.isInitialized()) {
            getFeaturedTaskList().refresh();
        }
        if (popularListFlow.isInitialized()) {
            getPopularTaskList().refresh();
        }
    }

    /**
     * Calls refresh(true) on every paged list cached in listCache.
     */
    public final void refreshAllTasks() {
        for (Map.Entry<String, TaskListResource> entry : listCache.entrySet()) {
            entry.getValue().refresh(true);
        }
    }

    /**
     * Restarts loading for a cached task; an id with no loader in taskCache is ignored.
     */
    public final void onDownloadComplete(String taskId) {
        Intrinsics.checkNotNullParameter(taskId, "taskId");
        PaintingTaskLoader paintingTaskLoader = taskCache.get(taskId);
        if (paintingTaskLoader != null) {
            // Progress goes to 90 before the id check, so it is set even when the load then fails.
            paintingTaskLoader.setProgress(90);
            // TextUtils.isEmpty is true for null or an empty id; then ERROR is posted and an
            // exception recorded, e.g. a null id gives "Invalid data null", and no download
            // starts.
            if (TextUtils.isEmpty(paintingTaskLoader.taskId)) {
                paintingTaskLoader.stateLiveData.postValue(new Resource(LoadState.ERROR, (PaintingTask) null, "Invalid data"));
                FirebaseCrashlytics.getInstance().recordException(new RuntimeException(Intrinsics.stringPlus("Invalid data ", paintingTaskLoader.taskId)));
                return;
            }
            // Disposing the previous load stops it from posting results after this new one starts.
            Disposable disposable = paintingTaskLoader.loadDisposable;
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
            // postValue can be called off the main thread; LOADING is posted before the new
            // download subscribes.
            paintingTaskLoader.stateLiveData.postValue(new Resource(LoadState.LOADING, (PaintingTask) null, (String) null));
            // PaintingTaskDownloader runs on the io scheduler, and TaskResultObserver gets its
            // results on the main thread.
            Observable.create(new PaintingTaskDownloader(paintingTaskLoader)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new TaskResultObserver(paintingTaskLoader));
        }
    }
}
