/* Stand-in: Play services measurement runtime (internals, not served): the event manager, logger and service
   client the copied runnables reach through AppMeasurementDynamiteService.a. */
package com.ixvonix.lib;

public class MeasurementRuntime {
    private final EventManager eventManager = new EventManager();
    private final TaskScheduler.Logger logger = new TaskScheduler.Logger();
    private final MeasurementServiceClient serviceClient = new MeasurementServiceClient();

    public EventManager getEventManager() {
        return eventManager;
    }

    public TaskScheduler.Logger getLogger() {
        return logger;
    }

    public MeasurementServiceClient getServiceClient() {
        return serviceClient;
    }

    public static class EventManager {
        public MeasurementInterceptor interceptor;

        public void setEventInterceptor(MeasurementInterceptor interceptor) {
            this.interceptor = interceptor;
        }
    }
}
