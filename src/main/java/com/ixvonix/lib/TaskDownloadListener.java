/*
 * Receives download callbacks for one PaintingTaskLoader and forwards them into that load's RxJava
 * emitter. Progress is rescaled onto the loader's 22–90 range and emitted with the task marked
 * Downloading. Success is passed on to PaintingTaskRepository. Errors are recorded in Crashlytics
 * and analytics and then fail the emitter.
 */
package com.ixvonix.lib;

import android.os.Bundle;
import android.os.Handler;

import io.reactivex.ObservableEmitter;

import com.norsalix.art.model.PaintingTask;
import com.norsalix.art.model.ResourceStatus;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import io.reactivex.plugins.RxJavaPlugins;

public final class TaskDownloadListener implements DownloadManager.DownloadCallback {

    public final long startTime;
    public final PaintingTaskLoader loader;
    public final ObservableEmitter<PaintingTask> emitter;

    public TaskDownloadListener(long startTime, PaintingTaskLoader loader, ObservableEmitter<PaintingTask> emitter) {
        this.startTime = startTime;
        this.loader = loader;
        this.emitter = emitter;
    }

    // DownloadCallback
    @Override
    public void onDownloadSuccess(String taskId) {
        System.currentTimeMillis();

        PaintingTaskRepository.INSTANCE.onDownloadComplete(taskId);
    }

    // DownloadCallback
    @Override
    public void onDownloadProgress(String taskId, int progress) {
        Handler handler = loader.handler;
        // Cancels a pending delayed 22 or 95 so that it cannot overwrite real download progress
        // after this post.
        handler.removeMessages(22);
        handler.removeMessages(95);

        // Maps download progress 0–100 onto 22–90 with integer math. For example, 50 gives 22 +
        // 3400 / 100 = 56, and 100 gives 90.
        int result = 22 + progress * 68 / 100;
        PaintingTaskLoader.postProgress(loader, result);

        if (!emitter.isDisposed()) {
            PaintingTask itemEntity = loader.paintingTask;
            itemEntity.setResourceStatus(ResourceStatus.Downloading);
            // Each progress callback emits the same shared PaintingTask object, with its status
            // set to Downloading.
            emitter.onNext(itemEntity);
        }
    }

    // DownloadCallback
    @Override
    public void onDownloadError(String taskId, String errorMsg, Throwable t) {
        if (t != null) {
            t.getMessage();
        }

        RuntimeException genericError = new RuntimeException(
                "Download failed " + taskId + " errorMsg " + errorMsg+ " throwable " + t);
        FirebaseCrashlytics.getInstance().recordException(genericError);

        // report
        Bundle bundle = new Bundle();
        bundle.putString("cardName", taskId);
        bundle.putString("errorType", "download");
        Analytics.logEvent("ResourceError", bundle);

        // A disposed emitter gets nothing, and an error the stream cannot take goes to
        // RxJavaPlugins.
        if (!emitter.isDisposed()) {
            Throwable e = new Throwable("Fail to download: " + errorMsg);
            if (!emitter.tryOnError(e)) {
                RxJavaPlugins.onError(e);
            }
        }
    }
}
