/*
 * Saves the checked state of a switch as the prefFinishedVibration boolean in the misc_prefs
 * preferences, and logs an analytics event on every change.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Intrinsics;

public final class VibrationPrefListener implements CompoundButton.OnCheckedChangeListener {
    public final FragmentActivity activity;

    public VibrationPrefListener(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        Context context = this.activity;
        // Only the activity check can fail, since the other two take non-null values.
        Intrinsics.checkNotNullParameter(context, "$parentActivity");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter("prefFinishedVibration", "key");
        // Below API 26 the value goes through PrefsHelper, otherwise straight into SharedPreferences.
        if (Build.VERSION.SDK_INT < 26) {
            PrefsHelper.putBoolean(PrefsHelper.getPreferences("misc_prefs"), "prefFinishedVibration", z);
        } else {
            // Mode 0 is Context.MODE_PRIVATE, as the check message states, and apply writes the
            // change asynchronously.
            SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("misc_prefs", 0);
            Intrinsics.checkNotNullExpressionValue(sharedPreferences,
                    "context.applicationContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)");
            sharedPreferences.edit().putBoolean("prefFinishedVibration", z).apply();
        }
        // The event is logged after the write on both API branches, whatever the new state is.
        AnalyticsHelper.logEvent("btn_text", "vibration", "PaintingTaskActivity_SetWindow_onClick");
    }
}
