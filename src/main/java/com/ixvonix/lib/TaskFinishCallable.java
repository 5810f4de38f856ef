/*
 * A Single source that finishes a task. It drops the task id from the set of tasks being painted,
 * counts the execute states whose status is Done and emits that count.
 */
package com.ixvonix.lib;

import com.norsalix.art.database.AppDataBase;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

/**
 * Runs when a task is done: the task is no longer being painted, and the number of finished works
 * is emitted.
 */
public final class TaskFinishCallable implements SingleOnSubscribe<Integer> {
    public final String taskId;
    public final int flag;

    public TaskFinishCallable(String taskId, int flag) {
        this.taskId = taskId;
        this.flag = flag;
    }

    @Override
    public void subscribe(SingleEmitter<Integer> emitter) {
        // The id is removed first, so the task stops counting as being painted even if the
        // database read below fails.
        PaintingTaskState.executingTaskIds.remove(taskId);
        int done = 0;
        // Reads every execute-state row on the subscribing thread and counts the Done ones in
        // memory.
        for (ExecuteState state : AppDataBase.Companion.getInstance().executeStateDao().getAll()) {
            // The constant comes first, so a null status counts as not done instead of throwing.
            if ("Done".equals(state.status)) {
                done++;
            }
        }
        emitter.onSuccess(done);
    }
}
