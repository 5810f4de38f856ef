/*
 * Reads and writes SharedPreferences: the app's default file, a named file, or, through AdPrefs,
 * the file used by the context-taking methods. The context comes from ContextHolder's reference
 * while it still holds one, and from the application instance otherwise. Every write goes through
 * put, which picks the typed setter from the value's runtime type and saves with apply. The new
 * value is therefore readable at once, while the disk write happens later.
 */
package com.ixvonix.lib

import android.content.Context
import android.content.SharedPreferences
import com.norsalix.art.PaintingApplication

/** SharedPreferences of the application: the default file, or a named one such as misc_prefs. */
object PrefsHelper {
    @JvmStatic
    fun getPreferences(): SharedPreferences = getPreferences(context().packageName + "_preferences")

    @JvmStatic
    fun getPreferences(name: String): SharedPreferences = context().getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * Throws a NullPointerException when neither the held context nor the application instance is
     * available.
     */
    private fun context(): Context = ContextHolder.contextRef?.get() ?: PaintingApplication.instance!!

    @JvmStatic
    fun put(prefs: SharedPreferences, key: String, value: Any) {
        val editor = prefs.edit()
        // Any other type is stored as its string, for example a Double 1.5 becomes "1.5", and must
        // be read back with the String class.
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    @JvmStatic
    fun putBoolean(prefs: SharedPreferences, key: String, value: Boolean) = put(prefs, key, value)

    @JvmStatic
    fun putInt(prefs: SharedPreferences, key: String, value: Int) = put(prefs, key, value)

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> get(prefs: SharedPreferences, key: String, default: T, type: Class<T>): T = when (type) {
        java.lang.Boolean::class.java -> prefs.getBoolean(key, default as Boolean)
        java.lang.Integer::class.java -> prefs.getInt(key, default as Int)
        java.lang.Long::class.java -> prefs.getLong(key, default as Long)
        java.lang.Float::class.java -> prefs.getFloat(key, default as Float)
        else -> prefs.getString(key, default as String?)
    } as T

    /** Whether misc_prefs, where the ad skip counts live, holds [key]. */
    @JvmStatic
    fun hasKey(context: Context, key: String): Boolean = AdPrefs.getPreferences(context).contains(key)

    @JvmStatic
    fun getInt(context: Context, key: String, default: Int): Int = AdPrefs.getPreferences(context).getInt(key, default)

    @JvmStatic
    fun putInt(context: Context, key: String, value: Int) = put(AdPrefs.getPreferences(context), key, value)

    /**
     * Writes to the AdPrefs file using the held context.
     */
    @JvmStatic
    fun saveInt(key: String, value: Int) = putInt(context(), key, value)
}
