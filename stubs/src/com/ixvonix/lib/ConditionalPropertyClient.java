/* Stand-in: Play services measurement service client (internals, not served), under the several names the
   copied runnables (AppLaunchRunnable, ConditionalPropertySender, ServiceConnectTask, UserPropertiesTask) give its members. */
package com.ixvonix.lib;

import com.google.android.gms.measurement.internal.zzaa;
import com.google.android.gms.measurement.internal.zzp;

public class ConditionalPropertyClient {
    public RemoteMeasurementService service;
    public RemoteMeasurementService boundService;
    public final Scope scope = new Scope();
    public final Scope appContext = scope;
    public final Scope runtime = scope;
    public final Scope host = scope;

    public boolean isConnected() {
        return service != null;
    }

    public void checkState() {}

    public void onServiceConnected() {
        boundService = service;
    }

    public void notifyConnected() {}

    /**
     * In this stub this and sendConditionalProperty do nothing, so no data reaches a measurement
     * service; the Play services measurement client hands such data to the service it is bound to.
     */
    public void sendToService(RemoteMeasurementService remote, Object parcelable, zzp metadata) {}

    public void sendConditionalProperty(RemoteMeasurementService remote, zzaa property, zzp metadata) {}

    public void onServiceCallDone() {}

    public void onServiceCallCompleted() {}

    public void markServiceUsed() {}

    public static class Scope {
        private final Logger logger = new Logger();
        private final Store store = new Store();

        public Logger getLogger() {
            return logger;
        }

        public Store getStore() {
            return store;
        }
    }

    public static class Logger {
        public final Channel error = new Channel(android.util.Log.ERROR);
        public final Channel verbose = new Channel(android.util.Log.VERBOSE);
        public final Channel monitor = new Channel(android.util.Log.INFO);
    }

    public static class Channel {
        private final int priority;

        Channel(int priority) {
            this.priority = priority;
        }

        public void log(String message) {
            android.util.Log.println(priority, "Measurement", message);
        }

        public void logWithValue(String message, Object value) {
            android.util.Log.println(priority, "Measurement", message + ": " + value);
        }

        public void log(String message, Object... values) {
            android.util.Log.println(priority, "Measurement", message + " " + java.util.Arrays.toString(values));
        }
    }

    public static class Store {
        public void reset() {}
    }
}
