/*
 * Room queries over the execute_state table: one task's row, all rows, a task's section count, and
 * insert.
 */
package com.norsalix.art.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.ixvonix.lib.ExecuteState;

import java.util.List;

@Dao
public interface ExecuteStateDao {

    @Query("SELECT * FROM execute_state WHERE id = :id")
    ExecuteState findById(String id);

    @Query("SELECT * FROM execute_state")
    List<ExecuteState> getAll();

    /** 0 when the task has no row. */
    @Query("SELECT sectionCount FROM execute_state WHERE id = :id")
    int getSectionCount(String id);

    /**
     * A row with the same primary key is replaced instead of failing; returns the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(ExecuteState state);
}
