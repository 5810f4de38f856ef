/*
 * One callback, implemented by the screen hosting the detail dialog.
 */
package com.norsalix.art.model;

/** A host screen that goes on painting the work its detail dialog shows. */
public interface HostActivity {
    void startContinuePainting();
}
