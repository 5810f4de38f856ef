/*
 * Click listener that forwards each click to its MuteToggleable target's toggleMute.
 */
package com.ixvonix.lib;

import android.view.View;

public class MuteToggleListener implements View.OnClickListener {
    public final MuteToggleable target;

    public MuteToggleListener(MuteToggleable target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        this.target.toggleMute();
    }
}
