package com.ixvonix.lib;

import com.google.firebase.iid.FirebaseInstanceId;
import com.norsalix.art.activity.DeveloperActivity;

public final class TokenFetchRunnable implements Runnable {
   public final DeveloperActivity activity;

   public TokenFetchRunnable(DeveloperActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      DeveloperActivity activity = this.activity;
      DeveloperActivity companion = DeveloperActivity.Companion;
      Intrinsics.checkNotNullParameter(activity, "this$0");

      // Any exception while starting the token request is printed and swallowed, so run() never
      // throws.
      try {
         InstanceIdStore store = FirebaseInstanceId.b;
         FirebaseInstanceId.getInstance(FirebaseAppHolder.getDefaultApp()).f().b(new TokenListener(activity));
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
