/*
 * Handles the result of the final save of a completed task: it hides the loading overlay and opens
 * the finished screen, using a shared-element transition from ivSave for type 0 tasks and a plain
 * launch otherwise. The success flag is not read.
 */
package com.norsalix.art.activity;

import android.app.ActivityOptions;

import androidx.appcompat.widget.AppCompatImageView;

import com.ixvonix.lib.PaintingTaskRepository;

public final class TaskFinishedNavigator implements PaintingTaskRepository.ResultListener {

  public final PaintingTaskActivity activity;
  public final String taskId;

  public TaskFinishedNavigator(PaintingTaskActivity activity, String taskId) {
    this.activity = activity;
    this.taskId = taskId;
  }

  @Override
  public void onResult(boolean success) {
    PaintingTaskActivity.hideLoading(activity);
    if (PaintingTaskActivity.resolveTaskType(activity, taskId) == 0) {
      PaintingTaskActivity currentActivity = activity;
      // Set before the launch, so onStop finishes this activity after the finished screen covers
      // it, instead of finishing here.
      currentActivity.navigatingToFinish = true;
      try {
        AppCompatImageView ivSave = currentActivity.ivSave;
        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(currentActivity, ivSave, "finish_trans");
        activity.startActivity(TaskFinishedActivity.Companion.newIntent(activity, taskId, activity.from, 0, true), options.toBundle());
      } catch (Exception error) {
        // If the transition cannot be built, this falls back to a plain launch and finishes at
        // once.
        activity.startActivity(TaskFinishedActivity.Companion.newIntent(activity, taskId, activity.from, 0, false));
        activity.finish();
      }
    } else {
      // Type 1 tasks pass type 1 with no transition, and this activity closes immediately.
      activity.startActivity(TaskFinishedActivity.Companion.newIntent(activity, taskId, activity.from, 1, false));
      activity.finish();
    }
  }
}
