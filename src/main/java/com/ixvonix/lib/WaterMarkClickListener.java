package com.ixvonix.lib;

import android.view.View;
import android.widget.ImageView;

import com.norsalix.art.activity.TaskFinishedActivity;

/**
 * Click handler for the watermark close button. It keeps the activity so a click can hide that
 * activity's watermark image.
 */
public final class WaterMarkClickListener implements View.OnClickListener {
    public final TaskFinishedActivity activity;

    public WaterMarkClickListener(TaskFinishedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        TaskFinishedActivity taskFinishedActivity = this.activity;
        TaskFinishedActivity.Companion companion = TaskFinishedActivity.Companion;
        bq2.e(taskFinishedActivity, "this$0");
        ImageView imageView = taskFinishedActivity.watermarkImage;
        // Hides the image and logs the close click only when the watermark view is bound.
        // Otherwise it calls bq2.k with the property name and then throws.
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
            Analytics.logEventWithFlags("WaterMark_CloseButton_onClick", null, 2);
            return;
        }
        bq2.k("ivWaterMark");
        throw null;
    }
}
