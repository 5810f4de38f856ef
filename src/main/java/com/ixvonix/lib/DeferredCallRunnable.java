/*
 * Holds the arguments for a deferred task run and replays them on run, in three steps. It attaches
 * the task to the manager, advances the manager's clock by delayMillis, then calls
 * TaskManager.runTask with the stored flags, timestamp and resume value.
 */
package com.ixvonix.lib;

public final class DeferredCallRunnable implements Runnable
{
    public final TaskManager manager;
    public final ManagedTask task;
    public final long delayMillis;
    public final int flags;
    public final long timestamp;
    public final boolean resume;
    
    public DeferredCallRunnable(final TaskManager manager, final ManagedTask task, final long delayMillis, final int flags, final long timestamp, final boolean resume) {
        this.manager = manager;
        this.task = task;
        this.delayMillis = delayMillis;
        this.flags = flags;
        this.timestamp = timestamp;
        this.resume = resume;
    }
    
    @Override
    public final void run() {
        this.manager.attachTask(this.task);
        this.manager.updateClock(this.delayMillis, false);
        TaskManager.runTask(this.manager, this.task, this.flags, this.timestamp, true, this.resume);
    }
}
