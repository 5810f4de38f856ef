/*
 * Room access to task_resource rows keyed by id: lookups, the full list, deletion, the collect
 * update, and insert-or-replace.
 */
package com.norsalix.art.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.ixvonix.lib.TaskResourceEntity;

import java.util.List;

@Dao
public interface TaskResourceDao {

    /**
     * findById and getById run the same query; both give null when no row has the id.
     */
    @Query("SELECT * FROM task_resource WHERE id = :id")
    TaskResourceEntity findById(String id);

    @Query("SELECT * FROM task_resource WHERE id = :id")
    TaskResourceEntity getById(String id);

    @Query("SELECT * FROM task_resource")
    List<TaskResourceEntity> getAll();

    @Query("DELETE FROM task_resource WHERE id = :id")
    int deleteById(String id);

    /**
     * Changes only the two collect columns and returns the number of rows changed, 0 when the id
     * has no row.
     */
    @Query("UPDATE task_resource SET collect = :collect, collectTime = :collectTime WHERE id = :id")
    int updateCollect(String id, long collect, long collectTime);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(TaskResourceEntity entity);
}
