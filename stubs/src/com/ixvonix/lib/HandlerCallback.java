/* Stand-in: androidx.core's CallbackWithHandler (package-private in androidx.core 1.6.0) under the name the copy
   TypefaceCompat uses; only the members it calls: a fetch result goes to the callback on the handler's thread. */
package com.ixvonix.lib;

import android.os.Handler;

import androidx.core.provider.FontsContractCompat.FontRequestCallback;

public final class HandlerCallback {
    public final FontRequestCallback callback;
    public final Handler handler;

    public HandlerCallback(FontRequestCallback callback, Handler handler) {
        this.callback = callback;
        this.handler = handler;
    }

    public void onResult(FontFetcher.Result result) {
        if (result.typeface != null) {
            handler.post(new TypefaceReadyRunnable(this, callback, result.typeface));
        } else {
            handler.post(new FetchFailedRunnable(this, callback, result.code));
        }
    }
}
