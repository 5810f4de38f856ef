/*
 * Stateless helpers that Java calls as static methods; each wraps a small platform call or string
 * split, and none keeps anything between calls.
 */
package com.ixvonix.lib

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.Uri
import android.os.Vibrator
import androidx.core.content.ContextCompat

object DisplayUtils {
    /** A short buzz, when the device can vibrate. */
    @JvmStatic
    fun vibrate(context: Context) {
        // Null when the service is missing or is not a Vibrator, and then nothing happens.
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
        if (vibrator.hasVibrator()) {
            @Suppress("DEPRECATION")
            vibrator.vibrate(40L)
        }
    }

    @JvmStatic
    fun hasPermission(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /**
     * Uses the system resources' density rather than a context's: 8 dp on a density 2.75 screen is
     * 22 px.
     */
    @JvmStatic
    fun dpToPx(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density

    /** The package a store link names in its id parameter (market://details?id=..., or the web store's). */
    @JvmStatic
    fun getPackageNameFromUrl(context: Context, url: String): String? =
        runCatching { Uri.parse(url).getQueryParameter("id") }.getOrNull()?.takeIf { it.isNotEmpty() }

    /** The key=value pairs of a query string such as a referrer ("utm_source=x&gclid=y"). */
    @JvmStatic
    fun parseParams(query: String): Map<String, String> =
        query.split('&').mapNotNull { pair ->
            val i = pair.indexOf('=')
            // Pairs without '=' or starting with it are dropped, and only the first '=' splits, so
            // "a=b=c" maps a to "b=c". A later duplicate key wins, and nothing is URL-decoded.
            if (i > 0) pair.substring(0, i) to pair.substring(i + 1) else null
        }.toMap()

    /** The app's version code. */
    @JvmStatic
    fun getVersionCode(context: Context): Long {
        // Reads the int versionCode, present on every API level, and widens it to Long.
        @Suppress("DEPRECATION")
        return context.packageManager.getPackageInfo(context.packageName, 0).versionCode.toLong()
    }

    /** Bold or regular text, as on an ad's call to action. */
    @JvmStatic
    fun setTextBold(view: TextView, bold: Boolean) = view.setTypeface(view.typeface, if (bold) Typeface.BOLD else Typeface.NORMAL)
}
