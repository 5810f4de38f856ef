/* Stand-in: BlockCanary's main-looper monitor (not served): as the looper's message printer it times each
   dispatched message, and one that runs longer than the configuration's provideBlockThreshold() calls its onBlock(). */
package com.ixvonix.lib;

import android.os.SystemClock;
import android.util.Printer;

public final class LooperMonitor implements Printer {
    public static final LooperMonitor INSTANCE = new LooperMonitor();
    public static final Printer printer = INSTANCE;
    private long dispatchStart = -1;

    @Override
    public void println(String line) {
        if (line.startsWith(">>>>> Dispatching")) {
            dispatchStart = SystemClock.uptimeMillis();
        } else if (line.startsWith("<<<<< Finished") && dispatchStart >= 0) {
            long elapsed = SystemClock.uptimeMillis() - dispatchStart;
            dispatchStart = -1;
            BlockCanaryContext config = CanaryContextHolder.canaryContext;
            // This stub takes no stack or CPU samples, unlike BlockCanary, whose monitor samples
            // both while each message runs.
            if (config != null && elapsed > config.provideBlockThreshold()) {
                config.onBlock();
            }
        }
    }
}
