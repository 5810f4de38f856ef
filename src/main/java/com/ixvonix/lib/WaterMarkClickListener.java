package com.ixvonix.lib;

import android.view.View;
import android.widget.ImageView;

import com.norsalix.art.activity.TaskFinishedActivity;

import kotlin.jvm.internal.Intrinsics;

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
        Intrinsics.checkNotNullParameter(taskFinishedActivity, "this$0");
        ImageView imageView = taskFinishedActivity.watermarkImage;
        // Hides the image and logs the close click only when the watermark view is bound.
        // Otherwise it reports the uninitialized property by name and then throws.
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
            Analytics.logEvent("WaterMark_CloseButton_onClick");
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("ivWaterMark");
        throw null;
    }
}
