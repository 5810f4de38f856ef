/* Stand-in for fetch2 (not served): the states of a download. */
package com.tonyodev.fetch2;

public enum Status {
    QUEUED, DOWNLOADING, COMPLETED, FAILED, CANCELLED, REMOVED, DELETED
}
