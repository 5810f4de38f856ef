/* Stand-in for fetch2 (not served): a download the Fetch instance knows of. */
package com.tonyodev.fetch2;

public interface Download {
    int getId();

    String getUrl();

    String getFile();

    Status getStatus();

    /** 0..100, or -1 while the size is unknown. */
    int getProgress();
}
