/* Stand-in: androidx.core's FontRequestWorker (package-private in androidx.core 1.6.0) under the name the copy
   TypefaceCompat uses; only the members it calls: its typeface cache, one-thread executor, lock, pending replies per
   key, and fetch (getFontSync), which asks the font provider through the served FontsContractCompat.fetchFonts and
   builds the typeface with the served androidx.core.graphics.TypefaceCompat.createFromFontInfo. */
package com.ixvonix.lib;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import androidx.collection.LruCache;
import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;
import androidx.core.provider.FontsContractCompat.FontFamilyResult;
import androidx.core.provider.FontsContractCompat.FontInfo;
import androidx.core.provider.FontsContractCompat.FontRequestCallback;
import androidx.core.provider.SelfDestructiveThread.ReplyCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class FontFetcher {
    public static final LruCache<String, Typeface> cache = new LruCache<>(16);
    public static final Object lock = new Object();
    public static final HashMap<String, ArrayList<ReplyCallback<Result>>> pendingReplies = new HashMap<>();
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 10, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(), runnable -> {
                // Threads made here keep the default priority, unlike androidx.core, whose
                // fonts-androidx thread runs at Process.THREAD_PRIORITY_BACKGROUND.
                Thread thread = new Thread(runnable, "fonts-androidx");
                thread.setDaemon(true);
                return thread;
            });

    /** The typeface for the request in the style, or the reason (a FontRequestCallback code) it cannot be had. */
    public static Result fetch(String key, Context context, FontRequest request, int style) {
        Typeface cached = cache.get(key);
        if (cached != null) {
            return new Result(cached, FontRequestCallback.RESULT_OK);
        }
        FontFamilyResult family;
        try {
            family = FontsContractCompat.fetchFonts(context, null, request);
        } catch (PackageManager.NameNotFoundException e) {
            return new Result(null, FontRequestCallback.FAIL_REASON_PROVIDER_NOT_FOUND);
        }
        if (family.getStatusCode() != FontFamilyResult.STATUS_OK) {
            return new Result(null, family.getStatusCode() == FontFamilyResult.STATUS_WRONG_CERTIFICATES
                    ? FontRequestCallback.FAIL_REASON_WRONG_CERTIFICATES
                    : FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR);
        }
        FontInfo[] fonts = family.getFonts();
        if (fonts == null || fonts.length == 0) {
            return new Result(null, FontRequestCallback.FAIL_REASON_FONT_NOT_FOUND);
        }
        for (FontInfo font : fonts) {
            int code = font.getResultCode();
            if (code != FontsContractCompat.Columns.RESULT_CODE_OK) {
                return new Result(null, code < 0 ? FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR : code);
            }
        }
        Typeface typeface = androidx.core.graphics.TypefaceCompat.createFromFontInfo(context, null, fonts, style);
        if (typeface == null) {
            return new Result(null, FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR);
        }
        cache.put(key, typeface);
        return new Result(typeface, FontRequestCallback.RESULT_OK);
    }

    public static final class Result {
        public final Typeface typeface;
        public final int code;

        public Result(Typeface typeface, int code) {
            this.typeface = typeface;
            this.code = code;
        }
    }
}
