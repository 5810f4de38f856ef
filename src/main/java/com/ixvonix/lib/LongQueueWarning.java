/*
 * Logs a monitor message through the client's runtime logger when onTasksQueuedTooLong is invoked,
 * and the executor goes only to the base class.
 */
package com.ixvonix.lib;

public final class LongQueueWarning extends DelayedRunnable {
    public final ConditionalPropertyClient client;

    public LongQueueWarning(ConditionalPropertyClient client, ServiceHost scheduledExecutor) {
        super(scheduledExecutor);
        this.client = client;
    }

    @Override
    public final void onTasksQueuedTooLong() {
        client.runtime.getLogger().monitor.log("Tasks have been queued for a long time");
    }
}
