package com.ixvonix.lib

import android.content.Context
import java.io.File

/** Where each painting's files live: tasks/<id>/ under the app's external files, else its files dir. */
object StoragePaths {
    /** The task's directory (not created here), ending with a separator. */
    @JvmStatic
    fun getTaskDir(context: Context, id: String): String {
        val root = context.getExternalFilesDir(null) ?: context.filesDir
        return File(File(root, "tasks"), id).path + File.separator
    }

    @JvmStatic
    fun getTaskDirectory(context: Context, id: String): String = getTaskDir(context, id)
}
