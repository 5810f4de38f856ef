package com.norsalix.art.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.ixvonix.lib.TaskResourceEntity;

import java.util.List;

@Dao
public interface TaskResourceDao {

    @Query("SELECT * FROM task_resource WHERE id = :id")
    TaskResourceEntity findById(String id);

    @Query("SELECT * FROM task_resource WHERE id = :id")
    TaskResourceEntity getById(String id);

    @Query("SELECT * FROM task_resource")
    List<TaskResourceEntity> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(TaskResourceEntity entity);
}
