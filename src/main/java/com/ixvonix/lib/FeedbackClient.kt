/*
 * Builds the feedback request: the five fields go into one JSON object, posted to
 * coloring/feedback through a fresh Retrofit and OkHttpClient on every call. context and
 * converterFactory must be set before sendFeedback, which throws if either is null. The caller
 * enqueues or executes the returned Call. instance is a process-wide slot for one client.
 */
package com.ixvonix.lib

import android.content.Context
import androidx.core.content.ContextCompat
import com.norsalix.art.request.Empty
import com.norsalix.art.request.RequestManager
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.POST

/** Sends feedback to the content server, at the same base URL setting as RequestManager. */
class FeedbackClient {
    @JvmField
    var context: Context? = null

    @JvmField
    var converterFactory: Converter.Factory? = null

    interface FeedbackApi {
        @POST("coloring/feedback")
        fun sendFeedback(@Body body: RequestBody): Call<Empty>
    }

    @Throws(JSONException::class)
    fun sendFeedback(subject: String, email: String, name: String, content: String, extraInfo: String): Call<Empty> {
        val json = JSONObject().put("subject", subject).put("email", email).put("name", name)
            .put("content", content).put("extra_info", extraInfo)
        // A new OkHttpClient per call shares no connection pool with any other client.
        return Retrofit.Builder()
            .baseUrl(RequestManager.primaryUrl())
            .client(OkHttpClient())
            // Callbacks on the main thread, as Retrofit does on Android, wherever it runs.
            .callbackExecutor(ContextCompat.getMainExecutor(context!!))
            .addConverterFactory(converterFactory!!)
            .build()
            .create(FeedbackApi::class.java)
            .sendFeedback(RequestBody.create(MediaType.parse("application/json"), json.toString()))
    }

    companion object {
        @JvmField
        var instance: FeedbackClient? = null
    }
}
