/*
 * Handles an emission of the task-info LiveData by first removing the activity's observers from
 * it, then choosing how the captured task opens. A Done task shows the detail dialog in the owner
 * fragment unless that task id is already open. Any other task opens directly unless three things
 * hold: ads are enabled, the task id is absent from the stored set of tasks whose entry ad was
 * shown, and the ad limiter allows an ad. In that case the task is requested from the repository
 * and a reward dialog is shown whose listener carries the task.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.norsalix.art.model.ExecuteStatus;
import com.norsalix.art.model.PaintingTaskBrief;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import kotlin.jvm.internal.Intrinsics;

public final class TaskUnlockObserver implements Observer<Object> {
   public final LiveData taskInfoLiveData;
   public final PaintingTaskOnlineFragment.TaskItemHandler handler;
   public final FragmentActivity activity;
   public final PaintingTaskBrief task;

   public TaskUnlockObserver(LiveData taskInfoLiveData, FragmentActivity activity, PaintingTaskBrief task, PaintingTaskOnlineFragment.TaskItemHandler handler) {
      this.taskInfoLiveData = taskInfoLiveData;
      this.activity = activity;
      this.task = task;
      this.handler = handler;
   }

   @Override
   public final void onChanged(Object value) {
      LiveData liveData = this.taskInfoLiveData;
      FragmentActivity hostActivity = this.activity;
      PaintingTaskBrief taskBrief = this.task;
      PaintingTaskOnlineFragment.TaskItemHandler handler = this.handler;
      RecordEntity taskInfo = (RecordEntity)value;
      Intrinsics.checkNotNullParameter(liveData, "$taskInfoLiveDate");
      Intrinsics.checkNotNullParameter(hostActivity, "$activity");
      Intrinsics.checkNotNullParameter(taskBrief, "$task");
      Intrinsics.checkNotNullParameter(handler, "this$0");

      // Drop every observer that is bound to this activity
      // Removal finishes before any dialog is shown, so a later emission to these observers can't
      // show one a second time.
      liveData.removeObservers(hostActivity);

      // A Done task is never gated by an ad. The dialog appears only while the owner fragment is
      // added, since its child fragment manager hosts it, and not for an id already in
      // openedTaskIds.
      if(taskBrief.getExecuteStatus() == ExecuteStatus.Done) {
         String taskId = taskBrief.getId();
         if(handler.owner.isAdded() && !handler.owner.openedTaskIds.contains(taskId)) {
            PaintingDetailDialogFragment dialog = PaintingDetailDialogFragment.Companion.newInstance(taskId);
            // Back presses and outside touches cannot dismiss this dialog.
            dialog.setCancelable(false);
            FragmentManager childFragmentManager = handler.owner.getChildFragmentManager();
            Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
            dialog.show(childFragmentManager, "task_detail_dialog");
         }
      } else {
         // Stays false when the activity is gone, so the ad check still runs; only an id found in
         // the stored set skips the ad.
         boolean alreadyShown = false;
         if(AdConfig.adsEnabled) {
            String taskId = taskBrief.getId();
            Intrinsics.checkNotNullParameter(taskId, "taskId");
            Context context = handler.owner.getActivity();
            if(context != null) {
               Intrinsics.checkNotNullParameter(context, "context");
               Intrinsics.checkNotNullParameter("prefTaskIdSetShownEnterAd", "key");
               SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("misc_prefs", 0);
               Intrinsics.checkNotNullExpressionValue(preferences, "context.applicationContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)");
               // A missing key yields the empty default, so no task counts as shown yet.
               Set stringSet = preferences.getStringSet("prefTaskIdSetShownEnterAd", new LinkedHashSet<>());
               alreadyShown = new HashSet<>(stringSet).contains(taskId);
            }

            if(!alreadyShown) {
               AdSkipLimiter limiter = AdSkipLimiter.INSTANCE;
               // When the limiter declines, the task opens at once, and the return keeps the final
               // openTask from running a second time.
               if(!AdSkipLimiter.shouldShowAd("ad_special_card", true, hostActivity)) {
                  handler.openTask(taskBrief.getId());
                  return;
               }

               String unlockTaskId = taskBrief.getId();
               Intrinsics.checkNotNullParameter(unlockTaskId, "taskId");
               PaintingTaskViewModel model = handler.owner.model;
               // model is a lateinit property, so reading it before assignment throws instead of
               // continuing with null.
               if(model == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("model");
                  throw null;
               }

               Intrinsics.checkNotNullParameter(unlockTaskId, "id");
               PaintingTaskRepository.INSTANCE.getPaintingTask(model.getApplication(), unlockTaskId);
               FragmentManager supportFragmentManager = hostActivity.getSupportFragmentManager();
               Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "activity.supportFragmentManager");
               RewardDialog rewardDialog = RewardDialog.newInstance("unlock_pics");
               // The listener gets the same activity, handler and task this observer captured; the
               // return keeps the task from also opening directly while the reward dialog is up.
               rewardDialog.setAdListener(new UnlockTaskAdListener(hostActivity, handler, taskBrief));
               rewardDialog.show(supportFragmentManager, "watch_ad_to_unlock");
               return;
            }
         }

         // Reached when ads are disabled or the entry ad was already shown for this task, and the
         // task opens with no dialog.
         handler.openTask(taskBrief.getId());
      }
   }
}
