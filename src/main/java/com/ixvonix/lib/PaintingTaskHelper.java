package com.ixvonix.lib;

import com.norsalix.art.database.AppDataBase;
import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.model.ResourceStatus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

/**
 * Reads and writes the stored info of painting tasks.
 */
public final class PaintingTaskHelper {

    public static final PaintingTaskHelper INSTANCE;

    public static final LiveCache<Purchase> paintingTasks;
    public static final LiveCache<Purchase> resourceTasks;

    /**
     * All three flags start as FALSE; both task caches start as null.
     */
    public final static LiveCache<Boolean> isDownloading;
    public final static LiveCache<Boolean> isExecuting;
    public final static LiveCache<Boolean> isFinished;


    // --------------------------------------
    // Initialization
    // --------------------------------------

    static {
        INSTANCE = new PaintingTaskHelper();
        paintingTasks = new LiveCache<>(null);
        resourceTasks = new LiveCache<>(null);
        isDownloading = new LiveCache<>(Boolean.FALSE);
        isExecuting = new LiveCache<>(Boolean.FALSE);
        isFinished = new LiveCache<>(Boolean.FALSE);
        ct2 scope = ct2.a;
        is2 dispatcher = ss2.a;
        @oo2(c = "com.norsalix.art.manager.PaintingTaskHelper$1", f = "PaintingTaskHelper.kt", l = {}, m = "invokeSuspend")
        final class StartupTask extends ro2 implements lp2 {
            @Override
            public Object b(Object coroutineScope, Object continuation) {
                // Builds a fresh StartupTask and runs invokeSuspend directly with the unit value.
                StartupTask task = new StartupTask((eo2) continuation);
                nn2 unit = nn2.a;
                task.invokeSuspend(unit);
                return unit;
            }

            @Override
            public final Object invokeSuspend(Object result) {
                nq1.X0(result);
                // Subscribing TaskLoadObserver to loadAll() is the whole work of this task.
                AppDataBase.Companion.getInstance().taskDao().loadAll().subscribe(TaskLoadObserver.INSTANCE);
                return nn2.a;
            }

            public StartupTask(eo2<? super StartupTask> continuation) {
                super(2, (eo2) continuation);
            }

            @Override
            public final eo2<nn2> create(Object value, eo2<?> continuation) {
                return (eo2<nn2>) (eo2) new StartupTask((eo2) continuation);
            }
        }
        // Handed to nq1.x0 during class initialization, so the first access to any member of this
        // class starts loading all tasks.
        nq1.x0(scope, ru2.c, null, new StartupTask(null), 2, null);
    }

    // --------------------------------------
    // Methods
    // --------------------------------------

    public final int getSectionCount(String taskId) {
        Intrinsics.checkNotNullParameter(taskId, "id");
        return AppDataBase.Companion.getInstance().executeStateDao().getSectionCount(taskId);
    }

    /**
     * Get task brief by given id from the database if it has one; one preset id has a built-in brief
     */
    public final PaintingTaskBrief getTaskBrief(String id) {
        // Returns null when no resource is stored for id, unless id is the one preset id below.
        Intrinsics.checkNotNullParameter(id, "id");
        TaskResourceEntity taskResource = AppDataBase.Companion.getInstance().taskResourceDao().getById(id);
        Object obj = null;
        if (taskResource == null) {
            // Only this id gets a built-in brief; any other unknown id falls through with obj
            // still null.
            if (Intrinsics.areEqual(id, "W-LXjsHvUT")) {
                String preview = "https://cdn.pixelpaint.example/terminal/online/20200820/A1AuBMS1Em-1597919147.thumbs.jpg";
                String previewClean = "https://cdn.pixelpaint.example/terminal/online/20200820/BSLmYGd3mX-1597919152.jpg";
                String url = "https://cdn.pixelpaint.example/terminal/online/20200820/NPAeXEqZJ3-1597919146.7VoPsjlLn4";
                obj = new PaintingTaskBrief("W-LXjsHvUT", "nora_theme_wing_purple_love", null, null, preview, previewClean, url, 0, null, 0, 0, 0, null, 0, null, null, 65420, null);
                ((PaintingTaskBrief) obj).setCollect(0);
                ((PaintingTaskBrief) obj).setCollectTime(0L);
                ((PaintingTaskBrief) obj).setSub_script(5);
                ((PaintingTaskBrief) obj).setTaskType(0);
                ((PaintingTaskBrief) obj).setPreviewAnimation(null);
                ((PaintingTaskBrief) obj).setShowGray(0);
            }
            return (PaintingTaskBrief) obj;
        }
        PaintingTaskBrief collectTaskBrief = new PaintingTaskBrief(taskResource.id, taskResource.title, null, null, taskResource.preview, taskResource.previewClean, taskResource.url, 0, null, 0, 0, 0, null, 0, null, null, 65420, null);
        Long l = taskResource.collect;
        // A null collect becomes 0. The int cast keeps only the low 32 bits of larger values.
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
        // Uses the same field mapping as getTaskBrief, one brief per stored row. An empty table
        // gives an empty list.
        Iterable<TaskResourceEntity> entities = AppDataBase.Companion.getInstance().taskResourceDao().getAll();
        ArrayList arrayList = new ArrayList();
        Iterator it = entities.iterator();
        while (it.hasNext()) {
            TaskResourceEntity taskResourceEntity = (TaskResourceEntity) it.next();
            PaintingTaskBrief paintingTaskBrief = new PaintingTaskBrief(taskResourceEntity.id, taskResourceEntity.title, null, null, taskResourceEntity.preview, taskResourceEntity.previewClean, taskResourceEntity.url, 0, null, 0, 0, 0, null, 0, null, null, 65420, null);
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

    public final long insertExecution(String taskId, String skipSections, ExecuteStatus status, int sectionCount) {
        Intrinsics.checkNotNullParameter(taskId, "id");
        Intrinsics.checkNotNullParameter(skipSections, "executedSectionsInfo");
        Intrinsics.checkNotNullParameter(status, "status");
        // The status is stored by enum constant name with the current time in milliseconds.
        // Renaming an ExecuteStatus constant changes what gets written.
        ExecuteState record = new ExecuteState(taskId, skipSections, status.name(), System.currentTimeMillis(), sectionCount);
        return AppDataBase.Companion.getInstance().executeStateDao().insert(record);
    }

    /**
     * Stores <[taskBrief]> with the given resource status in the database
     */
    public final long insertTask(PaintingTaskBrief taskBrief, ResourceStatus resourceStatus) {
        Intrinsics.checkNotNullParameter(taskBrief, "taskBrief");
        Intrinsics.checkNotNullParameter(resourceStatus, "status");
        // The status is stored as its enum constant name, so renaming a ResourceStatus constant
        // changes the stored value.
        TaskResourceEntity taskResourceEntity = new TaskResourceEntity(taskBrief.getId(), taskBrief.getTitle(), taskBrief.getPreview(), taskBrief.getPreviewClean(), taskBrief.getUrl(), resourceStatus.name(), null, null, null, taskBrief.getSub_script(), taskBrief.getTaskType(), taskBrief.getPreviewAnimation(), taskBrief.getShowGray(), 448);
        return AppDataBase.Companion.getInstance().taskResourceDao().insert(taskResourceEntity);
    }

    public interface ExecutedInfo<T> {
        void onError(Throwable throwable);

        void onSuccess(T result);
    }

}
