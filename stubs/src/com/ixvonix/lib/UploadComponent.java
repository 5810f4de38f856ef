/* Stand-in: base of the Play services measurement upload parts (internals, not served) that ComponentInitTask
   (a copy) makes and initializes: each counts itself on its AppComponent when made and when initialized. */
package com.ixvonix.lib;

public abstract class UploadComponent {
    public final AppComponent owner;
    private boolean initialized;

    protected UploadComponent(AppComponent owner) {
        this.owner = owner;
        owner.registeredCount++;
    }

    public final void initialize() {
        if (initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        owner.initializedCount++;
        initialized = true;
    }
}
