/* Stand-in: Play services measurement delayed runnable base (internals, not served) that LongQueueWarning (a copy)
   extends and SchedulerCheckTask holds: once scheduled, it calls onTasksQueuedTooLong after the delay unless cancelled. */
package com.ixvonix.lib;

import android.os.Handler;
import android.os.Looper;

public abstract class DelayedRunnable {
    public final ServiceHost host;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable runnable = this::onTasksQueuedTooLong;

    public DelayedRunnable(ServiceHost host) {
        this.host = host;
    }

    public abstract void onTasksQueuedTooLong();

    public void schedule(long delayMillis) {
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, delayMillis);
    }

    public void cancel() {
        handler.removeCallbacks(runnable);
    }
}
