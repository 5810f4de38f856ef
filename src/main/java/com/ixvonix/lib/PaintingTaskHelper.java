/*
 * Singleton facade over the app database for painting tasks. It maps task resource rows into
 * PaintingTaskBrief objects, inserts task resources and execution records, updates collect state
 * and deletes tasks by id. It also holds shared MutableLiveData fields for task lists and for
 * download, execute and finish flags. Class initialization creates all of these and launches a
 * coroutine on the IO dispatcher that subscribes TaskLoadObserver to the task DAO's loadAll. As a
 * result, the first touch of any member starts a full task load. The query methods call the DAOs
 * directly on the caller's thread.
 */
package com.ixvonix.lib;

import com.norsalix.art.database.AppDataBase;
import com.norsalix.art.database.TaskResourceDao;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.model.ResourceStatus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import androidx.lifecycle.MutableLiveData;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlin.jvm.internal.Intrinsics;

/**
 * Reads and writes the stored info of painting tasks.
 */
public final class PaintingTaskHelper {

    /**
     * Assigned first in the static block, before the LiveData fields and the startup load.
     */
    public static final PaintingTaskHelper INSTANCE;

    /**
     * Both lists start as null until something sets a value, so observers must handle a null list.
     */
    public static final MutableLiveData<List<PaintingTaskBrief>> paintingTasks;
    public static final MutableLiveData<List<PaintingTaskBrief>> resourceTasks;

    /**
     * The flags start as Boolean.FALSE rather than null.
     */
    public final static MutableLiveData<Boolean> isDownloading;
    public final static MutableLiveData<Boolean> isExecuting;
    public final static MutableLiveData<Boolean> isFinished;


    // --------------------------------------
    // Initialization
    // --------------------------------------

