/*
 * Data access for the task_info table, whose columns are id, task_list_key and daily_tag, built on
 * RoomDatabase. insert copies a missing task list key over from the stored row and then calls
 * insertTaskInfo, whose adapter writes with INSERT OR REPLACE. deleteById, getTaskInfo and
 * observeById work on a single id, and loadAll reads every row lazily as an RxJava Single.
 * Statements and queries are acquired per call and released after use, except the one held by
 * observeById. Every method except loadAll runs its work inside a transaction on the shared
 * database.
 */
package com.ixvonix.lib;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Single;

import kotlin.jvm.internal.Intrinsics;

public final class TaskInfoDao implements RecordDao {

    public final RoomDatabase db;

    /**
     * Used only by insertTaskInfo. It binds a RecordEntity into the insert statement defined
     * below.
     */
    public final EntityInsertionAdapter<RecordEntity> insertionAdapter;

    /**
     * A shared statement reused across calls. Every acquire in deleteById is paired with a release
     * in its finally block.
     */
    public final SharedSQLiteStatement deleteByIdStatement;

    public TaskInfoDao(RoomDatabase __db) {
        this.db = __db;
        this.insertionAdapter = new EntityInsertionAdapter<RecordEntity>(__db) {

            @Override
            public void bind(SupportSQLiteStatement statement, RecordEntity taskInfo) {
                String id = taskInfo.id;
                // bindString cannot take null, so null strings are bound with bindNull. The
                // parameter positions follow the column order in createQuery.
                if (id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, id);
                }
                String taskListKey = taskInfo.taskListKey;
                if (taskListKey == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, taskListKey);
                }
                statement.bindLong(3, taskInfo.dailyTag);
            }

