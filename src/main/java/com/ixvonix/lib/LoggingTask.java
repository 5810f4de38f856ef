/*
 * Base for runnable tasks that log under one tag. It caches the environment's logger and the
 * static application context when built, and its helpers forward messages with that tag, passing a
 * null throwable to warn and error unless logException supplies one.
 */
package com.ixvonix.lib;

import android.content.Context;

public abstract class LoggingTask implements Runnable {

    public final String tag;
    public final AppEnvironment environment;
    public final SdkLogger logger;
    public final Context context;
    public final boolean debug;

    public LoggingTask(String tag, AppEnvironment environment, boolean debug) {
        this.tag = tag;
        this.environment = environment;
        // Cached once, so later changes to environment.logger are not seen by this task.
        logger = this.environment.logger;
        context = AppEnvironment.applicationContext;
        this.debug = debug;
    }

    public void logWarning(String message) {
        logger.warn(tag, message, null);
    }

    public void logError(String message) {
        logger.error(tag, message, null);
    }

    public void logInfo(String message) {
        logger.info(tag, message);
    }

    public void logException(String message, Throwable throwable) {
        logger.error(tag, message, throwable);
    }

    public void logDebug(String message) {
        logger.debug(tag, message);
    }
}
