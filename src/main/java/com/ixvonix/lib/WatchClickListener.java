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
        // The click is logged before the listener is notified, so it is recorded even with no
        // listener; the dialog is dismissed either way.
        owner.reportClick("watch");
        RewardDialog.RewardAdListener listener = owner.adListener;
        if (listener != null) {
            listener.showAd();
        }
        owner.dismissDialog();
    }
}
