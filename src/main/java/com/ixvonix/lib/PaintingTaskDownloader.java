/*
 * Runs the install steps for one downloaded painting task when an RxJava Observable is subscribed.
 * It finds the task brief, saves it as Downloaded, unzips the content archive if there is one,
 * saves it as Ready and reads the task config, posting progress 91 to 93 along the way. On success
 * it emits the loader's paintingTask with progress 95. Each failure after the brief lookup signals
 * an error, records a Crashlytics exception and logs a ResourceError analytics event tagged with
 * an errorType. No path here calls onComplete.
 */
package com.ixvonix.lib;

import android.os.Bundle;

import com.norsalix.art.model.PaintingTask;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.model.ResourceStatus;

import java.io.File;
import java.io.IOException;
import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.plugins.RxJavaPlugins;

public final class PaintingTaskDownloader implements ObservableOnSubscribe<PaintingTask> {
    public final PaintingTaskLoader downloader;

    public PaintingTaskDownloader(PaintingTaskLoader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void subscribe(ObservableEmitter<PaintingTask> taskEmitter) throws IOException {
        Intrinsics.checkNotNullParameter(taskEmitter, "emitter");
        System.currentTimeMillis();
        PaintingTaskLoader loader = downloader;
        PaintingTaskBrief task = loader.taskBrief;
        // The brief cached on the loader is used first; if it is absent, the brief is looked up by
        // taskId.
        if (task == null) {
            task = PaintingTaskHelper.INSTANCE.getTaskBrief(loader.taskId);
        }
        if (task == null) {
            if (!taskEmitter.isDisposed()) {
                Throwable exception = new Throwable("Invalid data");
                // tryOnError returns false when downstream can no longer accept an error, so the
                // error goes to the global RxJava handler instead of being dropped.
                if (!taskEmitter.tryOnError(exception)) {
                    RxJavaPlugins.onError(exception);
                }
            }
            return;
        }
        PaintingTaskLoader.postProgress(downloader, 91);
        PaintingTaskHelper helper = PaintingTaskHelper.INSTANCE;
        ResourceStatus downloaded = ResourceStatus.Downloaded;
        long taskId = helper.insertTask(task, downloaded);
        String tag = PaintingTaskLoader.TAG;
        System.currentTimeMillis();
        // A negative row id from insertTask counts as a failed save.
        if (taskId < 0L) {
            if (!taskEmitter.isDisposed()) {
                Throwable exception = new Throwable("Fail to save database");
                if (!taskEmitter.tryOnError(exception)) {
                    RxJavaPlugins.onError(exception);
                }
            }
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException(Intrinsics.stringPlus("Failed to save downloaded into database ", downloader.taskId)));
            Objects.requireNonNull(downloader);
            Bundle bundle = new Bundle();
            bundle.putString("cardName", downloader.taskId);
            bundle.putString("errorType", "db");
            Analytics.logEvent("ResourceError", bundle);
            return;
        }
        PaintingTaskLoader.postProgress(downloader, 92);
        downloader.paintingTask.setResourceStatus(downloaded);
        // File.length returns 0 for a missing file, so a missing or empty archive means no
        // extraction or config read, and the task is emitted still marked Downloaded.
        boolean contentExists = new File(PaintingTask.Companion.getContentZipPath(downloader.appContext, downloader.taskId)).length() > 0;
        if (!contentExists) {
            if (!taskEmitter.isDisposed()) {
                PaintingTaskLoader progressLoader = downloader;
                String loaderTag = PaintingTaskLoader.TAG;
                progressLoader.sendProgressDelayed(95);
                taskEmitter.onNext(downloader.paintingTask);
            }
            return;
        }
        System.currentTimeMillis();
        boolean extractSuccess = downloader.extractContent();
        System.currentTimeMillis();
        if (!extractSuccess) {
            // The archive is deleted before the unzip error is signalled.
            downloader.deleteContentZip();
            helper.getSectionCount(downloader.taskId);
            if (!taskEmitter.isDisposed()) {
                Throwable exception = new Throwable("Fail to unzip");
                if (!taskEmitter.tryOnError(exception)) {
                    RxJavaPlugins.onError(exception);
                }
            }
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException(Intrinsics.stringPlus("Failed to unzip ", downloader.taskId)));
            Objects.requireNonNull(downloader);
            Bundle bundle = new Bundle();
            bundle.putString("cardName", downloader.taskId);
            bundle.putString("errorType", "unzip");
            Analytics.logEvent("ResourceError", bundle);
            return;
        }
        PaintingTaskLoader.postProgress(downloader, 93);
        System.currentTimeMillis();
        ResourceStatus ready = ResourceStatus.Ready;
        // The brief is saved again as Ready only after extraction succeeds, so the stored status
        // moves forward only once the files are in place.
        long saveReadyId = helper.insertTask(task, ready);
        System.currentTimeMillis();
        if (saveReadyId < 0L) {
            if (!taskEmitter.isDisposed()) {
                Throwable exception = new Throwable("Fail to save database");
                if (!taskEmitter.tryOnError(exception)) {
                    RxJavaPlugins.onError(exception);
                }
            }
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException(Intrinsics.stringPlus("Failed to save ready into database ", downloader.taskId)));
            Objects.requireNonNull(downloader);
            Bundle bundle = new Bundle();
            bundle.putString("cardName", downloader.taskId);
            bundle.putString("errorType", "saveReady");
            Analytics.logEvent("ResourceError", bundle);
            return;
        }
        // The in-memory status is updated only after the matching database save succeeds.
        downloader.paintingTask.setResourceStatus(ready);
        System.currentTimeMillis();
        downloader.readTaskConfig();
        System.currentTimeMillis();
        // The outcome of readTaskConfig is judged by the section-info status it leaves on
        // paintingTask, not by a return value.
        if (downloader.paintingTask.getSectionInfoStatus() == PaintingTask.Status.ERROR) {
            if (!taskEmitter.isDisposed()) {
                Throwable exception = new Throwable("Fail to prepare painting task");
                if (!taskEmitter.tryOnError(exception)) {
                    RxJavaPlugins.onError(exception);
                }
            }
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException(Intrinsics.stringPlus("Failed to prepare painting task ", downloader.taskId)));
            Objects.requireNonNull(downloader);
            Bundle bundle = new Bundle();
            bundle.putString("cardName", downloader.taskId);
            bundle.putString("errorType", "prepare");
            Analytics.logEvent("ResourceError", bundle);
        } else {
            if (!taskEmitter.isDisposed()) {
                PaintingTaskLoader progressLoader = downloader;
                String loaderTag = PaintingTaskLoader.TAG;
                // Progress 95 is scheduled with a delay, then the task is emitted.
                progressLoader.sendProgressDelayed(95);
                taskEmitter.onNext(downloader.paintingTask);
            }
        }
    }

}
