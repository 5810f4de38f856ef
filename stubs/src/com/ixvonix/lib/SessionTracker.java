/* Stand-in: Play services measurement upload part (internals, not served) that ComponentInitTask (a copy) makes
   and initializes. */
package com.ixvonix.lib;

public class SessionTracker extends UploadComponent {
    public SessionTracker(AppComponent owner) {
        super(owner);
    }
}
