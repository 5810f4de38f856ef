/*
 * Starts and stops block detection on the main thread. start is guarded by the class lock and the
 * started flag. It picks a context, stores it with a new AppBlockCanaryContext in
 * CanaryContextHolder, and installs LooperMonitor.printer as the main looper's message logger
 * unless BlockCanaryInternals already reports monitoring. stop delegates to BlockCanaryInternals
 * and clears started, and each call logs an analytics event. applyConfig can replace the 4000 and
 * 500 defaults of timeoutMillis and intervalMillis.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.os.Looper;

import com.norsalix.art.PaintingApplication;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;

import org.json.JSONException;
import org.json.JSONObject;

public final class BlockCanaryController {

    public static final BlockCanaryController instance = null;

    public static boolean started = false;
    public static final int blockThresholdMillis;

    public static long timeoutMillis = 4000L;
    public static long intervalMillis = 500L;

    static {
        // Fixed once per process at class load, a random value from 0 to 9999.
        blockThresholdMillis = Random.Default.nextInt(10000);
    }

    public static final void start() {
        synchronized (BlockCanaryController.class) {
            // Repeated calls do nothing until stop resets started.
            if (!started) {
                started = true;
                BlockCanaryInternals.Companion controller = BlockCanaryInternals.Companion;

                WeakReference<Context> contextRef = ContextHolder.contextRef;
                Context context = contextRef == null ? null : contextRef.get();
                // Falls back to the application context when the weak reference is unset or
                // cleared; checkNotNull throws if that is null too.
                if (context == null) {
                    PaintingApplication.AppInfo appInfo = PaintingApplication.AppInfo;
                    context = appInfo.getAppContext();
                    Intrinsics.checkNotNull(context);
                }
                AppBlockCanaryContext appBlockCanaryContext = new AppBlockCanaryContext();
                CanaryContextHolder.applicationContext = context.getApplicationContext();
                CanaryContextHolder.canaryContext = appBlockCanaryContext;
                BlockCanaryInternals internals = controller.getInstance();
                if (!internals.monitoring) {
                    internals.monitoring = true;
                    Looper looper = Looper.getMainLooper();
                    LooperMonitor monitor = LooperMonitor.INSTANCE;
                    looper.setMessageLogging(LooperMonitor.printer);
                }
                Analytics.logEvent("BlockCanary_Start", null, 2);
            }
        }
    }

    public static final void stop() {
        synchronized (BlockCanaryController.class) {
            if (started) {
                BlockCanaryInternals controller = BlockCanaryInternals.Companion.getInstance();
                controller.stop();
                started = false;
                Analytics.logEvent("BlockCanary_Stop", null, 2);
            }
        }
    }

    /**
     * Only keys present in config are applied, and the others keep their values; a value that
     * can't be read as a long throws JSONException.
     */
    public static final void applyConfig(JSONObject config) throws JSONException {
        if (config.has("timeout")) {
            timeoutMillis = config.getLong("timeout");
        }
        if (config.has("interval")) {
            intervalMillis = config.getLong("interval");
        }
    }
}
