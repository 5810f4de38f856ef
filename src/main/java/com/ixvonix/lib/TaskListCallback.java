package com.ixvonix.lib;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Request;

import java.util.List;

/**
 * Given the current download list, this either reports a matching completed download or enqueues
 * the request.
 */
public final class TaskListCallback implements ResultCallback {
  public final Request request;

  public final DownloadManager.DownloadCallback listener;

  public final String taskId;

  public TaskListCallback(Request request, DownloadManager.DownloadCallback listener, String taskId) {
    super();
    this.request = request;
    this.listener = listener;
    this.taskId = taskId;
  }

  @Override
  public final void call(Object block) {
    Request request = this.request;
    final DownloadManager.DownloadCallback listener = this.listener;
    final String taskId = this.taskId;
    List<Download> downloadList = (List<Download>) block;
    Preconditions.checkParameterIsNotNull(request, "$request");
    Preconditions.checkParameterIsNotNull(listener, "$listener");
    Preconditions.checkParameterIsNotNull(taskId, "$taskId");
    Preconditions.checkParameterIsNotNull(downloadList, "downloadList");
    Preconditions.stringPlus("getDownloads downloadList ", downloadList.size());

    boolean exists = false;
    for (Download download : downloadList) {
      // A download matches only when its id, its URL and the third compared value all equal the
      // request's.
      if (download.getId() != request.k || !Preconditions.areEqual(download.getUrl(), request.l)) {
        continue;
      }

      if (!Preconditions.areEqual(download.k0(), request.m)) {
        continue;
      }

      exists = true;
      // A match that is not completed is left alone, with no callback and no enqueue. A completed
      // one is reported, then removed by id.
      if (download.getStatus() == DownloadStatus.COMPLETED) {
        download.getId();
        listener.onCompleted(taskId);
        DownloadManager.fetch.remove(download.getId());
      }

      break;
    }

    if (!exists) {
      // The task id is registered under the request id before enqueueing. Every enqueue adds a new
      // listener.
      DownloadManager.taskIds.put(request.k, taskId);
      FetchClient downloader = DownloadManager.fetch;
      downloader.addListener(new DownloadListener(request, listener));
      downloader.enqueue(request, EnqueueSuccessCallback.INSTANCE, EnqueueErrorCallback.INSTANCE);
    }

  }
}
