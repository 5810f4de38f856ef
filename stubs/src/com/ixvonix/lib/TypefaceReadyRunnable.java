/* Stand-in: androidx.core's CallbackWithHandler success runnable (package-private in androidx.core 1.6.0) under the
   name the copy TypefaceCompat posts: hands the typeface to the callback. */
package com.ixvonix.lib;

import android.graphics.Typeface;

import androidx.core.provider.FontsContractCompat.FontRequestCallback;

public final class TypefaceReadyRunnable implements Runnable {
    private final FontRequestCallback callback;
    private final Typeface typeface;

    public TypefaceReadyRunnable(HandlerCallback owner, FontRequestCallback callback, Typeface typeface) {
        this.callback = callback;
        this.typeface = typeface;
    }

    @Override
    public void run() {
        callback.onTypefaceRetrieved(typeface);
    }
}
