/*
 * Logs the click, naming the list "in progress" when the fragment's mode is 0 and "achieved"
 * otherwise, then opens PaintingSimpleActivity.
 */
package com.ixvonix.lib

import android.app.Activity
import android.view.View
import com.norsalix.art.activity.PaintingSimpleActivity

/** The empty My Works page's button: back to the library tab. */
class EmptyViewClickListener(private val fragment: LocalTaskListFragment, private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View?) {
        AnalyticsHelper.logEvent("from", if (fragment.mode == 0) "in progress" else "achieved", "MyWorks_EmptyButton_onClick")
        activity.startActivity(PaintingSimpleActivity.newIntent(activity))
    }
}
