/*
 * Receives the downloader's current download list and decides whether a request still needs
 * enqueuing. A download matches when its id, URL and file all equal the request's. A completed
 * match reports success for taskId and is removed from fetch, and a match in any other state is
 * left alone. With no match, the task id is recorded under the request id, a DownloadListener is
 * added and the request is enqueued.
 */
package com.ixvonix.lib;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2.Status;
import com.tonyodev.fetch2core.Func;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class TaskListCallback implements Func {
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
    Intrinsics.checkParameterIsNotNull(request, "$request");
    Intrinsics.checkParameterIsNotNull(listener, "$listener");
    Intrinsics.checkParameterIsNotNull(taskId, "$taskId");
    Intrinsics.checkParameterIsNotNull(downloadList, "downloadList");

    boolean exists = false;
    for (Download download : downloadList) {
      // Id and URL are compared first, then the file path; all three must match.
      if (download.getId() != request.getId() || !Intrinsics.areEqual(download.getUrl(), request.getUrl())) {
        continue;
      }

      if (!Intrinsics.areEqual(download.getFile(), request.getFile())) {
        continue;
      }

      exists = true;
      if (download.getStatus() == Status.COMPLETED) {
        download.getId();
        listener.onDownloadSuccess(taskId);
        DownloadManager.fetch.remove(download.getId());
      }

      // Only the first match is handled.
      break;
    }

    if (!exists) {
      // The id-to-task mapping is stored before the listener is added and the request is enqueued.
      DownloadManager.tagById.put(request.getId(), taskId);
      Fetch downloader = DownloadManager.fetch;
      downloader.addListener(new DownloadListener(request, listener));
      downloader.enqueue(request, EnqueueSuccessCallback.INSTANCE, EnqueueErrorCallback.INSTANCE);
    }

  }
}
