/*
 * Builds and wires an AppComponent's upload services on the container's worker thread, then marks
 * the component initialized and starts it. DataStore, SyncManager, TaskScheduler, EventReporter
 * and SessionTracker are each built with the component, initialized, and only then stored on it,
 * in that fixed order. UploadController is created last, with no initialize call. A second phase
 * refreshes storage, records a first-run timestamp and calls start.
 */
package com.ixvonix.lib;

public final class ComponentInitTask implements Runnable {

    public final AppComponent owner;
    public final InitConfig config;

    public ComponentInitTask(AppComponent owner, InitConfig config) {
        this.owner = owner;
        this.config = config;
    }

    @Override
    public final void run() {
        AppComponent appComponent = owner;

        appComponent.container.getWorker().checkThread();

        DataStore dataStore = new DataStore(appComponent);
        dataStore.initialize();
        appComponent.dataStore = dataStore;

        appComponent.container.uploadSettings.sharedConfig = appComponent.sharedConfig;

        SyncManager syncManager = new SyncManager(appComponent);
        syncManager.initialize();
        appComponent.syncManager = syncManager;

        TaskScheduler taskScheduler = new TaskScheduler(appComponent);
        taskScheduler.initialize();
        appComponent.taskScheduler = taskScheduler;

        EventReporter eventReporter = new EventReporter(appComponent);
        eventReporter.initialize();
        appComponent.eventReporter = eventReporter;

        SessionTracker sessionTracker = new SessionTracker(appComponent);
        sessionTracker.initialize();
        appComponent.sessionTracker = sessionTracker;

        appComponent.uploadController = new UploadController(appComponent);

        // A count mismatch is only logged: initialized is still set to true below, and start still
        // runs.
        if (appComponent.registeredCount != appComponent.initializedCount) {
            appComponent.container.getLogger().error.log("Not all upload components initialized", appComponent.registeredCount, appComponent.initializedCount);
        }
        appComponent.initialized = true;

        AppComponent component = owner;
        component.container.getWorker().checkThread();
        component.getStorage().refresh();
        // A stored zero means no timestamp yet, so it is set once from the container clock and
        // later runs keep that first value.
        if (component.container.getPrefs().timestamp.get() == 0L) {
            component.container.getPrefs().timestamp.set(component.container.clock.now());
        }
        component.start();
    }
}
