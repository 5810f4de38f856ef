/*
 * Three operations on task_info rows, all keyed by task id. observeById returns LiveData, so
 * readers receive the row by observing it rather than as a return value.
 */
package com.ixvonix.lib;

import androidx.lifecycle.LiveData;

/**
 * task_info access, implemented by TaskInfoDao.
 */
public interface RecordDao {

    /** Deletes the row whose id is taskId; returns the number of rows removed. */
    int deleteById(String taskId);

    /** Inserts or replaces the row, keeping the stored task list key when the new one is empty. */
    long insert(RecordEntity taskInfo);

    LiveData<RecordEntity> observeById(String key);
}
