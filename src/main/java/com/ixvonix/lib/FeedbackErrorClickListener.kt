/*
 * After the alert closes, focuses the content field and asks for the keyboard; SHOW_IMPLICIT is a
 * soft request the system may ignore.
 */
package com.ixvonix.lib

import android.content.Context
import android.content.DialogInterface
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText
import com.norsalix.art.activity.FeedbackActivity

/** Closes the empty-feedback alert and puts the cursor, with the keyboard, in the content field. */
class FeedbackErrorClickListener(private val activity: FeedbackActivity, private val content: AppCompatEditText) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        // Focus comes first, since the keyboard is shown only for the focused view.
        content.requestFocus()
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(content, InputMethodManager.SHOW_IMPLICIT)
    }
}
