/*
 * Dismisses the dialog on any click of the attached view.
 */
package com.ixvonix.lib

import android.view.View

/** The close button of OfflineApkDialog. */
class OfflineDialogCloseListener(private val dialog: OfflineApkDialog) : View.OnClickListener {
    override fun onClick(v: View?) = dialog.dismiss()
}
