/* Stand-in: Play services measurement upload part (internals, not served) that ComponentInitTask (a copy) makes
   and initializes. */
package com.ixvonix.lib;

public class SyncManager extends UploadComponent {
    public SyncManager(AppComponent owner) {
        super(owner);
    }
}
