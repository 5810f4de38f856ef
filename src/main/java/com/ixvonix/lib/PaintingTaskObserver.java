/*
 * Redraws the activity's task view when a completable job finishes. The subscription handle is
 * stored in the activity's disposable field, completion invalidates the view, and errors are
 * dropped.
 */
package com.ixvonix.lib;

import android.view.View;

import com.norsalix.art.activity.PaintingTaskActivity;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import kotlin.jvm.internal.Intrinsics;

public final class PaintingTaskObserver implements CompletableObserver {

    public final PaintingTaskActivity activity;

    public PaintingTaskObserver(PaintingTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
        Intrinsics.checkNotNullParameter(d, "d");
        this.activity.disposable = d;
    }

    @Override
    public void onComplete() {
        View taskView = activity.taskView;
        // Completing before the activity has assigned taskView throws, so the view must be set by
        // the time the job completes.
        if (taskView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("taskView");
            throw null;
        }
        taskView.invalidate();
    }

    @Override
    public void onError(Throwable e) {
        Intrinsics.checkNotNullParameter(e, "e");
        // Errors are ignored.
    }
}
