/*
 * Builds share intents for files the app has written, exposing them as content URIs through its
 * FileProvider authority. shareImage turns a cached file into such a URI, wraps it in a send
 * intent and a chooser, and relies on attachUris to grant the receiver read access.
 */
package com.ixvonix.lib

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/** The FileProvider authority the manifest declares for shared files. */
fun getFileProviderAuthority(context: Context): String = "${context.packageName}.fileprovider"

object ShareIntentUtils {
    /** Shares [fileName] from the external cache as a JPEG, titled after the picture at [sourcePath]. */
    @JvmStatic
    fun shareImage(context: Context, fileName: String, sourcePath: String) {
        // The file must already exist under externalCacheDir, in a path the provider's
        // configuration covers, or getUriForFile throws IllegalArgumentException.
        val uri = FileProvider.getUriForFile(context, getFileProviderAuthority(context), File(context.externalCacheDir, fileName))
        val intent = Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, uri)
            .putExtra(Intent.EXTRA_TITLE, File(sourcePath).name)
        attachUris(intent, listOf(uri))
        // FLAG_ACTIVITY_NEW_TASK lets the chooser start from a context that is not an activity.
        context.startActivity(Intent.createChooser(intent, "Share image...").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** Puts [uris] in the intent's ClipData with a read grant, so the receiver may open them. */
    @JvmStatic
    fun attachUris(intent: Intent, uris: List<Uri>) {
        // uris must not be empty, because uris[0] throws on an empty list. The first URI opens the
        // ClipData and the rest are added after it in order.
        val clip = ClipData.newRawUri(null, uris[0])
        uris.drop(1).forEach { clip.addItem(ClipData.Item(it)) }
        intent.clipData = clip
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
}
