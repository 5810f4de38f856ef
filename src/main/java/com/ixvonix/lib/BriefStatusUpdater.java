/*
 * Observable source that fills in runtime fields on a list of painting task briefs and then emits
 * that same list. For each brief, the first execution record with the same id supplies status,
 * update time and progress. The first stored brief with the same id supplies the collect flag.
 * Briefs are changed in place, and both lookups come from PaintingTaskHelper at subscribe time.
 */
package com.ixvonix.lib;

import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTaskBrief;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.plugins.RxJavaPlugins;

public final class BriefStatusUpdater implements ObservableOnSubscribe<List<PaintingTaskBrief>> {
    /**
     * Changed in place by subscribe; null leads straight to the error path.
     */
    public final List<PaintingTaskBrief> dataSource;

    @Override
    public final void subscribe(ObservableEmitter<List<PaintingTaskBrief>> emitter) {
        Intrinsics.checkParameterIsNotNull(emitter, "it");
        PaintingTaskHelper helper = PaintingTaskHelper.INSTANCE;
        // Both lists are read once per subscription, and every brief is scanned against each of
        // them, so the work grows with briefs times records.
        List<ExecuteState> executeStates = helper.getExecutionRecords();
        List<PaintingTaskBrief> allBriefs = helper.getAllTaskBriefs();
        if (dataSource != null) {
            Iterator iterator = dataSource.iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    PaintingTaskBrief brief = (PaintingTaskBrief) iterator.next();

                    // These are the defaults kept when no record matches: status None, 0 percent,
                    // not collected and update time 0.
                    ExecuteStatus executeStatus = ExecuteStatus.None;
                    int percentage = 0;
                    int isCollect = 0;
                    long lastUpdateTime = 0L;

                    Iterator iterator1 = executeStates.iterator();
                    ExecuteState executeState;
                    while (iterator1.hasNext()) {
                        executeState = (ExecuteState) iterator1.next();

                        if (Intrinsics.areEqual(executeState.id, brief.getId())) {
                            // valueOf needs the stored status string to equal an ExecuteStatus
                            // constant name exactly; otherwise its IllegalArgumentException leaves
                            // subscribe.
                            executeStatus = ExecuteStatus.valueOf(executeState.status);
                            lastUpdateTime = executeState.updatedTime;
                            // Progress is computed only for Processing tasks with a non-empty
                            // executedRegions string; its comma-separated entry count is taken as
                            // the number of sections done.
                            if (executeStatus == ExecuteStatus.Processing && executeState.executedRegions.length() > 0) {
                                List list = Arrays.asList(executeState.executedRegions.split(","));
                                if (executeState.sectionCount > 0 && list.size() <= executeState.sectionCount) {
                                    // Integer division gives whole percent. For example, 50
                                    // regions of 200 sections give 25, and 3 of 400 give 0, which
                                    // is raised to 1 below. A count above sectionCount or a
                                    // sectionCount of 0 or less leaves 0.
                                    percentage = list.size() * 100 / executeState.sectionCount;
                                    // a started task never shows 0%
                                    if (percentage == 0) {
                                        percentage = 1;
                                    }
                                }
                            }
                            // Only the first matching record is used.
                            break;
                        }
                    }

                    Iterator iterator2 = allBriefs.iterator();
                    PaintingTaskBrief paintingTaskBrief2;
                    while (iterator2.hasNext()) {
                        paintingTaskBrief2 = (PaintingTaskBrief) iterator2.next();
                        if (Intrinsics.areEqual(paintingTaskBrief2.getId(), brief.getId())) {
                            // Briefs missing from the stored set keep collect 0.
                            isCollect = paintingTaskBrief2.isCollect();
                            break;
                        }
                    }

                    brief.setExecuteStatus(executeStatus);
                    brief.setLastUpdateTime(lastUpdateTime);
                    brief.setPercentage(percentage);
                    brief.setCollect(isCollect);
                }
            }
        }
        // A null or empty source emits a "list is empty" error. If the emitter refuses it, the
        // error goes to RxJavaPlugins.onError.
        if (dataSource != null && !dataSource.isEmpty()) {
            // Emits the list once; PaintingTaskDataSource takes this first item with
            // blockingFirst.
            emitter.onNext(dataSource);
        } else {
            Throwable error = new Throwable("list is empty");
            if (!emitter.tryOnError(error)) {
                RxJavaPlugins.onError(error);
            }
        }
    }

    public BriefStatusUpdater(List<PaintingTaskBrief> dataSource) {
        super();
        this.dataSource = dataSource;
    }
}
