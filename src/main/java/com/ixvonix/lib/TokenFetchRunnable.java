/*
 * Starts an asynchronous Firebase instance ID request for the default app and lets TokenListener
 * handle its completion for the given developer activity; any exception raised while starting the
 * request is printed and swallowed.
 */
package com.ixvonix.lib;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.norsalix.art.activity.DeveloperActivity;

import kotlin.jvm.internal.Intrinsics;

public final class TokenFetchRunnable implements Runnable {
   public final DeveloperActivity activity;

   public TokenFetchRunnable(DeveloperActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      DeveloperActivity activity = this.activity;
      Intrinsics.checkNotNullParameter(activity, "this$0");

      try {
         FirebaseInstanceId.getInstance(FirebaseApp.getInstance()).getInstanceId().addOnCompleteListener(new TokenListener(activity));
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
