/* Stand-in: Play services measurement session-reset part of the scheduler (internals, not served) that
   HandlerTaskScheduler (a copy) makes; ActivityPausedTask (a copy) reaches the runtime through its owner. */
package com.ixvonix.lib;

public class SchedulerResetTask {
    public final HandlerTaskScheduler owner;

    public SchedulerResetTask(HandlerTaskScheduler owner) {
        this.owner = owner;
    }
}
