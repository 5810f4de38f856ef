package com.ixvonix.lib;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import java.util.concurrent.Callable;

/**
 * Reads and writes rows of the task_info table, whose columns are id, task_list_key and daily_tag.
 */
public final class TaskInfoDao implements RecordDao {

    public final ej db;

    public final zi<RecordEntity> insertionAdapter;

    public final jj deleteByIdStatement;

    public TaskInfoDao(ej __db) {
        this.db = __db;
        // Binds id and task_list_key as SQL NULL when they are null; daily_tag is a primitive and
        // is always bound. With INSERT OR REPLACE, a row that clashes on a unique key is replaced
        // rather than rejected.
        this.insertionAdapter = new zi<RecordEntity>(__db) {

            @Override
            public void bind(zj statement, RecordEntity taskInfo) {
                String id = taskInfo.id;
                if (id == null) {
                    statement.H0(1);
                } else {
                    statement.g(1, id);
                }
                String taskListKey = taskInfo.taskListKey;
                if (taskListKey == null) {
                    statement.H0(2);
                } else {
                    statement.g(2, taskListKey);
                }
                statement.X(3, taskInfo.dailyTag);
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `task_info` (`id`,`task_list_key`,`daily_tag`) VALUES (?,?,?)";
            }
        };
        new jj(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM task_info";
            }
        };
        this.deleteByIdStatement = new jj(__db) {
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
    public int getIdByKey(String taskId) {
        // Despite its name, this deletes the row whose id equals taskId and returns the number of
        // rows removed, 0 when none matched. The statement is released in finally even when the
        // update throws.
        this.db.b();
        zj acquire = this.deleteByIdStatement.acquire();
        acquire.g(1, taskId);
        this.db.c();
        try {
            int executeUpdateDelete = acquire.u();
            this.db.n();
            return executeUpdateDelete;
        } finally {
            this.db.f();
            this.deleteByIdStatement.release(acquire);
        }
    }

    @Override
    public long insert(RecordEntity taskInfo) {
        // Example: with a stored row ("a", "k1", 3), inserting ("a", "", 5) writes ("a", "k1", 5).
        // With no stored row, the null or empty key is written unchanged. The lookup and the write
        // both run between c() and f().
        this.db.c();
        try {
            bq2.e(this, "this");
            bq2.e(taskInfo, "taskInfo");
            String taskListKey = taskInfo.taskListKey;
            // A missing task list key is taken over from the stored record
            if ((taskListKey == null || taskListKey.length() == 0 ? 1 : 0) != 0) {
                // A null id never finds an old record, since "id = NULL" matches no row in SQL.
                RecordEntity oldRecord = getTaskInfo(taskInfo.id);
                if (oldRecord != null) {
                    taskInfo.taskListKey = oldRecord.taskListKey;
                }
            }
            long insertTaskInfo = insertTaskInfo(taskInfo);
            this.db.n();
            return insertTaskInfo;
        } finally {
            this.db.f();
        }
    }

    @Override
    public LiveData<RecordEntity> observeByKey(String key) {
        final gj acquire = gj.f("SELECT * FROM task_info WHERE id = ?", 1);
        acquire.g(1, key);
        // The callable yields the first row with the given id, or null when none exists. acquire
        // is shared by every run of the callable and is freed only in finalize, so it must not be
        // released inside call().
        return this.db.e.b(new String[]{"task_info"}, true, new Callable<RecordEntity>() {

            @Override
            public RecordEntity call() throws Exception {
                TaskInfoDao.this.db.c();
                RecordEntity recordEntity = null;
                try {
                    Cursor query = nj.c(TaskInfoDao.this.db, acquire, false, null);
                    try {
                        int columnIndexOrThrow = i.F(query, "id");
                        int columnIndexOrThrow2 = i.F(query, "task_list_key");
                        int columnIndexOrThrow3 = i.F(query, "daily_tag");
                        if (query.moveToFirst()) {
                            String taskListKey = null;
                            String id = query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow);
                            if (!query.isNull(columnIndexOrThrow2)) {
                                taskListKey = query.getString(columnIndexOrThrow2);
                            }
                            recordEntity = new RecordEntity(id, taskListKey, query.getInt(columnIndexOrThrow3));
                        }
                        TaskInfoDao.this.db.n();
                        return recordEntity;
                    } finally {
                        query.close();
                    }
                } finally {
                    TaskInfoDao.this.db.f();
                }
            }

            @Override
            public void finalize() {
                acquire.i();
            }
        });
    }

    // --------------------------------------
    // Utils
    // --------------------------------------

    public RecordEntity getTaskInfo(String str) {
        // Returns the first row whose id equals str, or null when none matches; a null str binds
        // NULL and so always yields null.
        gj acquire = gj.f("SELECT * FROM task_info WHERE id = ?", 1);
        if (str == null) {
            acquire.H0(1);
        } else {
            acquire.g(1, str);
        }
        this.db.b();
        this.db.c();
        RecordEntity taskInfo = null;
        try {
            Cursor query = nj.c(this.db, acquire, false, null);
            try {
                int columnIndexOrThrow = i.F(query, "id");
                int columnIndexOrThrow2 = i.F(query, "task_list_key");
                int columnIndexOrThrow3 = i.F(query, "daily_tag");
                if (query.moveToFirst()) {
                    taskInfo = new RecordEntity(query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow), query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2), query.getInt(columnIndexOrThrow3));
                }
                this.db.n();
                return taskInfo;
            } finally {
                query.close();
                // Unlike observeByKey, the query is freed right after this single use.
                acquire.i();
            }
        } finally {
            this.db.f();
        }
    }

    public long insertTaskInfo(RecordEntity taskInfo) {
        this.db.b();
        this.db.c();
        try {
            long insertAndReturnId = this.insertionAdapter.insertAndReturnId(taskInfo);
            this.db.n();
            return insertAndReturnId;
        } finally {
            this.db.f();
        }
    }
}
