/*
 * Builds Retrofit ColorApi clients with LoganSquare conversion, each created lazily.
 */
package com.norsalix.art.request

import com.github.aurae.retrofit2.LoganSquareConverterFactory
import com.ixvonix.lib.AppHolder
import com.norsalix.art.coloring.color.number.paint.fantasy.R
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * The content server's two ColorApi clients. Their base URLs are a setting: the system properties
 * painting.content.url and painting.content.url.secondary (which defaults to the first), else the
 * string resource content_server_url. Each is read once, at the client's first use.
 */
object RequestManager {
    const val URL_PROPERTY = "painting.content.url"
    const val SECONDARY_URL_PROPERTY = "painting.content.url.secondary"

    @JvmField
    val lock = Any()

    /**
     * The first read of value builds the client; later reads return the same one.
     */
    @JvmField
    val primaryApi: Lazy<ColorApi> = lazy { create(primaryUrl()) }

    @JvmField
    val secondaryApi: Lazy<ColorApi> = lazy { create(System.getProperty(SECONDARY_URL_PROPERTY) ?: primaryUrl()) }

    /**
     * With no system property set, AppHolder.application must be set, or the !! throws.
     */
    fun primaryUrl(): String =
        System.getProperty(URL_PROPERTY) ?: AppHolder.application!!.getString(R.string.content_server_url)

    /**
     * Retrofit rejects a base URL whose path does not end in "/". Each client gets its own
     * OkHttpClient.
     */
    private fun create(baseUrl: String): ColorApi = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(OkHttpClient())
        .addConverterFactory(LoganSquareConverterFactory.create())
        .build()
        .create(ColorApi::class.java)
}