            @Override
            public String createQuery() {
                // OR REPLACE means a row that conflicts with a stored one on a unique or primary
                // key replaces it instead of failing the insert.
                return "INSERT OR REPLACE INTO `task_info` (`id`,`task_list_key`,`daily_tag`) VALUES (?,?,?)";
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM task_info";
            }
        };
        this.deleteByIdStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM task_info WHERE id = ?";
            }
        };
    }

    // --------------------------------------
    // Overridden
    // --------------------------------------

    @Override
    public int deleteById(String taskId) {
        // Deletes the row whose id equals taskId and returns the number of
        // rows removed, 0 when none matched. The statement is released in finally even when the
        // update throws.
        this.db.assertNotMainThread();
        SupportSQLiteStatement acquire = this.deleteByIdStatement.acquire();
        // taskId must be non-null because it goes straight to bindString, unlike getTaskInfo,
        // which binds NULL.
        acquire.bindString(1, taskId);
        this.db.beginTransaction();
        try {
            int executeUpdateDelete = acquire.executeUpdateDelete();
            // Marks the transaction successful so endTransaction commits. If the update throws,
            // this is skipped and endTransaction rolls back.
            this.db.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.db.endTransaction();
            this.deleteByIdStatement.release(acquire);
        }
    }

    @Override
    public long insert(RecordEntity taskInfo) {
        // Example: with a stored row ("a", "k1", 3), inserting ("a", "", 5) writes ("a", "k1", 5).
        // With no stored row, the null or empty key is written unchanged. The lookup and the write
        // both run between beginTransaction() and endTransaction().
        this.db.beginTransaction();
        try {
            Intrinsics.checkNotNullParameter(this, "this");
            Intrinsics.checkNotNullParameter(taskInfo, "taskInfo");
            String taskListKey = taskInfo.taskListKey;
            // A missing task list key is taken over from the stored record
            if ((taskListKey == null || taskListKey.length() == 0 ? 1 : 0) != 0) {
                // A null id binds NULL in the lookup, and id = NULL matches no row, so the key
                // stays as given. getTaskInfo also asserts it is not on the main thread.
                RecordEntity oldRecord = getTaskInfo(taskInfo.id);
                if (oldRecord != null) {
                    taskInfo.taskListKey = oldRecord.taskListKey;
                }
            }
            // insertTaskInfo begins a nested transaction. Its write commits only when this outer
            // transaction is marked successful and ended.
            long insertTaskInfo = insertTaskInfo(taskInfo);
            this.db.setTransactionSuccessful();
            return insertTaskInfo;
        } finally {
            this.db.endTransaction();
        }
    }

    @Override
    public LiveData<RecordEntity> observeById(String key) {
        // This query is acquired once and reused by every re-run of the callable, so it is
        // released only in finalize, not after each read.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM task_info WHERE id = ?", 1);
        acquire.bindString(1, key);
        // The LiveData re-runs the callable when task_info is invalidated while it is observed.
        // Passing true asks for the callable to run in a transaction.
        return this.db.getInvalidationTracker().createLiveData(new String[]{"task_info"}, true, new Callable<RecordEntity>() {

            @Override
            public RecordEntity call() throws Exception {
                TaskInfoDao.this.db.beginTransaction();
                RecordEntity recordEntity = null;
                try {
                    Cursor query = DBUtil.query(TaskInfoDao.this.db, acquire, false, null);
                    try {
                        int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
                        int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "task_list_key");
                        int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "daily_tag");
                        // Only the first row is used. With no row, the LiveData receives null.
                        if (query.moveToFirst()) {
                            String taskListKey = null;
                            String id = query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow);
                            if (!query.isNull(columnIndexOrThrow2)) {
                                taskListKey = query.getString(columnIndexOrThrow2);
                            }
                            recordEntity = new RecordEntity(id, taskListKey, query.getInt(columnIndexOrThrow3));
                        }
                        TaskInfoDao.this.db.setTransactionSuccessful();
                        return recordEntity;
                    } finally {
                        query.close();
                    }
                } finally {
                    TaskInfoDao.this.db.endTransaction();
                }
            }

            @Override
            public void finalize() {
                acquire.release();
            }
        });
    }

    // --------------------------------------
    // Utils
    // --------------------------------------

    public RecordEntity getTaskInfo(String str) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM task_info WHERE id = ?", 1);
        // A null id is bound as NULL, which matches no row under id = ?, so the method returns
        // null.
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        this.db.assertNotMainThread();
        this.db.beginTransaction();
        RecordEntity taskInfo = null;
        try {
            Cursor query = DBUtil.query(this.db, acquire, false, null);
            try {
                int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
                int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "task_list_key");
                int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "daily_tag");
                // Only the first matching row is read; any further rows are ignored.
                if (query.moveToFirst()) {
                    taskInfo = new RecordEntity(query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow), query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2), query.getInt(columnIndexOrThrow3));
                }
                this.db.setTransactionSuccessful();
                return taskInfo;
            } finally {
                query.close();
                // Unlike observeById, the query is freed right after this single use.
                acquire.release();
            }
        } finally {
            this.db.endTransaction();
        }
    }

    /** Every task_info row, read when subscribed. */
    public Single<List<RecordEntity>> loadAll() {
        // Nothing runs until subscription, and each subscription runs the query again on the
        // subscribing thread. There is no transaction and no main-thread check here.
        return Single.fromCallable(() -> {
            RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM task_info", 0);
            List<RecordEntity> records = new ArrayList<>();
            // The cursor closes through try-with-resources, and the finally block releases the
            // query even if reading throws. An empty table gives an empty list.
            try (Cursor query = DBUtil.query(this.db, acquire, false, null)) {
                int id = CursorUtil.getColumnIndexOrThrow(query, "id");
                int key = CursorUtil.getColumnIndexOrThrow(query, "task_list_key");
                int tag = CursorUtil.getColumnIndexOrThrow(query, "daily_tag");
                while (query.moveToNext()) {
                    records.add(new RecordEntity(query.getString(id), query.getString(key), query.getInt(tag)));
                }
            } finally {
                acquire.release();
            }
            return records;
        });
    }

    /**
     * Calling this directly skips the key carry-over done in insert. It returns the id from
     * insertAndReturnId.
     */
    public long insertTaskInfo(RecordEntity taskInfo) {
        this.db.assertNotMainThread();
        this.db.beginTransaction();
        try {
            long insertAndReturnId = this.insertionAdapter.insertAndReturnId(taskInfo);
            this.db.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.db.endTransaction();
        }
    }
}
