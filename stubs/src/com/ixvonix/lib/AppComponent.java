/* Stand-in: Play services measurement upload component aggregate (internals, not served) that ComponentInitTask
   (a copy) fills: its parts, their counters, and the runtime it calls container. */
package com.ixvonix.lib;

public class AppComponent {
    public final AppContext container;
    public MeasurementConfig sharedConfig;
    public DataStore dataStore;
    public SyncManager syncManager;
    public TaskScheduler taskScheduler;
    public EventReporter eventReporter;
    public SessionTracker sessionTracker;
    public UploadController uploadController;
    /** Parts made for this component, and those of them initialized. */
    public int registeredCount;
    public int initializedCount;
    public boolean initialized;
    public boolean started;

    public AppComponent(AppContext container) {
        this.container = container;
        this.sharedConfig = container.config;
    }

    public DataStore getStorage() {
        return dataStore;
    }

    public void start() {
        container.getWorker().checkThread();
        if (!initialized) {
            throw new IllegalStateException("Upload component not initialized");
        }
        started = true;
    }
}
