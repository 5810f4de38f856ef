/* Stand-in: Play services measurement check part of the scheduler (internals, not served) that HandlerTaskScheduler
   (a copy) makes; ActivityPausedTask (a copy) cancels its delayed task. What the check does is not in the copies. */
package com.ixvonix.lib;

public class SchedulerCheckTask {
    public final HandlerTaskScheduler owner;
    public final DelayedRunnable task;

    public SchedulerCheckTask(HandlerTaskScheduler owner) {
        this.owner = owner;
        this.task = new DelayedRunnable(owner.context) {
            @Override
            public void onTasksQueuedTooLong() {}
        };
    }
}
