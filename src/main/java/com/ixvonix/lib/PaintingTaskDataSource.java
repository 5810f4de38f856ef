package com.ixvonix.lib;

import android.os.Bundle;
import android.text.TextUtils;

import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.model.PaintingTaskBriefList;
import com.norsalix.art.request.ColorApi;
import com.norsalix.art.request.RequestManager;
import com.norsalix.art.request.ResultData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Page source keyed by Integer page numbers.
 */
public final class PaintingTaskDataSource extends KeyedPageSource<Integer, PaintingTaskBrief> {
  public final String listKey;
  public final boolean hideCompleted;
  public final TaskListPaging.Tracker tracker;

  public final LiveCache<LoadState> loadState = new LiveCache<>();

  public PaintingTaskDataSource(String listKey, boolean hideCompleted, boolean useCompositeId, TaskListPaging.Tracker tracker) {
    super();
    Preconditions.checkParameterIsNotNull(listKey, "listKey");
    Preconditions.checkParameterIsNotNull(tracker, "tracker");
    this.listKey = listKey;
    this.hideCompleted = hideCompleted;
    this.tracker = tracker;
  }

  public final Call<ResultData<PaintingTaskBriefList>> requestPage(int page, int pageSize) {
    Call<ResultData<PaintingTaskBriefList>> paintingTaskList;
    // One list key goes to the secondary API and every other key to the primary one. The service
    // is fetched under RequestManager.lock, and the call is created outside it.
    if (Preconditions.areEqual(listKey, "AldNqOY7JM")) {
      ColorApi service;
      synchronized (RequestManager.lock) {
        service = (ColorApi) RequestManager.secondaryApi.getValue();
      }
      paintingTaskList = service.getPaintingTaskList(listKey, page, pageSize);
    } else {
      ColorApi service;
      synchronized (RequestManager.lock) {
        service = (ColorApi) RequestManager.primaryApi.getValue();
      }
      paintingTaskList = service.getPaintingTaskList(listKey, page, pageSize);
    }
    return paintingTaskList;
  }

  /**
   * Statuses are written onto the given briefs in place. A brief with no record gets None, and the
   * first matching record wins.
   */
  public final List<PaintingTaskBrief> updateStatusesAndFilter(List<PaintingTaskBrief> the) {
    List<ExecuteState> executeStates = PaintingTaskHelper.INSTANCE.getExecutionRecords();
    for (PaintingTaskBrief next : the) {
      ExecuteStatus status = ExecuteStatus.None;
      for (ExecuteState another : executeStates) {
        if (Preconditions.areEqual(another.id, next.getId())) {
          status = ExecuteStatus.valueOf(another.status);
          break;
        }
      }
      next.setExecuteStatus(status);
    }

    // completed tasks are dropped unless the preference asks to show them
    if (hideCompleted && !AdPrefs.INSTANCE.getBoolean("prefShowCompleteInLibrary", false)) {
      // Filtering builds a new list; otherwise the same list instance is returned.
      List<PaintingTaskBrief> result = new ArrayList<>();
      for (PaintingTaskBrief t : the) {
        if (t.getExecuteStatus() != ExecuteStatus.Done) {
          result.add(t);
        }
      }
      return result;
    } else {
      return the;
    }
  }

  public final void reportLoadError(int page, KeyedPageSource.LoadCallback<Integer, PaintingTaskBrief> callback, Throwable h) {
    // The load still completes, with an empty list and next key page + 1, so paging can move past
    // a failed page.
    callback.onResult(EmptyItemList.INSTANCE, 0, page + 1);

    Bundle params = new Bundle();
    params.putString("key", listKey);
    // Without a message, the class name becomes the reason and the exception goes to the crash
    // reporter. Messages only go to analytics. Ones over 100 chars are cut with IndexRange(0, 99).
    if (TextUtils.isEmpty(h.getMessage())) {
      params.putString("reason", h.getClass().getCanonicalName());
      CrashReporter.getInstance().recordException(h);
    } else {
      String message = h.getMessage();
      Preconditions.checkNotNull(message);
      if (message.length() > 100) {
        String message2 = h.getMessage();
        params.putString("reason", message2 == null ? null : KotlinExtensions.substring(message2, new IndexRange(0, 99)));
      } else {
        params.putString("reason", h.getMessage());
      }
    }
    Analytics.logEvent("ErrorMessage_NoData_onCreate", params);
    // ERROR is posted last, after the callback and the analytics event.
    loadState.postValue(LoadState.ERROR);
  }
}
