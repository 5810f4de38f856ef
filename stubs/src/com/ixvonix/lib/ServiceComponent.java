/* Stand-in: Play services measurement service component base (internals, not served) that AdvertisingIdHelper
   (a copy) extends: it reaches the runtime as host and may be used only once initialized. */
package com.ixvonix.lib;

public abstract class ServiceComponent {
    public final AppContext host;
    public boolean initialized;

    public ServiceComponent(MeasurementService service) {
        this.host = service.host;
    }

    /** True when the component initializes itself, false when initialize() should mark it done. */
    public abstract boolean onInitialize();

    public final void initialize() {
        if (initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        if (!onInitialize()) {
            initialized = true;
        }
    }

    public final void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }
}
