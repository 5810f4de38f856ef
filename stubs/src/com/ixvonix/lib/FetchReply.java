/* Stand-in: androidx.core's reply of FontRequestWorker.requestFontAsync (package-private in androidx.core 1.6.0)
   under the name the copy TypefaceCompat passes to CallableTask: takes the key's pending replies out of
   FontFetcher.pendingReplies and hands each the result. */
package com.ixvonix.lib;

import androidx.core.provider.SelfDestructiveThread.ReplyCallback;

import java.util.ArrayList;

public final class FetchReply implements ReplyCallback<FontFetcher.Result> {
    private final String key;

    public FetchReply(String key) {
        this.key = key;
    }

    @Override
    public void onReply(FontFetcher.Result result) {
        ArrayList<ReplyCallback<FontFetcher.Result>> replies;
        synchronized (FontFetcher.lock) {
            replies = FontFetcher.pendingReplies.remove(key);
        }
        if (replies == null) {
            return;
        }
        for (ReplyCallback<FontFetcher.Result> reply : replies) {
            reply.onReply(result);
        }
    }
}
