/* Stand-in: Play services measurement upload controller (internals, not served) that ComponentInitTask (a copy)
   makes last. */
package com.ixvonix.lib;

public class UploadController {
    public final AppComponent owner;

    public UploadController(AppComponent owner) {
        this.owner = owner;
    }
}
