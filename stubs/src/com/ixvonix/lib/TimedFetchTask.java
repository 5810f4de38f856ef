/* Stand-in: androidx.core's callable for the timed fetch of FontRequestWorker.requestFontSync (package-private in androidx.core 1.6.0)
   under the name the copy TypefaceCompat runs on FontFetcher's executor: FontFetcher.fetch for the key. */
package com.ixvonix.lib;

import android.content.Context;

import androidx.core.provider.FontRequest;

public final class TimedFetchTask extends FetchTask {
    public TimedFetchTask(String key, Context context, FontRequest request, int style) {
        super(key, context, request, style);
    }
}
