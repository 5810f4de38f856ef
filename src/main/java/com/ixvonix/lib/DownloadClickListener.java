package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTask;

public final class DownloadClickListener implements View.OnClickListener {
    public final PaintingWorksFragment fragment;

    public DownloadClickListener(PaintingWorksFragment paintingWorksFragment) {
        this.fragment = paintingWorksFragment;
    }

    @Override
    public final void onClick(View view) {
        PaintingWorksFragment paintingWorksFragment = this.fragment;
        PaintingTask paintingTask = paintingWorksFragment.paintingTask;
        // Saving happens only once the task exists and has finished. The click is logged either
        // way, even when there is no task or it is still running.
        if (paintingTask != null && paintingTask.getExecuteStatus() == ExecuteStatus.Done) {
            paintingWorksFragment.saveImageToGallery();
        }
        Analytics2.logEvent("button", "download", Analytics2.buildName(paintingWorksFragment, Analytics2.builder("MyWorks"), "_onClick"));
    }
}
