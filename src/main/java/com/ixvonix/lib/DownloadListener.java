/*
 * Each instance watches one Fetch request and filters every event by that request's id.
 * Completion, error, cancellation and deletion all call fetch.remove for the id, and completion
 * and error first report to the callback with the tag found in DownloadManager.tagById. Progress
 * is reported without removal. When Fetch then reports the removal, onRemoved drops the id from
 * tagById and unregisters this listener, so tagById must still hold the tag until the final report
 * has been made.
 */
package com.ixvonix.lib;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2core.DownloadBlock;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Per-request Fetch listener that forwards completion, failure and progress to a DownloadCallback,
 * using the tag stored in DownloadManager.tagById. Every callback acts only when the download id
 * equals the request id. Events for any other id are ignored.
 */
public final class DownloadListener implements FetchListener {

    /**
     * Only its id is used, as the filter for incoming events.
     */
    public final Request request;
    /**
     * Receives success, error and progress, each keyed by the tag rather than the numeric id.
     */
    public final DownloadManager.DownloadCallback callback;

    public DownloadListener(Request request, DownloadManager.DownloadCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void onAdded(Download download) {
        // A null download throws here, before the id is compared.
        Intrinsics.checkNotNullParameter(download, "download");
        if (download.getId() == request.getId()) {
            String logTag = DownloadManager.TAG;
        }
    }

    @Override
    public void onQueued(Download download, boolean waitingOnNetwork) {
        Intrinsics.checkNotNullParameter(download, "download");
        if (download.getId() == request.getId()) {
            String logTag = DownloadManager.TAG;
        }
    }

    @Override
    public void onWaitingNetwork(Download download) {
        Intrinsics.checkNotNullParameter(download, "download");
        if (download.getId() == request.getId()) {
            String logTag = DownloadManager.TAG;
        }
    }

    @Override
    public void onCompleted(Download download) {
        Intrinsics.checkNotNullParameter(download, "download");
        if (download.getId() == request.getId()) {
            String logTag = DownloadManager.TAG;
            // The tag is looked up on each event; if no tag is mapped, the callback is skipped but
            // the download is still removed below.
            String tag = DownloadManager.tagById.get(download.getId());
            if (tag != null) {
                callback.onDownloadSuccess(tag);
            }
            // Removing the finished download makes Fetch call onRemoved, which clears the tag and
            // detaches this listener.
            DownloadManager.fetch.remove(download.getId());
        }
    }

    @Override
    public void onError(Download download, Error error,
            Throwable throwable) {
        Intrinsics.checkNotNullParameter(download, "download");
        Intrinsics.checkNotNullParameter(error, "error");
        if (download.getId() == request.getId()) {
            DownloadManager instance = DownloadManager.instance;
            // The message is the error's enum name followed by its code in parentheses; an error
            // named X with code 7 gives X(7).
            String errorMessage = StringHelper.appendIntAndChar(
                    new StringBuilder().append(error.name()).append('('), error.code, ')');
            String logTag = DownloadManager.TAG;
            download.getId();
            String tag = DownloadManager.tagById.get(download.getId());
            if (tag != null) {
                // The throwable is passed through unchanged alongside the built message.
                callback.onDownloadError(tag, errorMessage, throwable);
            }
            DownloadManager.fetch.remove(download.getId());
        }
    }

    @Override
    public void onDownloadBlockUpdated(Download download,
            DownloadBlock downloadBlock,
            int blockCount) {
        Intrinsics.checkNotNullParameter(download, "download");
        Intrinsics.checkNotNullParameter(downloadBlock, "downloadBlock");
        if (download.getId() == request.getId()) {
            String logTag = DownloadManager.TAG;
        }
    }

    @Override
    public void onStarted(Download download,
            List<? extends DownloadBlock> downloadBlocks,
            int blockCount) {
        Intrinsics.checkNotNullParameter(download, "download");
        Intrinsics.checkNotNullParameter(downloadBlocks, "downloadBlocks");
        if (download.getId() == request.getId()) {
            String logTag = DownloadManager.TAG;
        }
    }

    @Override
    public void onProgress(Download download,
            long etaInMillis, long bytesPerSecond) {
        Intrinsics.checkNotNullParameter(download, "download");
        if (download.getId() == request.getId()) {
            String logTag = DownloadManager.TAG;
            String tag = DownloadManager.tagById.get(download.getId());
            if (tag != null) {
                // Passes on Fetch's progress value for the download; the download stays
                // registered, so later progress events keep arriving.
                callback.onDownloadProgress(tag, download.getProgress());
            }
        }
    }

    @Override
    public void onPaused(Download download) {
        Intrinsics.checkNotNullParameter(download, "download");
        if (download.getId() == request.getId()) {
            String logTag = DownloadManager.TAG;
        }
    }

    @Override
    public void onCancelled(Download download) {
        Intrinsics.checkNotNullParameter(download, "download");
        if (download.getId() == request.getId()) {
            String logTag = DownloadManager.TAG;
            // A cancelled download gets no callback; it is only removed.
            DownloadManager.fetch.remove(download.getId());
        }
    }

    @Override
    public void onRemoved(Download download) {
        Intrinsics.checkNotNullParameter(download, "download");
        if (download.getId() == request.getId()) {
            String logTag = DownloadManager.TAG;
            // Runs last in the chain: after this, no tag remains for the id and this listener
            // receives no further events.
            DownloadManager.tagById.remove(Integer.valueOf(download.getId()));
            DownloadManager.fetch.removeListener(this);
        }
    }

    @Override
    public void onDeleted(Download download) {
        Intrinsics.checkNotNullParameter(download, "download");
        if (download.getId() == request.getId()) {
            String logTag = DownloadManager.TAG;
            // Deletion, like cancellation, removes the download without any callback.
            DownloadManager.fetch.remove(download.getId());
        }
    }
}
