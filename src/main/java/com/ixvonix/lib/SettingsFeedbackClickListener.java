/*
 * Click listener on the settings screen that opens FeedbackActivity from the held SettingsActivity
 * and then logs an analytics event.
 */
package com.ixvonix.lib;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.norsalix.art.activity.FeedbackActivity;
import com.norsalix.art.activity.SettingsActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsFeedbackClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public SettingsFeedbackClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(View view) {
        Activity activity = this.activity;
        // Throws if the held activity is null, before anything is started or logged.
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.startActivity(new Intent(activity, FeedbackActivity.class));
        // Logged only after startActivity returns, so an exception from it skips the event.
        AnalyticsHelper.logEvent("btn_text", "contact us", "Settings_onClick");
    }
}
