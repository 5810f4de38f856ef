package com.ixvonix.lib

import android.content.Context
import java.io.File

/** Where each painting's content lives on the device. */
object StoragePaths {
    /** The painting's folder, with a trailing separator, under the app's external files. */
    @JvmStatic
    fun getTaskDir(context: Context, id: String): String {
        val root = context.getExternalFilesDir(null) ?: context.filesDir
        val dir = File(File(root, "tasks"), id)
        if (!dir.exists() && !dir.mkdirs()) {
            return ""
        }
        return dir.absolutePath + File.separator
    }

    @JvmStatic
    fun getTaskDirectory(context: Context, id: String): String = getTaskDir(context, id)
}
