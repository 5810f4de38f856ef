package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.activity.PaintingTaskActivity;

/**
 * Stores the subscription handle on the activity and redraws the task view once the work
 * completes.
 */
public final class PaintingTaskObserver implements CompletionObserver {

    public final PaintingTaskActivity activity;

    public PaintingTaskObserver(PaintingTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setDisposable(SubscriptionHandle d) {
        NullChecks.checkNotNullParameter(d, "d");
        this.activity.taskDisposable = d;
    }

    @Override
    public void onComplete() {
        View taskView = activity.taskView;
        // If taskView was never assigned, this throws instead of quietly skipping the redraw.
        if (taskView == null) {
            NullChecks.throwUninitialized("taskView");
            throw null;
        }
        taskView.invalidate();
    }

    @Override
    public void onError(Throwable e) {
        NullChecks.checkNotNullParameter(e, "e");
        // Errors are ignored.
    }
}
