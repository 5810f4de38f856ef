/*
 * Observer that turns ads off when the observed Boolean reports a subscription and back on when it
 * does not, by writing the static AdConfig.enabled flag.
 */
package com.ixvonix.lib;

import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

public final class SubscriptionListener implements Observer {
    public final HintRewardActivity owner;

    @Override
    public final void onChanged(Object it) {
        HintRewardActivity hintRewardActivity = this.owner;
        Boolean isSubscribed = (Boolean) it;
        Intrinsics.checkNotNullParameter(hintRewardActivity, "this$0");
        // A null value fails this check, so enabled stays unchanged.
        Intrinsics.checkNotNullExpressionValue(isSubscribed, "isSubscribed");
        if (isSubscribed.booleanValue()) {
            AdConfig.enabled = false;
        } else {
            AdConfig.enabled = true;
        }
    }

    public SubscriptionListener(HintRewardActivity hintRewardActivity) {
        this.owner = hintRewardActivity;
    }
}
