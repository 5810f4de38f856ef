/*
 * Paging source that loads painting task briefs for one list key, page by page, going forward
 * only. loadInitial asks for page 1 and loadAfter for later keys. Each page is fetched
 * synchronously, stamped with execution status, stripped of completed tasks when asked, then
 * enriched through BriefStatusUpdater. loadState reports each load's progress, and the tracker
 * hears each page's size. Failures go to reportLoadError, which delivers an empty page and logs
 * the reason; loadBefore does nothing.
 */
package com.ixvonix.lib;

import android.os.Bundle;
import android.text.TextUtils;

import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTaskBrief;
import com.norsalix.art.model.PaintingTaskBriefList;
import com.norsalix.art.request.ColorApi;
import com.norsalix.art.request.RequestManager;
import com.norsalix.art.request.ResultData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.annotation.NonNull;
import io.reactivex.Observable;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PageKeyedDataSource;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;
import retrofit2.Call;
import retrofit2.Response;
import kotlin.jvm.internal.Intrinsics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class PaintingTaskDataSource extends PageKeyedDataSource<Integer, PaintingTaskBrief> {
  public final String listKey;
  public final boolean hideCompleted;
  /**
   * Told each loaded page's number and its size after filtering.
   */
  public final TaskListPaging.Tracker tracker;

  /**
   * Written with postValue from the loading thread, so observers get LOADING, then SUCCESS or
   * ERROR, on the main thread.
   */
  public final MutableLiveData<LoadState> loadState = new MutableLiveData<>();

  public PaintingTaskDataSource(String listKey, boolean hideCompleted, boolean useCompositeId, TaskListPaging.Tracker tracker) {
    super();
    Intrinsics.checkParameterIsNotNull(listKey, "listKey");
    Intrinsics.checkParameterIsNotNull(tracker, "tracker");
    this.listKey = listKey;
    this.hideCompleted = hideCompleted;
    this.tracker = tracker;
  }

  public final Call<ResultData<PaintingTaskBriefList>> requestPage(int page, int pageSize) {
    Call<ResultData<PaintingTaskBriefList>> paintingTaskList;
    // One particular listKey value is served by secondaryApi, and every other key by primaryApi;
    // both get the same arguments.
    if (Intrinsics.areEqual(listKey, "AldNqOY7JM")) {
      ColorApi service;
      // Only the lookup of the API object holds RequestManager.lock, not the request itself.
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

  public final List<PaintingTaskBrief> updateStatusesAndFilter(List<PaintingTaskBrief> the) {
    // Each brief gets the status of the first record with its id, or None. An unknown status name
    // makes valueOf throw, and the load methods catch that as a RuntimeException.
    List<ExecuteState> executeStates = PaintingTaskHelper.INSTANCE.getExecutionRecords();
    for (PaintingTaskBrief next : the) {
      ExecuteStatus status = ExecuteStatus.None;
      for (ExecuteState another : executeStates) {
        if (Intrinsics.areEqual(another.id, next.getId())) {
          status = ExecuteStatus.valueOf(another.status);
          break;
        }
      }
      next.setExecuteStatus(status);
    }

    // completed tasks are dropped unless the preference asks to show them
    if (hideCompleted && !AdPrefs.INSTANCE.getBoolean("prefShowCompleteInLibrary", false)) {
      // Filtering builds a new list, while the other branch returns the given list itself, which
      // has already been modified.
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

  public final void reportLoadError(int page, PageKeyedDataSource.LoadCallback<Integer, PaintingTaskBrief> callback, Throwable h) {
    // The failed page is answered with an empty result keyed page + 1, so paging can move past it;
    // for example, a failure on page 3 hands key 4 to the next loadAfter.
    callback.onResult(Collections.emptyList(), page + 1);

    Bundle params = new Bundle();
    params.putString("key", listKey);
    // An exception without a message is reported by class name and also recorded in Crashlytics.
    if (TextUtils.isEmpty(h.getMessage())) {
      params.putString("reason", h.getClass().getCanonicalName());
      FirebaseCrashlytics.getInstance().recordException(h);
    } else {
      String message = h.getMessage();
      Intrinsics.checkNotNull(message);
      // Longer messages are cut to their first 100 characters, because IntRange(0, 99) includes
      // both ends.
      if (message.length() > 100) {
        String message2 = h.getMessage();
        params.putString("reason", message2 == null ? null : StringsKt.substring(message2, new IntRange(0, 99)));
      } else {
        params.putString("reason", h.getMessage());
      }
    }
    Analytics.logEvent("ErrorMessage_NoData_onCreate", params);
    // ERROR is posted last, after the empty result and the analytics event.
    loadState.postValue(LoadState.ERROR);
  }

  /** One page, with each brief's status and stored progress and star, completed ones left out unless shown. */
  private List<PaintingTaskBrief> loadPage(int page, int pageSize) throws IOException {
    loadState.postValue(LoadState.LOADING);
    // execute() blocks until the response arrives, so this method must not run on the main thread.
    Response<ResultData<PaintingTaskBriefList>> response = requestPage(page, pageSize).execute();
    ResultData<PaintingTaskBriefList> body = response.body();
    // A failed HTTP status, or a missing body or data, becomes an IOException, which the load
    // methods handle like any network error.
    if (!response.isSuccessful() || body == null || body.getData() == null) {
      throw new IOException("No data: HTTP " + response.code());
    }
    List<PaintingTaskBrief> briefs = updateStatusesAndFilter(body.getData().getFullList());
    // BriefStatusUpdater emits an error for an empty list, so it is run only for non-empty pages.
    // blockingFirst subscribes on this thread and waits for the single emission.
    if (!briefs.isEmpty()) {
      // Progress, update time and collect flag from the stored rows, as the Offline list has them.
      Observable.create(new BriefStatusUpdater(briefs)).blockingFirst();
    }
    // The size is counted after filtering, so a page whose tasks were all completed and hidden
    // reports 0.
    tracker.onPageLoaded(page, briefs.size());
    loadState.postValue(LoadState.SUCCESS);
    return briefs;
  }

  @Override
  public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull LoadInitialCallback<Integer, PaintingTaskBrief> callback) {
    try {
      // Page 1 comes first. A null previous key means nothing loads before it, and 2 is the next
      // key.
      callback.onResult(loadPage(1, params.requestedLoadSize), null, 2);
    } catch (IOException | RuntimeException e) {
      // On failure the initial result is empty with no keys at either end, so no loadAfter
      // follows.
      callback.onResult(Collections.emptyList(), null, null);
      // reportLoadError gets key 0 and a callback that ignores its result, so only its logging and
      // the ERROR state take effect here.
      reportLoadError(0, new LoadCallback<Integer, PaintingTaskBrief>() {
        @Override
        public void onResult(@NonNull List<PaintingTaskBrief> data, Integer adjacentPageKey) {
        }
      }, e);
    }
  }

  @Override
  public void loadBefore(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, PaintingTaskBrief> callback) {
  }

  @Override
  public void loadAfter(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, PaintingTaskBrief> callback) {
    try {
      // params.key is the page number handed out by the previous result.
      List<PaintingTaskBrief> briefs = loadPage(params.key, params.requestedLoadSize);
      // An empty page ends the list.
      callback.onResult(briefs, briefs.isEmpty() ? null : params.key + 1);
    } catch (IOException | RuntimeException e) {
      reportLoadError(params.key, callback, e);
    }
  }
}
