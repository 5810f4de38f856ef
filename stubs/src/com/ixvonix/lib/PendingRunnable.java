/* Stand-in: Play services measurement pause-timeout runnable (internals, not served) that ActivityPausedTask (a copy)
   posts 2000 ms after a pause and ScheduledTaskCanceller (a copy) removes: when it runs it is no longer pending. */
package com.ixvonix.lib;

public class PendingRunnable implements Runnable {
    public final ScheduledTaskCanceller canceller;
    public final long scheduledAt;
    public final long pausedTime;

    public PendingRunnable(ScheduledTaskCanceller canceller, long scheduledAt, long pausedTime) {
        this.canceller = canceller;
        this.scheduledAt = scheduledAt;
        this.pausedTime = pausedTime;
    }

    @Override
    public void run() {
        if (canceller.task == this) {
            canceller.task = null;
        }
        canceller.scheduler.runtime.getLogger().verbose.log("Pause timeout, paused at", pausedTime);
    }
}
