/*
 * Dialog click handler that deletes the forced value stored for one config key. It builds the
 * preference name from "prefFirebaseForceValue_" plus the row's tvKey text, removes that entry
 * from the "misc_prefs" shared preferences with an asynchronous apply, and shows a long toast
 * asking for a restart.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.norsalix.art.PaintingApplication;

import kotlin.jvm.internal.Intrinsics;

public final class ResetPrefsClickListener implements DialogInterface.OnClickListener {

  public final FirebaseConfigAdapter.ItemViewHolder holder;

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    String key = Intrinsics.stringPlus("prefFirebaseForceValue_", holder.tvKey.getText());
    // The context comes from ContextHolder's weak reference while it is alive, otherwise from
    // PaintingApplication.AppInfo.getInstance(), which must be non-null.
    Context context = ContextHolder.contextRef == null ? null : ContextHolder.contextRef.get();
    if (context == null) {
      context = PaintingApplication.AppInfo.getInstance();
      Intrinsics.checkNotNull(context);
    }
    SharedPreferences prefsObj = context.getApplicationContext().getSharedPreferences("misc_prefs", Context.MODE_PRIVATE);
    prefsObj.edit().remove(key).apply();
    ToastHelper.makeText(
        holder.itemView.getContext(),
        "Restart app to take effect.",
        Toast.LENGTH_LONG).show();
  }

  public ResetPrefsClickListener(FirebaseConfigAdapter.ItemViewHolder holder) {
    this.holder = holder;
  }
}
