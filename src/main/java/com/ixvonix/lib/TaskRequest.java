/*
 * A Completable source that writes one task_info record, the task id with the list key and index
 * it was opened from, and completes once the insert returns.
 */
package com.ixvonix.lib;

import com.norsalix.art.database.AppDataBase;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

/**
 * Records which task list a task was opened from (task_info); a known key stays when none is given.
 */
public final class TaskRequest implements CompletableOnSubscribe {
    private final String taskId;
    private final String taskListKey;
    private final int index;

    public TaskRequest(String taskId, String taskListKey, int index) {
        this.taskId = taskId;
        this.taskListKey = taskListKey;
        this.index = index;
    }

    @Override
    public void subscribe(CompletableEmitter emitter) {
        // What happens to an existing row for the same task depends on the dao's insert conflict
        // rule. An exception here ends the subscription with an error instead of onComplete.
        AppDataBase.Companion.getInstance().taskDao().insert(new RecordEntity(taskId, taskListKey, index));
        emitter.onComplete();
    }
}
