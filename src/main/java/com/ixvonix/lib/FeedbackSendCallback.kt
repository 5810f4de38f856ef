/*
 * Handles the result of a feedback post. The progress dialog closes on every outcome, and a 2xx
 * response thanks the user and finishes the activity. An HTTP error and a network failure show the
 * same failure toast, leaving the activity open.
 */
package com.ixvonix.lib

import android.widget.Toast
import com.norsalix.art.activity.FeedbackActivity
import com.norsalix.art.coloring.color.number.paint.fantasy.R
import com.norsalix.art.request.Empty
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Ends a feedback send: closes the progress dialog, then thanks and finishes, or shows the error. */
class FeedbackSendCallback(private val activity: FeedbackActivity) : Callback<Empty> {
    override fun onResponse(call: Call<Empty>, response: Response<Empty>) {
        activity.dismissDialog()
        if (response.isSuccessful) {
            Toast.makeText(activity, R.string.feedback_sent, Toast.LENGTH_SHORT).show()
            activity.finish()
        } else {
            Toast.makeText(activity, R.string.feedback_failed, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onFailure(call: Call<Empty>, t: Throwable) {
        activity.dismissDialog()
        Toast.makeText(activity, R.string.feedback_failed, Toast.LENGTH_SHORT).show()
    }
}
