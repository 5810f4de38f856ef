package com.ixvonix.lib

import android.view.View
import androidx.fragment.app.DialogFragment

/** Closes the dialog it sits in. */
class CloseClickListener(private val dialog: DialogFragment) : View.OnClickListener {
    override fun onClick(v: View) = dialog.dismiss()
}
