/* Stand-in: Play services measurement worker scheduler (internals, not served): the index counter and logger
   that PriorityTask (a copy) uses; ComponentInitTask (a copy) makes one as an upload part and initializes it. */
package com.ixvonix.lib;

import android.util.Log;
import java.util.concurrent.atomic.AtomicLong;

public class TaskScheduler {
    public static final AtomicLong indexCounter = new AtomicLong(Long.MIN_VALUE);
    public final Service service = new Service();
    public final AppComponent owner;
    private boolean initialized;

    public TaskScheduler() {
        this.owner = null;
    }

    public TaskScheduler(AppComponent owner) {
        this.owner = owner;
        owner.registeredCount++;
    }

    public final void initialize() {
        if (initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        owner.initializedCount++;
        initialized = true;
    }

    public static class Service {
        private final Logger logger = new Logger();

        public Logger getLogger() {
            return logger;
        }
    }

    public static class Logger {
        public final ConditionalPropertyClient.Channel warnLog = new ConditionalPropertyClient.Channel(Log.WARN);
        public final ConditionalPropertyClient.Channel errorLog = new ConditionalPropertyClient.Channel(Log.ERROR);
    }
}
