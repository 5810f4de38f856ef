/*
 * Room row of the task_resource table, one per painting id. Room builds rows through the
 * no-argument constructor and fills the public fields by name. The other constructor is marked
 * @Ignore so Room never uses it, and it fills every field from its arguments at once.
 */
package com.ixvonix.lib;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * A painting whose content the app keeps: its brief's fields and where its download stands
 * (status is a ResourceStatus name).
 */
@Entity(tableName = "task_resource")
public final class TaskResourceEntity {

    @PrimaryKey
    @NonNull
    public String id = "";
    public String title;
    public String preview;
    public String previewClean;
    public String url;
    public String status;
    /**
     * These are boxed Longs, so the columns can hold null, which the int fields cannot.
     */
    public Long collect;
    public Long collectTime;
    public Long updateTime;
    /**
     * subScript, taskType and showGray stay 0 in rows that never set them.
     */
    public int subScript;
    public int taskType;
    public String previewAnimation;
    public int showGray;

    public TaskResourceEntity() {
    }

    /**
     * The last argument is the mask of a Kotlin defaults call and is not used.
     */
    @Ignore
    public TaskResourceEntity(@NonNull String id, String title, String preview, String previewClean, String url,
                              String status, Long collect, Long collectTime, Long updateTime, int subScript,
                              int taskType, String previewAnimation, int showGray, int defaults) {
        this.id = id;
        this.title = title;
        this.preview = preview;
        this.previewClean = previewClean;
        this.url = url;
        this.status = status;
        this.collect = collect;
        this.collectTime = collectTime;
        this.updateTime = updateTime;
        this.subScript = subScript;
        this.taskType = taskType;
        this.previewAnimation = previewAnimation;
        this.showGray = showGray;
    }
}
