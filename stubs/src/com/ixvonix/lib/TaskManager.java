/* Stand-in: task manager of an unidentified ads SDK (internals, not served) that DeferredCallRunnable (a copy) drives;
   submit runs a task on a background thread (JsonPostTask, a copy, submits its request). */
package com.ixvonix.lib;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskManager {
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public void submit(Runnable task) {
        executor.execute(task);
    }

    public void attachTask(ManagedTask task) {}

    public void updateClock(long delayMillis, boolean reset) {}

    public static void runTask(TaskManager manager, ManagedTask task, int flags, long timestamp, boolean deferred, boolean resume) {}
}
