/*
 * Looks up string resources by name at run time.
 */
package com.ixvonix.lib

import android.content.Context

/** Small resource helpers. */
object Utils {
    /** The ad unit id kept in the string resource named [name], or null when there is none. */
    @JvmStatic
    fun getAdId(context: Context, name: String): String? {
        // getIdentifier gives 0 when the app's package has no string resource of this name.
        val id = context.resources.getIdentifier(name, "string", context.packageName)
        return if (id == 0) null else context.getString(id)
    }
}
