/*
 * Adapts a ScheduledTask to java.util.Timer. It runs the task's runnable and logs any throwable
 * through the task's SDK logger when one is set. On both paths it clears task.timer while holding
 * task.lock.
 */
package com.ixvonix.lib;

import java.util.TimerTask;

public class TimedTaskWrapper extends TimerTask
{
    public final ScheduledTask task;

    public TimedTaskWrapper(final ScheduledTask raw) {
        super();
        this.task = raw;
    }

    @Override
    public void run() {
        try {
            task.runnable.run();
        }
        catch ( final Throwable th ) {
            // The throwable is logged and not rethrown, so it never escapes run and the Timer
            // thread keeps serving other tasks.
            try {
                final SdkInstance sdk = task.sdk;
                if ( sdk != null ) {
                    sdk.logger.logError( "Timer", "Encountered error while executing timed task", th );
                }
            }
            finally {
                synchronized ( task.lock ) {
                    task.timer = null;
                }
            }
            return;
        }
        synchronized ( task.lock ) {
            task.timer = null;
        }
    }
}
