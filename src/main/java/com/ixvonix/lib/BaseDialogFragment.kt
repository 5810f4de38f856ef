/*
 * dismissDialog uses dismissAllowingStateLoss, so it may be called after the host has saved its
 * state.
 */
package com.ixvonix.lib

import androidx.fragment.app.DialogFragment

/** The app's dialogs. */
open class BaseDialogFragment : DialogFragment() {
    fun setDialogCancelable(cancelable: Boolean) {
        isCancelable = cancelable
    }

    fun dismissDialog() = dismissAllowingStateLoss()
}
