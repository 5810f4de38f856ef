/* Stand-in: androidx.core's FontRequestWorker.getFontSync (package-private in every served androidx.core) under the
   name the copy ContentLoadCallable calls: the typeface for the font request in the given style, fetched from the
   font provider and kept in a cache under the key (FontFetcher, the worker the copy TypefaceCompat uses); null when
   the provider or the font cannot be had. */
package com.ixvonix.lib;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.provider.FontRequest;

public final class ContentLoader {
    public static Typeface load(String key, Context context, FontRequest request, int style) {
        return FontFetcher.fetch(key, context, request, style).typeface;
    }
}
