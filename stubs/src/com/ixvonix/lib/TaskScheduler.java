/* Stand-in: Play services measurement worker scheduler (internals, not served): the index counter and logger
   that PriorityTask (a copy) uses; ComponentInitTask (a copy) makes one as an upload part and initializes it. */
package com.ixvonix.lib;

import android.util.Log;
import java.util.concurrent.atomic.AtomicLong;

public class TaskScheduler extends UploadComponent {
    public static final AtomicLong indexCounter = new AtomicLong(Long.MIN_VALUE);
    public final Service service = new Service();

    public TaskScheduler(AppComponent owner) {
        super(owner);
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
