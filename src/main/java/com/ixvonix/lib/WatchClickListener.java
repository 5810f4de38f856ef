package com.ixvonix.lib;

import android.view.View;

public final class WatchClickListener implements View.OnClickListener
{
    public final RewardDialog owner;
    
    public WatchClickListener(final RewardDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onClick(final View view) {
        RewardDialog owner = this.owner;
        RewardDialog instance = RewardDialog.instance;
        // The click is logged before the listener is notified, so it is recorded even with no
        // listener; a() runs either way.
        owner.logClick("watch");
        RewardDialog.Listener listener = owner.listener;
        if (listener != null) {
            listener.onWatch();
        }
        owner.a();
    }
}
