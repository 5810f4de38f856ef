package com.ixvonix.lib;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2core.DownloadBlock;

import java.util.List;

/**
 * Per-request Fetch listener that forwards completion, failure and progress to a DownloadCallback,
 * using the tag stored in DownloadManager.tagById. Every callback acts only when the download id
 * equals request.k. Events for any other id are ignored.
 */
public final class DownloadListener implements FetchListener {

    public final Request request;
    public final DownloadManager.DownloadCallback callback;

    public DownloadListener(Request request, DownloadManager.DownloadCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void onAdded(Download download) {
        Preconditions.checkParameterNotNull(download, "download");
        if (download.getId() == request.k) {
            String logTag = DownloadManager.TAG;
            Preconditions.stringPlus("onAdded id: ", download.getId());
        }
    }

    @Override
    public void onQueued(Download download, boolean waitingOnNetwork) {
        Preconditions.checkParameterNotNull(download, "download");
        if (download.getId() == request.k) {
            String logTag = DownloadManager.TAG;
            Preconditions.stringPlus("onQueued id: ", download.getId());
        }
    }

    @Override
    public void onWaitingNetwork(Download download) {
        Preconditions.checkParameterNotNull(download, "download");
        if (download.getId() == request.k) {
            String logTag = DownloadManager.TAG;
            Preconditions.stringPlus("onWaitingNetwork id: ", download.getId());
        }
    }

    @Override
    public void onCompleted(Download download) {
        Preconditions.checkParameterNotNull(download, "download");
        if (download.getId() == request.k) {
            String logTag = DownloadManager.TAG;
            Preconditions.stringPlus("onCompleted id: ", download.getId());
            // The callback fires only while a tag is still mapped for this id. Without a tag, the
            // listener entry is still removed below.
            String tag = DownloadManager.tagById.get(download.getId());
            if (tag != null) {
                callback.onDownloadCompleted(tag);
            }
            // Completion is terminal. The entry keyed by this id is dropped from
            // DownloadManager.listeners after the callback runs.
            DownloadManager.listeners.remove(download.getId());
        }
    }

    @Override
    public void onError(Download download, FetchErrorCode error,
            Throwable throwable) {
        Preconditions.checkParameterNotNull(download, "download");
        Preconditions.checkParameterNotNull(error, "error");
        if (download.getId() == request.k) {
            DownloadManager instance = DownloadManager.instance;
            // Builds a message of the form NAME(code). For example, a constant FOO with code 7
            // gives "FOO(7)".
            String errorMessage = StringHelper.appendIntAndChar(
                    new StringBuilder().append(error.name()).append('('), error.code, ')');
            String logTag = DownloadManager.TAG;
            download.getId();
            String tag = DownloadManager.tagById.get(download.getId());
            if (tag != null) {
                callback.onDownloadFailed(tag, errorMessage, throwable);
            }
            // As with completion, failure removes the listener entry even when no tag was found.
            DownloadManager.listeners.remove(download.getId());
        }
    }

    @Override
    public void onDownloadBlockUpdated(Download download,
            DownloadBlock downloadBlock,
            int blockCount) {
        Preconditions.checkParameterNotNull(download, "download");
        Preconditions.checkParameterNotNull(downloadBlock, "downloadBlock");
        if (download.getId() == request.k) {
            String logTag = DownloadManager.TAG;
            Preconditions.stringPlus("onDownloadBlockUpdated id: ", download.getId());
        }
    }

    @Override
    public void onStarted(Download download,
            List<? extends DownloadBlock> downloadBlocks,
            int blockCount) {
        Preconditions.checkParameterNotNull(download, "download");
        Preconditions.checkParameterNotNull(downloadBlocks, "downloadBlocks");
        if (download.getId() == request.k) {
            String logTag = DownloadManager.TAG;
            Preconditions.stringPlus("onStarted id: ", download.getId());
        }
    }

    @Override
    public void onProgress(Download download,
            long etaInMillis, long bytesPerSecond) {
        Preconditions.checkParameterNotNull(download, "download");
        if (download.getId() == request.k) {
            String logTag = DownloadManager.TAG;
            download.J();
            // Progress is reported only while a tag is mapped. Unlike the terminal events, nothing
            // is removed here.
            String tag = DownloadManager.tagById.get(download.getId());
            if (tag != null) {
                callback.onDownloadProgress(tag, download.J());
            }
        }
    }

    @Override
    public void onPaused(Download download) {
        Preconditions.checkParameterNotNull(download, "download");
        if (download.getId() == request.k) {
            String logTag = DownloadManager.TAG;
            Preconditions.stringPlus("onPaused id: ", download.getId());
        }
    }

    @Override
    public void onCancelled(Download download) {
        Preconditions.checkParameterNotNull(download, "download");
        if (download.getId() == request.k) {
            String logTag = DownloadManager.TAG;
            Preconditions.stringPlus("onCancelled id: ", download.getId());
            // Cancellation removes the listener entry but sends nothing to the callback.
            DownloadManager.listeners.remove(download.getId());
        }
    }

    @Override
    public void onRemoved(Download download) {
        Preconditions.checkParameterNotNull(download, "download");
        if (download.getId() == request.k) {
            String logTag = DownloadManager.TAG;
            Preconditions.stringPlus("onRemoved id: ", download.getId());
            // Removal is the only event that also drops the tag mapping. It unregisters this
            // listener object itself rather than an entry keyed by id.
            DownloadManager.tagById.remove(Integer.valueOf(download.getId()));
            DownloadManager.listeners.removeListener(this);
        }
    }

    @Override
    public void onDeleted(Download download) {
        Preconditions.checkParameterNotNull(download, "download");
        if (download.getId() == request.k) {
            String logTag = DownloadManager.TAG;
            Preconditions.stringPlus("onDeleted id: ", download.getId());
            // Deletion, like cancellation, only removes the listener entry and notifies no one.
            DownloadManager.listeners.remove(download.getId());
        }
    }
}
