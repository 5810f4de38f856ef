package com.ixvonix.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.widget.CompoundButton;

/**
 * Stores the vibration switch state as prefFinishedVibration in misc_prefs, then reports the
 * click.
 */
public final class VibrationPrefListener implements CompoundButton.OnCheckedChangeListener {
    public final HostActivity activity;

    public VibrationPrefListener(HostActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        Context context = this.activity;
        NullChecks.checkNotNullParameter(context, "$parentActivity");
        NullChecks.checkNotNullParameter(context, "context");
        NullChecks.checkNotNullParameter("prefFinishedVibration", "key");
        // Below API 26 the value goes through PrefStore, otherwise straight into SharedPreferences.
        if (Build.VERSION.SDK_INT < 26) {
            PrefStore.putBoolean(PrefStore.open("misc_prefs"), "prefFinishedVibration", z);
        } else {
            // Mode 0 is Context.MODE_PRIVATE, as the check message shows.
            SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("misc_prefs", 0);
            NullChecks.checkNotNullValue(sharedPreferences,
                    "context.applicationContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)");
            // apply() updates memory at once and writes to disk in the background.
            sharedPreferences.edit().putBoolean("prefFinishedVibration", z).apply();
        }
        // Reported for both on and off, after the value is stored.
        EventReporter.reportParams("btn_text", "vibration", "PaintingTaskActivity_SetWindow_onClick");
    }
}
