/*
 * Handles clicks on the dialog's install button: it runs the dialog's install callback if one is
 * set and then always dismisses the dialog.
 */
package com.ixvonix.lib;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class OfflineDialogClickListener implements View.OnClickListener {
    public final OfflineApkDialog dialog;

    @Override
    public final void onClick(View view) {
        OfflineApkDialog target = this.dialog;
        // This check throws only if the listener was built with a null dialog.
        Intrinsics.checkNotNullParameter(target, "this$0");
        OfflineApkDialog.InstallClickCallback callback = target.installCallback;
        if (callback != null) {
            callback.onInstallClicked();
        }
        target.dismiss();
    }

    public OfflineDialogClickListener(OfflineApkDialog dialog) {
        super();
        this.dialog = dialog;
    }
}
