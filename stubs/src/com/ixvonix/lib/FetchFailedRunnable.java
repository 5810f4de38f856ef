/* Stand-in: androidx.core's CallbackWithHandler failure runnable (package-private in androidx.core 1.6.0) under the
   name the copy TypefaceCompat posts: hands the failure reason to the callback. */
package com.ixvonix.lib;

import androidx.core.provider.FontsContractCompat.FontRequestCallback;

public final class FetchFailedRunnable implements Runnable {
    private final FontRequestCallback callback;
    private final int reason;

    public FetchFailedRunnable(HandlerCallback owner, FontRequestCallback callback, int reason) {
        this.callback = callback;
        this.reason = reason;
    }

    @Override
    public void run() {
        callback.onTypefaceRequestFailed(reason);
    }
}
