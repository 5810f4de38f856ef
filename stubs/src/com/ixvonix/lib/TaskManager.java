/* Stand-in: task manager of an unidentified ads SDK (internals, not served) that DeferredCallRunnable (a copy) drives. */
package com.ixvonix.lib;

public class TaskManager {
    public void attachTask(ManagedTask task) {}

    public void updateClock(long delayMillis, boolean reset) {}

    public static void runTask(TaskManager manager, ManagedTask task, int flags, long timestamp, boolean deferred, boolean resume) {}
}
