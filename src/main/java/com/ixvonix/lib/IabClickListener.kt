/*
 * Logs the tap and starts the hints store for a result with request code 101, the same code
 * HintLongClickListener uses.
 */
package com.ixvonix.lib

import android.view.View
import com.norsalix.art.activity.PaintingTaskActivity

/** The painting screen's store button: opens the hints store for a result (request 101). */
class IabClickListener(private val activity: PaintingTaskActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        Analytics.logEvent("PaintingTaskActivity_Iab_onClick")
        activity.startActivityForResult(HintRewardActivity.newIntent(activity, true), 101)
    }
}
