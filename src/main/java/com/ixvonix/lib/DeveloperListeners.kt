/*
 * Click and selection handlers for the developer screen, each holding the DeveloperActivity it
 * acts on. They save the chosen test channel, open FirebaseVerificationActivity, grant hints, run
 * TokenFetchRunnable, and post a test event to the server.
 */
package com.ixvonix.lib

import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.Toast
import com.norsalix.art.activity.DeveloperActivity
import com.norsalix.art.activity.FirebaseVerificationActivity
import com.norsalix.art.model.EventReport
import com.norsalix.art.model.EventReportResult
import com.norsalix.art.request.RequestManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Stores the test channel picked in the developer spinner as prefTestChannel. */
class ChannelItemSelectedListener(private val activity: DeveloperActivity) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        // The item's toString is what is saved, so the spinner's items must be the channel names
        // themselves; a cleared selection saves nothing.
        PrefsHelper.put(PrefsHelper.getPreferences("misc_prefs"), "prefTestChannel", parent.getItemAtPosition(position).toString())
    }

    override fun onNothingSelected(parent: AdapterView<*>) {
    }
}

class ShowFirebaseClickListener(private val activity: DeveloperActivity) : View.OnClickListener {
    override fun onClick(v: View) = activity.startActivity(Intent(activity, FirebaseVerificationActivity::class.java))
}

/** The app has no diamonds: its one currency is hints, so this grants 50 of them. */
class TestGetDiamondClickListener(private val activity: DeveloperActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        HintManager.addRewardHints(50)
        ToastHelper.makeText(activity, "get diamond x 50 (as hints)", Toast.LENGTH_SHORT).show()
    }
}

class CopyFcmIdClickListener(private val activity: DeveloperActivity) : View.OnClickListener {
    /**
     * Runs TokenFetchRunnable directly on the click's thread.
     */
    override fun onClick(v: View) = TokenFetchRunnable(activity).run()
}

/** Reports a test event to the content server and toasts its answer. */
class ReportEventClickListener(private val activity: DeveloperActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // The event's second value is the current time in milliseconds, as text.
        RequestManager.primaryApi.value.postEventReport(EventReport("developer_test", System.currentTimeMillis().toString()))
            .enqueue(object : Callback<EventReportResult> {
                // A reply without a body, such as an HTTP error, shows "null" as the message.
                override fun onResponse(call: Call<EventReportResult>, response: Response<EventReportResult>) =
                    toast("report event: " + response.body()?.msg)

                override fun onFailure(call: Call<EventReportResult>, t: Throwable) = toast("report event failed: " + t.message)
            })
    }

    /**
     * runOnUiThread runs at once on the main thread and posts from any other, so the toast works
     * whichever thread the callback uses.
     */
    private fun toast(text: String) = activity.runOnUiThread { ToastHelper.makeText(activity, text, Toast.LENGTH_SHORT).show() }
}
