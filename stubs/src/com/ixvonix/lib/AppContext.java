/* Stand-in: Play services measurement runtime (internals, not served) that the copied components share: config,
   clock, logger, worker thread, preferences and the component counters, under the names the copies give them. */
package com.ixvonix.lib;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.atomic.AtomicInteger;

public class AppContext implements ServiceHost {
    public MeasurementConfig config = new MeasurementConfig();
    public Context context;
    public final Clock clock = new Clock();
    public final UploadSettings uploadSettings = new UploadSettings();
    /** Components made on this runtime, and those of them initialized. */
    public int componentCount;
    public final AtomicInteger initializedCount = new AtomicInteger();
    private final Worker worker = new Worker();
    private final Logger logger = new Logger();
    private final Prefs prefs = new Prefs();
    private MeasurementUtils utils;

    public Worker getWorker() {
        return worker;
    }

    public Logger getLogger() {
        return logger;
    }

    public Prefs getPreferences() {
        return prefs;
    }

    public Prefs prefs() {
        return prefs;
    }

    public Prefs getPrefs() {
        return prefs;
    }

    public synchronized MeasurementUtils getUtils() {
        if (utils == null) {
            utils = new MeasurementUtils(this);
        }
        return utils;
    }

    public static class Clock {
        public long currentTimeMillis() {
            return System.currentTimeMillis();
        }

        public long now() {
            return System.currentTimeMillis();
        }
    }

    /** The thread the components must run on; until one is set, any thread may. */
    public static class Worker {
        public volatile Thread thread;

        public void checkThread() {
            Thread expected = thread;
            if (expected != null && Thread.currentThread() != expected) {
                throw new IllegalStateException("Call expected from worker thread");
            }
        }
    }

    public static class UploadSettings {
        public MeasurementConfig sharedConfig;
    }

    public static class Logger {
        public final ConditionalPropertyClient.Channel error = new ConditionalPropertyClient.Channel(Log.ERROR);
        public final ConditionalPropertyClient.Channel warning = new ConditionalPropertyClient.Channel(Log.WARN);
        public final ConditionalPropertyClient.Channel monitor = new ConditionalPropertyClient.Channel(Log.INFO);
        public final ConditionalPropertyClient.Channel verbose = new ConditionalPropertyClient.Channel(Log.VERBOSE);
    }

    /** The runtime's stored values (kept in memory here). */
    public static class Prefs {
        public final BooleanPref pausedFlag = new BooleanPref();
        public final BooleanPref pendingFlag = new BooleanPref();
        public final LongPref timestamp = new LongPref();
    }

    public static class BooleanPref {
        private volatile boolean value;

        public boolean get() {
            return value;
        }

        public void set(boolean value) {
            this.value = value;
        }
    }

    public static class LongPref {
        private volatile long value;

        public long get() {
            return value;
        }

        public void set(long value) {
            this.value = value;
        }
    }
}
