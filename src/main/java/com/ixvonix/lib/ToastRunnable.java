/*
 * Shows a short custom toast with the given message, using the shared context held by
 * AdIdSettings, and also writes the message to the debug log; it does nothing when no context is
 * set.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public final class ToastRunnable implements Runnable {
   public final String message;

   public ToastRunnable(String message) {
      this.message = message;
   }

   @Override
   public final void run() {
      Context context;
      // The context is read under AdIdSettings.lock so it is seen consistently with the code that
      // sets it.
      synchronized (AdIdSettings.lock) {
         context = AdIdSettings.context;
      }

      if (context != null) {
         String text = this.message;
         Toast toast = new Toast(context);
         LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
         Resources resources = context.getResources();
         // Reuse the platform's own toast layout so the toast looks native
         View view = inflater.inflate(resources.getIdentifier("transient_notification", "layout", "android"), null);
         TextView messageView = (TextView) view.findViewById(resources.getIdentifier("message", "id", "android"));
         messageView.setText(text);
         toast.setView(view);
         // Duration 0 is Toast.LENGTH_SHORT.
         toast.setDuration(0);
         toast.show();
         Log.d("AdIdToaster", this.message);
      }
   }
}
