/*
 * Every accessor uses the private misc_prefs file through the application context, so the file is
 * the same whichever context is passed. The getters without a context use the ContextHolder
 * context while it is still reachable and otherwise fall back to PaintingApplication.instance,
 * which must be set by then. getStringSet returns a fresh copy that callers may change before
 * writing it back with putStringSet.
 */
package com.ixvonix.lib

import android.content.Context
import android.content.SharedPreferences
import com.norsalix.art.PaintingApplication

/** The misc_prefs preferences file, where most of the app's settings live. */
object AdPrefs {
    @JvmStatic
    fun getPreferences(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)

    private fun preferences(): SharedPreferences =
        getPreferences(ContextHolder.contextRef?.get() ?: PaintingApplication.instance!!)

    @JvmStatic
    fun getBoolean(key: String, default: Boolean): Boolean = preferences().getBoolean(key, default)

    @JvmStatic
    fun getBool(key: String, default: Boolean): Boolean = getBoolean(key, default)

    @JvmStatic
    fun getBoolean(context: Context, key: String, default: Boolean): Boolean =
        getPreferences(context).getBoolean(key, default)

    @JvmStatic
    fun putBoolean(context: Context, key: String, value: Boolean) =
        getPreferences(context).edit().putBoolean(key, value).apply()

    @JvmStatic
    fun getStringSet(context: Context, key: String): Set<String> =
        HashSet(getPreferences(context).getStringSet(key, emptySet()) ?: emptySet())

    @JvmStatic
    fun putStringSet(context: Context, key: String, value: Set<String>) =
        getPreferences(context).edit().putStringSet(key, value).apply()
}
