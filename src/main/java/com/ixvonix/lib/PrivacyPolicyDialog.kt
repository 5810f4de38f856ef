/*
 * A dialog whose two clicks go to a Callback set by the caller: the policy link only reports,
 * while Agree reports and then closes. isFromSettings must be set before the view is created,
 * because onCreateView copies it into isCancelable.
 */
package com.ixvonix.lib

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.norsalix.art.coloring.color.number.paint.fantasy.R

/** Asks the user to agree to the privacy policy; the link and Agree go to the callback. */
class PrivacyPolicyDialog : DialogFragment() {
    var isFromSettings: Boolean = false
    /**
     * Not saved with the fragment, so after recreation the clicks reach no one until it is set
     * again.
     */
    private var callback: Callback? = null

    interface Callback {
        fun onPrivacyPolicyClick()
        fun onAgreeClick()
    }

    fun setPrivacyPolicyDialogCallback(callback: Callback) {
        this.callback = callback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Opened at start it must be answered; from settings it may be dismissed.
        isCancelable = isFromSettings
        return inflater.inflate(R.layout.dialog_privacy_policy, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.tv_privacy_policy).setOnClickListener { callback?.onPrivacyPolicyClick() }
        view.findViewById<View>(R.id.btn_agree).setOnClickListener {
            callback?.onAgreeClick()
            // Allowing state loss lets Agree close the dialog even after the host has saved its
            // state.
            dismissAllowingStateLoss()
        }
    }

    companion object {
        @JvmStatic
        var enabled: Boolean = true
    }
}
