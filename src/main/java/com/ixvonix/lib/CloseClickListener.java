/*
 * Dismisses the given dialog on any click; allowing state loss lets this run even after the host's
 * state has been saved.
 */
package com.ixvonix.lib;

import android.view.View;

import androidx.fragment.app.DialogFragment;

/**
 * Closes the dialog whose close button was clicked.
 */
public final class CloseClickListener implements View.OnClickListener {
    public final DialogFragment dialog;

    public CloseClickListener(DialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismissAllowingStateLoss();
    }
}
