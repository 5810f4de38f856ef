/* Stand-in: androidx.core's callable for the fetch of FontRequestWorker.requestFontAsync (package-private in androidx.core 1.6.0)
   under the name the copy TypefaceCompat runs on FontFetcher's executor: FontFetcher.fetch for the key. */
package com.ixvonix.lib;

import android.content.Context;

import androidx.core.provider.FontRequest;

import java.util.concurrent.Callable;

public class FetchTask implements Callable<FontFetcher.Result> {
    private final String key;
    private final Context context;
    private final FontRequest request;
    private final int style;

    public FetchTask(String key, Context context, FontRequest request, int style) {
        this.key = key;
        this.context = context;
        this.request = request;
        this.style = style;
    }

    @Override
    public FontFetcher.Result call() {
        return FontFetcher.fetch(key, context, request, style);
    }
}
