/*
 * Each click on the attached view flips the boolean "prefShowAdId" kept in the "misc_prefs" shared
 * preferences. The stored value is read with a default of false, negated, and held in
 * AdIdSettings.enabled. It is then written back and copied into AdConfig.adIdEnabled. A toast is
 * shown only when the new value is true, so switching the setting off happens silently.
 */
package com.ixvonix.lib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.norsalix.art.coloring.color.number.paint.fantasy.R;

import kotlin.jvm.internal.Intrinsics;

public final class AdIdToggleListener implements View.OnClickListener {
    public final Activity activity;

    @Override
    public final void onClick(View view) {
        Activity this_ = this.activity;
        Intrinsics.checkParameterIsNotNull(this_, "this$0");
        Context context = this_;
        String key = "prefShowAdId";
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(key, "key");
        // Mode 0 is Context.MODE_PRIVATE, and the application context is used so the same file is
        // reached whichever activity is attached.
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("misc_prefs", 0);
        Intrinsics.checkExpressionValueIsNotNull(preferences,
                "context.applicationContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)");
        // A missing key reads as false, so the first click ever stores true; a second click reads
        // true and stores false.
        boolean it = !preferences.getBoolean(key, false);
        AdIdSettings.enabled = it;
        Context context2 = this_;
        String key2 = "prefShowAdId";
        Intrinsics.checkParameterIsNotNull(context2, "context");
        Intrinsics.checkParameterIsNotNull(key2, "key");
        // Below API 26 the write goes through PrefsHelper, and from 26 on through AnalyticsHelper. Both
        // get the misc_prefs name, the same key and the same value.
        if (Build.VERSION.SDK_INT < 26) {
            PrefsHelper.putBoolean(PrefsHelper.getPreferences("misc_prefs"), key2, it);
        } else {
            AnalyticsHelper.putPreference(context2, "misc_prefs", 0,
                    "context.applicationContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)", key2, it);
        }
        // This copies the value only after the write, so both static flags and the stored
        // preference agree once the click is handled.
        AdConfig.adIdEnabled = AdIdSettings.enabled;
        if (AdIdSettings.enabled) {
            ToastHelper.makeText(this_, R.string.toast_message_show_ad_id, Toast.LENGTH_SHORT).show();
        }
    }

    public AdIdToggleListener(Activity settingsActivity) {
        this.activity = settingsActivity;
    }
}
