/*
 * Handles an activity pause on the scheduler's worker thread. It logs the pause time and arms a
 * timeout task posted 2000 ms later. If the config enables pause checks, it cancels the pending
 * check task. Unless a feature flag is set, it marks the stored paused flag; all state it touches
 * is reached through the owning scheduler.
 */
package com.ixvonix.lib;

public final class ActivityPausedTask implements Runnable {
    public final HandlerTaskScheduler owner;
    public final long pausedTime;

    @Override
    public final void run() {
        HandlerTaskScheduler scheduler = owner;
        long time = pausedTime;
        scheduler.checkOnWorkerThread();
        // ensureHandler runs before the postDelayed call below, which reads a handler field.
        scheduler.ensureHandler();
        scheduler.runtime.getLogger().verbose.log("Activity paused, time", Long.valueOf(time));
        ScheduledTaskCanceller canceller = scheduler.timeoutTask;
        PendingRunnable timeoutTask = new PendingRunnable(canceller, canceller.scheduler.runtime.clock.currentTimeMillis(), time);
        // The task is stored on the canceller before it is posted, so the canceller already holds
        // it when it runs; it carries both the clock reading taken now and the pause time.
        canceller.task = timeoutTask;
        canceller.scheduler.handler.postDelayed(timeoutTask, 2000L);

        if (scheduler.runtime.config.isPauseCheckEnabled()) {
            scheduler.checkTask.task.cancel();
        }

        SchedulerResetTask resetTask = scheduler.resetTask;
        // The paused preference is written only while the config returns false for
        // PAUSE_STATE_FLAG.
        if (!resetTask.owner.runtime.config.getBoolean(null, FeatureFlags.PAUSE_STATE_FLAG)) {
            resetTask.owner.runtime.getPreferences().pausedFlag.set(true);
        }
    }

    public ActivityPausedTask(HandlerTaskScheduler owner, long pausedTime) {
        super();
        this.owner = owner;
        this.pausedTime = pausedTime;
    }
}
