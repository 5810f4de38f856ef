/*
 * FutureTask that defines its own ordering: foreground tasks sort before background ones, and
 * within the same group a lower index sorts first, giving first-created-first-run order. The index
 * comes from the shared TaskScheduler.indexCounter at construction. Exceptions raised by the task
 * are logged through the owner's service logger before being stored in the future.
 */
package com.ixvonix.lib;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public final class PriorityTask<V> extends FutureTask<V> implements Comparable {
    public final boolean background;
    public final long index;
    public final String threadName;

    public final TaskScheduler owner;

    @Override
    public final int compareTo(Object obj) {
        PriorityTask priorityTask = (PriorityTask) obj;
        if (this.background != priorityTask.background) {
            // Example: a background task compared with a foreground one returns 1, so it sorts
            // after it whatever their indexes.
            return this.background ? 1 : -1;
        }
        long j = this.index;
        long j2 = priorityTask.index;
        if (j < j2) {
            return -1;
        }
        if (j > j2) {
            return 1;
        }
        // Equal indexes are reported as a warning and the tasks are treated as equal in order.
        this.owner.service.getLogger().warnLog.log("Two tasks share the same index. index", Long.valueOf(this.index));
        return 0;
    }

    @Override
    public final void setException(Throwable th) {
        this.owner.service.getLogger().errorLog.log(this.threadName, th);
        super.setException(th);
    }

    public PriorityTask(TaskScheduler scheduler, Callable<V> callable, boolean z) {
        super(callable);
        this.index = TaskScheduler.indexCounter.getAndIncrement();
        this.threadName = "Task exception on worker thread";
        this.owner = scheduler;
        this.background = z;
        // Long.MAX_VALUE is the last index before getAndIncrement wraps to negative values, so
        // reaching it is logged as an error.
        if (this.index == Long.MAX_VALUE) {
            scheduler.service.getLogger().errorLog.log("Tasks index overflow");
        }
    }

    public PriorityTask(TaskScheduler scheduler, Runnable runnable, boolean z, String str) {
        super(runnable, null);
        this.index = TaskScheduler.indexCounter.getAndIncrement();
        this.owner = scheduler;
        this.threadName = str;
        this.background = z;
        if (this.index == Long.MAX_VALUE) {
            scheduler.service.getLogger().errorLog.log("Tasks index overflow");
        }
    }
}
