/*
 * Click handler that asks the holder's intent provider for a media intent and restricts it to
 * Google Photos with a GET_CONTENT action. It then passes that intent and the holder's listener to
 * the holder's handler.
 */
package com.ixvonix.lib;

import android.content.Intent;
import android.view.View;

import zendesk.belvedere.MediaIntent;

public class MediaPickerClickListener implements View.OnClickListener {
    public final MediaClickState holder;

    public MediaPickerClickListener(MediaClickState mediaClickState) {
        this.holder = mediaClickState;
    }

    @Override
    public void onClick(View view) {
        MediaClickState mediaClickState = this.holder;
        MediaPickerHandler handler = mediaClickState.handler;
        MediaIntent intent = ((IntentProvider) mediaClickState.intentProvider).getMediaIntent();
        // A null intent skips the changes below, but handleMediaIntent is still called, with null.
        if (intent == null) {
            intent = null;
        } else {
            // Restrict the picker to Google Photos
            Intent pickIntent = intent.c;
            pickIntent.setPackage("com.google.android.apps.photos");
            // This replaces any action the provider had set on the wrapped Intent.
            pickIntent.setAction("android.intent.action.GET_CONTENT");
        }
        ((MediaHandler) handler).handleMediaIntent(intent, this.holder.listener);
    }
}
