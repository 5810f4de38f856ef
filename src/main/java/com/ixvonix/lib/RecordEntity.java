/*
 * Room maps the public fields to columns through the single constructor, whose parameters match
 * the fields. id is the primary key and must not be null, while taskListKey may be null.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A row of task_info: the task list a task was opened from and its daily tag (see TaskInfoDao).
 */
@Entity(tableName = "task_info")
public final class RecordEntity {

    @PrimaryKey
    @NonNull
    public String id;

    @ColumnInfo(name = "task_list_key")
    public String taskListKey;

    @ColumnInfo(name = "daily_tag")
    public int dailyTag;

    public RecordEntity(@NonNull String id, String taskListKey, int dailyTag) {
        this.id = id;
        this.taskListKey = taskListKey;
        this.dailyTag = dailyTag;
    }
}
