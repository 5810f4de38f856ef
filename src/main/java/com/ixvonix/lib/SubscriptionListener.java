package com.ixvonix.lib;

public final class SubscriptionListener implements Observer {
    public final HintRewardActivity owner;

    @Override
    public final void onChanged(Object it) {
        HintRewardActivity hintRewardActivity = this.owner;
        Boolean isSubscribed = (Boolean) it;
        Preconditions.checkNotNullParameter(hintRewardActivity, "this$0");
        Preconditions.checkNotNullExpressionValue(isSubscribed, "isSubscribed");
        // Subscribers get ads disabled and everyone else gets them enabled. A null value fails the
        // check above before this point.
        if (isSubscribed.booleanValue()) {
            AdsState.INSTANCE.setEnabled(false);
        } else {
            AdsState.INSTANCE.setEnabled(true);
        }
    }

    public SubscriptionListener(HintRewardActivity hintRewardActivity) {
        this.owner = hintRewardActivity;
    }
}
