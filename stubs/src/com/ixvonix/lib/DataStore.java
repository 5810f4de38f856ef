/* Stand-in: Play services measurement local store (internals, not served) that ComponentInitTask (a copy) makes,
   initializes and refreshes; it keeps no data here, only when it was last refreshed. */
package com.ixvonix.lib;

public class DataStore extends UploadComponent {
    public long lastRefreshed;

    public DataStore(AppComponent owner) {
        super(owner);
    }

    public void refresh() {
        owner.container.getWorker().checkThread();
        lastRefreshed = owner.container.clock.now();
    }
}
