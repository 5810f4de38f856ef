/* Stand-in: androidx.core's pending-reply consumer of FontRequestWorker.requestFontAsync (package-private in
   androidx.core 1.6.0) under the name the copy TypefaceCompat queues: the fetch result (a failed call gives none:
   FAIL_REASON_FONT_LOAD_ERROR) goes to the callback. */
package com.ixvonix.lib;

import androidx.core.provider.FontsContractCompat.FontRequestCallback;
import androidx.core.provider.SelfDestructiveThread.ReplyCallback;

public final class PendingReply implements ReplyCallback<FontFetcher.Result> {
    private final HandlerCallback callback;

    public PendingReply(HandlerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReply(FontFetcher.Result result) {
        callback.onResult(result != null ? result
                : new FontFetcher.Result(null, FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR));
    }
}
