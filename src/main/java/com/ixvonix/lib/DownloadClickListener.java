/*
 * Handles the download button of a painting detail dialog. It saves the image to the gallery only
 * when the dialog's painting task has finished. It logs a click event whose name includes the
 * fragment's window suffix either way.
 */
package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTask;

public final class DownloadClickListener implements View.OnClickListener {
    public final PaintingDetailDialogFragment fragment;

    public DownloadClickListener(PaintingDetailDialogFragment paintingWorksFragment) {
        this.fragment = paintingWorksFragment;
    }

    @Override
    public final void onClick(View view) {
        PaintingDetailDialogFragment paintingWorksFragment = this.fragment;
        PaintingTask paintingTask = paintingWorksFragment.paintingTask;
        // A null task, or one that is not yet Done, skips saving without notice; the analytics
        // call below still runs.
        if (paintingTask != null && paintingTask.getExecuteStatus() == ExecuteStatus.Done) {
            paintingWorksFragment.saveImageToGallery();
        }
        AnalyticsHelper.logEvent("button", "download", "MyWorks" + paintingWorksFragment.getWindowSuffix() + "_onClick");
    }
}
