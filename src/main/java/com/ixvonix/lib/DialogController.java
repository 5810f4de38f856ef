/*
 * Shows and dismisses a non-cancelable two-button AlertDialog on an activity. The title, message
 * and button labels are fetched from AppEnvironment by StringKeys. showDialog and dismissDialog
 * post their work through runOnUiThread, so either may be called from a background thread. Button
 * presses are forwarded to the listener field, which must be set before the user taps a button.
 */
package com.ixvonix.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class DialogController {
    public final Activity activity;
    public final AppEnvironment localizer;
    public AlertDialog dialog;
    public DialogListener listener;

    public DialogController(Activity activity, AppEnvironment localizer) {
        this.localizer = localizer;
        this.activity = activity;
    }

    public void dismissDialog() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The field is read when the runnable runs, not when dismissDialog is called. A
                // dismiss queued before its showDialog has run therefore finds nothing to close.
                AlertDialog current = dialog;
                if (current != null) {
                    current.dismiss();
                }
            }
        });
    }

    public void showDialog() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each call builds a new dialog and overwrites the field without dismissing the
                // previous one. Only the latest dialog stays reachable by dismissDialog and
                // isDialogShowing.
                dialog = new AlertDialog.Builder(activity)
                        .setTitle(localizer.getString(StringKeys.TITLE))
                        .setMessage(localizer.getString(StringKeys.MESSAGE))
                        .setCancelable(false)
                        .setPositiveButton(localizer.getString(StringKeys.POSITIVE_BUTTON), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                listener.onPositive();
                            }
                        }).setNegativeButton(localizer.getString(StringKeys.NEGATIVE_BUTTON), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                listener.onNegative();
                            }
                        }).show();
            }
        });
    }

    /**
     * This reads the field on the calling thread and gives false until the first queued showDialog
     * has run.
     */
    public boolean isDialogShowing() {
        AlertDialog current = dialog;
        return current != null ? current.isShowing() : false;
    }

    public interface DialogListener {
        void onPositive();

        void onNegative();
    }
}
