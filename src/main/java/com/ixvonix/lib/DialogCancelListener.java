package com.ixvonix.lib;

import android.content.DialogInterface;

/**
 * Listener that identifies when a dialog has been cancelled, and notifies the handler about it.
 */

public class DialogCancelListener implements DialogInterface.OnCancelListener {

    public final CancelHandler handler;

    public DialogCancelListener(CancelHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Forwards every cancel to the handler; the dialog argument is not used.
        handler.handleCancel();
    }
}
