/* Stand-in: androidx.core's FontRequestWorker.getFontSync (package-private in every served androidx.core) under the
   name the copy ContentLoadCallable calls: the typeface for the font request in the given style, fetched from the
   font provider and kept in a cache under the key; null when the provider or the font cannot be had. */
package com.ixvonix.lib;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import androidx.collection.LruCache;
import androidx.core.graphics.TypefaceCompat;
import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

public final class ContentLoader {
    private static final LruCache<String, Typeface> cache = new LruCache<>(16);

    public static Typeface load(String key, Context context, FontRequest request, int style) {
        Typeface cached = cache.get(key);
        if (cached != null) {
            return cached;
        }
        FontsContractCompat.FontFamilyResult result;
        try {
            result = FontsContractCompat.fetchFonts(context, null, request);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        if (result.getStatusCode() != FontsContractCompat.FontFamilyResult.STATUS_OK) {
            return null;
        }
        Typeface typeface = TypefaceCompat.createFromFontInfo(context, null, result.getFonts(), style);
        if (typeface != null) {
            cache.put(key, typeface);
        }
        return typeface;
    }
}
