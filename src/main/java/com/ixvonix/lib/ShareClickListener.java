/*
 * Share button handler for TaskFinishedActivity: it starts the share of the finished image, then
 * logs two analytics events, one keyed by the screen name with button set to share and one
 * carrying the card id from the launching intent.
 */
package com.ixvonix.lib;

import android.os.Bundle;
import android.view.View;

import com.norsalix.art.activity.TaskFinishedActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ShareClickListener implements View.OnClickListener {
    public final TaskFinishedActivity activity;

    @Override
    public final void onClick(View it) {
        TaskFinishedActivity taskFinishedActivity = this.activity;
        TaskFinishedActivity.Companion companion = TaskFinishedActivity.Companion;
        Intrinsics.checkNotNullParameter(taskFinishedActivity, "this$0");
        taskFinishedActivity.shareFinishedImage();
        // Example: a screen name of Finished gives the key Finished_onClick.
        String key = Intrinsics.stringPlus(taskFinishedActivity.getScreenName(), "_onClick");
        Bundle bundle = new Bundle();
        bundle.putString("button", "share");
        Analytics.logEvent(key, bundle);
        // The card id must be present in the intent's extra_id; if it is missing, checkNotNull
        // throws after the share and the first event have already happened.
        String cardId = taskFinishedActivity.getIntent().getStringExtra("extra_id");
        Intrinsics.checkNotNull(cardId);
        Intrinsics.checkNotNullExpressionValue(cardId, "intent.getStringExtra(EXTRA_ID)!!");
        Intrinsics.checkNotNullParameter("TaskFinishedActivity_Share_onClick", "eventName");
        Intrinsics.checkNotNullParameter(cardId, "cardId");
        Bundle cardBundle = new Bundle();
        cardBundle.putString("cardName", cardId);
        Analytics.logEvent("TaskFinishedActivity_Share_onClick", cardBundle);
    }

    public ShareClickListener(TaskFinishedActivity taskFinishedActivity) {
        this.activity = taskFinishedActivity;
    }
}
