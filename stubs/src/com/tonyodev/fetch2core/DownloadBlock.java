/* Stand-in for fetch2 (not served): one block of a download; this replacement downloads in one. */
package com.tonyodev.fetch2core;

public interface DownloadBlock {
    long getDownloadedBytes();
}
