/*
 * On each click, a fresh intent is taken from the state's provider and passed with the state's
 * options to its handler. Either cast throws if the state holds other types.
 */
package com.ixvonix.lib;

import android.view.View;

public class MediaButtonListener implements View.OnClickListener {
    public final MediaClickState state;

    public MediaButtonListener(MediaClickState state) {
        this.state = state;
    }

    @Override
    public void onClick(View v) {
        ((MediaIntentHandler) state.handler).handle(((MediaIntentProvider) state.provider).createIntent(), state.options);
    }
}
