/*
 * Removes the pending task from the scheduler's handler and, when the reset flag is enabled,
 * clears the stored pending flag.
 */
package com.ixvonix.lib;

public final class ScheduledTaskCanceller {
    public PendingRunnable task;
    public final HandlerTaskScheduler scheduler;

    public ScheduledTaskCanceller(HandlerTaskScheduler scheduleHandler) {
        super();
        this.scheduler = scheduleHandler;
    }

    public final void cancelPending() {
        this.scheduler.verifyThread();
        // A null task skips the removal, but the flag reset still applies.
        if (this.task != null) {
            this.scheduler.handler.removeCallbacks(this.task);
        }

        if (scheduler.service.config.isEnabled(null, FlagRegistry.RESET_ON_CANCEL)) {
            scheduler.service.prefs().pendingFlag.set(false);
        }
    }
}
