/*
 * Handles the outcome of a painting-task delete for its detail dialog. Success dismisses the
 * dialog. Failure shows a short toast and logs an ErrorMessage_onCreate analytics event typed as a
 * failed delete.
 */
package com.ixvonix.lib;

import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.norsalix.art.coloring.color.number.paint.fantasy.R;

public final class DeleteTaskCallback implements PaintingTaskRepository.ResultListener {
   public final PaintingDetailDialogFragment fragment;

   public DeleteTaskCallback(PaintingDetailDialogFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onResult(boolean success) {
      FragmentActivity activity = this.fragment.getActivity();
      // A null activity means the fragment is no longer attached, so nothing is dismissed, shown
      // or logged.
      if(activity != null) {
         if(success) {
            this.fragment.dismiss();
         } else {
            ToastHelper.makeText(activity, R.string.toast_message_delete_task_fail, Toast.LENGTH_SHORT).show();
            Bundle bundle = new Bundle();
            bundle.putString("type", "Delete task failed");
            Analytics.logEvent("ErrorMessage_onCreate", bundle);
         }
      }
   }
}
