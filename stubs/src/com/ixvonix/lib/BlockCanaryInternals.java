/* Stand-in: BlockCanary's internals singleton (com.github.markzhai:blockcanary-android, not served), reached as
   Kotlin reaches a companion (BlockCanaryInternals.Companion.getInstance()); BlockCanaryController (the app's)
   installs LooperMonitor while not monitoring, and stop takes it off the main looper. */
package com.ixvonix.lib;

import android.os.Looper;

public final class BlockCanaryInternals {
    public static final Companion Companion = new Companion();
    private static BlockCanaryInternals instance;
    public boolean monitoring;

    public void stop() {
        if (monitoring) {
            monitoring = false;
            Looper.getMainLooper().setMessageLogging(null);
        }
    }

    public static final class Companion {
        public synchronized BlockCanaryInternals getInstance() {
            if (instance == null) {
                instance = new BlockCanaryInternals();
            }
            return instance;
        }
    }
}