    static {
        INSTANCE = new PaintingTaskHelper();
        paintingTasks = new MutableLiveData<>(null);
        resourceTasks = new MutableLiveData<>(null);
        isDownloading = new MutableLiveData<>(Boolean.FALSE);
        isExecuting = new MutableLiveData<>(Boolean.FALSE);
        isFinished = new MutableLiveData<>(Boolean.FALSE);
        // GlobalScope ties the startup load to no lifecycle, so it is not cancelled with any
        // screen or component.
        CoroutineScope scope = GlobalScope.INSTANCE;
        CoroutineDispatcher dispatcher = Dispatchers.getIO();
        @DebugMetadata(c = "com.norsalix.art.manager.PaintingTaskHelper$1", f = "PaintingTaskHelper.kt", l = {}, m = "invokeSuspend")
        final class StartupTask extends SuspendLambda implements Function2<Object, Object, Object> {
            @Override
            public Object invoke(Object coroutineScope, Object continuation) {
                // Builds a fresh task and runs its body directly with Unit, ignoring the scope
                // argument.
                StartupTask task = new StartupTask((Continuation) continuation);
                Unit unit = Unit.INSTANCE;
                task.invokeSuspend(unit);
                return unit;
            }

            @Override
            public final Object invokeSuspend(Object result) {
                // Rethrows if the coroutine was resumed with a failure, before any database work
                // starts.
                ResultKt.throwOnFailure(result);
                AppDataBase.Companion.getInstance().taskDao().loadAll().subscribe(TaskLoadObserver.INSTANCE);
                return Unit.INSTANCE;
            }

            public StartupTask(Continuation<? super StartupTask> continuation) {
                // Arity 2 matches Function2, which takes the scope and the continuation.
                super(2, (Continuation) continuation);
            }

            @Override
            public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
                // Each create call returns a new instance, and the passed value is not used.
                return (Continuation<Unit>) (Continuation) new StartupTask((Continuation) continuation);
            }
        }
        // Launched during class initialization, so the first access to any member of this
        // class starts loading all tasks.
        CommonUtils.launchDefault(scope, dispatcher, null, new StartupTask(null), 2, null);
    }

    // --------------------------------------
    // Methods
    // --------------------------------------

    public final int getSectionCount(String taskId) {
        // A null taskId throws here, before the database is touched.
        Intrinsics.checkNotNullParameter(taskId, "id");
        return AppDataBase.Companion.getInstance().executeStateDao().getSectionCount(taskId);
    }

    /**
     * Get task brief by given id from the database if it has one; one preset id has a built-in brief
     */
    public final PaintingTaskBrief getTaskBrief(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        TaskResourceEntity taskResource = AppDataBase.Companion.getInstance().taskResourceDao().getById(id);
        Object obj = null;
        // With no stored row, only the one preset id gets a built-in brief. Any other missing id
        // returns null.
        if (taskResource == null) {
            if (Intrinsics.areEqual(id, "W-LXjsHvUT")) {
                String preview = "https://cdn.pixelpaint.example/terminal/online/20200820/A1AuBMS1Em-1597919147.thumbs.jpg";
                String previewClean = "https://cdn.pixelpaint.example/terminal/online/20200820/BSLmYGd3mX-1597919152.jpg";
                String url = "https://cdn.pixelpaint.example/terminal/online/20200820/NPAeXEqZJ3-1597919146.7VoPsjlLn4";
                // Built with the same placeholder arguments as stored rows, then the setters fill
                // the collect and display fields just as for a database row.
                obj = new PaintingTaskBrief("W-LXjsHvUT", "nora_theme_wing_purple_love", null, null, preview, previewClean, url, 0, "", 0, 0, 0, null, 0, null, null);
                ((PaintingTaskBrief) obj).setCollect(0);
                ((PaintingTaskBrief) obj).setCollectTime(0L);
                ((PaintingTaskBrief) obj).setSub_script(5);
                ((PaintingTaskBrief) obj).setTaskType(0);
                ((PaintingTaskBrief) obj).setPreviewAnimation(null);
                ((PaintingTaskBrief) obj).setShowGray(0);
            }
            return (PaintingTaskBrief) obj;
        }
        PaintingTaskBrief collectTaskBrief = new PaintingTaskBrief(taskResource.id, taskResource.title, null, null, taskResource.preview, taskResource.previewClean, taskResource.url, 0, "", 0, 0, 0, null, 0, null, null);
        // collect is a nullable Long narrowed to int. A null maps to 0, 1 stays 1, and a value
        // beyond int range wraps on the cast.
        Long l = taskResource.collect;
        collectTaskBrief.setCollect(l != null ? (int) l.longValue() : 0);
        Long l2 = taskResource.collectTime;
        collectTaskBrief.setCollectTime(l2 != null ? l2.longValue() : 0);
        collectTaskBrief.setSub_script(taskResource.subScript);
        collectTaskBrief.setTaskType(taskResource.taskType);
        collectTaskBrief.setPreviewAnimation(taskResource.previewAnimation);
        collectTaskBrief.setShowGray(taskResource.showGray);
        return collectTaskBrief;
    }

    public final List<ExecuteState> getExecutionRecords() {
        return AppDataBase.Companion.getInstance().executeStateDao().getAll();
    }

    /**
     * Get all task briefs from the database
     */
    public final List<PaintingTaskBrief> getAllTaskBriefs() {
        Iterable<TaskResourceEntity> entities = AppDataBase.Companion.getInstance().taskResourceDao().getAll();
        // An empty table gives an empty list, not null. The preset brief from getTaskBrief is
        // never added here.
        ArrayList arrayList = new ArrayList();
        Iterator it = entities.iterator();
        while (it.hasNext()) {
            TaskResourceEntity taskResourceEntity = (TaskResourceEntity) it.next();
            PaintingTaskBrief paintingTaskBrief = new PaintingTaskBrief(taskResourceEntity.id, taskResourceEntity.title, null, null, taskResourceEntity.preview, taskResourceEntity.previewClean, taskResourceEntity.url, 0, "", 0, 0, 0, null, 0, null, null);
            Long l = taskResourceEntity.collect;
            paintingTaskBrief.setCollect(l != null ? (int) l.longValue() : 0);
            Long l2 = taskResourceEntity.collectTime;
            paintingTaskBrief.setCollectTime(l2 != null ? l2.longValue() : 0);
            paintingTaskBrief.setSub_script(taskResourceEntity.subScript);
            paintingTaskBrief.setPreviewAnimation(taskResourceEntity.previewAnimation);
            paintingTaskBrief.setShowGray(taskResourceEntity.showGray);
            paintingTaskBrief.setTaskType(taskResourceEntity.taskType);
            arrayList.add(paintingTaskBrief);
        }
        return arrayList;
    }

    public final int deleteTaskResource(String taskId) {
        Intrinsics.checkNotNullParameter(taskId, "id");
        // Returns the count the DAO reports for the delete.
        return AppDataBase.Companion.getInstance().taskResourceDao().deleteById(taskId);
    }

    /** Stores the brief's collect flag and time, adding the brief when it has no row yet. */
    public final void updateCollect(PaintingTaskBrief brief) {
        TaskResourceDao dao = AppDataBase.Companion.getInstance().taskResourceDao();
        // A row must exist before the update can change anything. A missing brief is inserted
        // first with ResourceStatus.None, then its collect values are written.
        if (dao.findById(brief.getId()) == null) {
            insertTask(brief, ResourceStatus.None);
        }
        dao.updateCollect(brief.getId(), brief.isCollect(), brief.getCollectTime());
    }

    public final long insertExecution(String taskId, String executedSectionsInfo, ExecuteStatus status, int sectionCount) {
        Intrinsics.checkNotNullParameter(taskId, "id");
        Intrinsics.checkNotNullParameter(executedSectionsInfo, "executedSectionsInfo");
        Intrinsics.checkNotNullParameter(status, "status");
        // The status is stored by enum name and stamped with the current time. Renaming an
        // ExecuteStatus constant changes what gets written.
        ExecuteState record = new ExecuteState(taskId, executedSectionsInfo, status.name(), System.currentTimeMillis(), sectionCount);
        return AppDataBase.Companion.getInstance().executeStateDao().insert(record);
    }

    /**
     * Stores <[taskBrief]> with the given resource status in the database
     */
    public final long insertTask(PaintingTaskBrief taskBrief, ResourceStatus resourceStatus) {
        Intrinsics.checkNotNullParameter(taskBrief, "taskBrief");
        Intrinsics.checkNotNullParameter(resourceStatus, "status");
        // The resource status is stored by its enum name. Collect and collect time are not taken
        // from the brief here; updateCollect writes them.
        TaskResourceEntity taskResourceEntity = new TaskResourceEntity(taskBrief.getId(), taskBrief.getTitle(), taskBrief.getPreview(), taskBrief.getPreviewClean(), taskBrief.getUrl(), resourceStatus.name(), null, null, null, taskBrief.getSub_script(), taskBrief.getTaskType(), taskBrief.getPreviewAnimation(), taskBrief.getShowGray(), 448);
        return AppDataBase.Companion.getInstance().taskResourceDao().insert(taskResourceEntity);
    }

    /**
     * Callback shape for reporting a typed result or a Throwable.
     */
    public interface ExecutedInfo<T> {
        void onError(Throwable throwable);

        void onSuccess(T result);
    }

}
