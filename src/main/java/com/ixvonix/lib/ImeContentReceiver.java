/*
 * Adapts content committed by an input method to the view's receive-content path. On API 25 and up
 * it requests read permission when the flags ask for it, then builds a one-item clip from the
 * content URI and description, and reports success only when the view consumes everything.
 */
package com.ixvonix.lib;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

/**
 * Wraps content committed by an input method as clip data and passes it to the given {@link View}.
 */
public class ImeContentReceiver implements InputConnectionCompat.OnCommitContentListener {
    public final View view;

    public ImeContentReceiver(View view) {
        this.view = view;
    }

    @Override
    public boolean onCommitContent(
            InputContentInfoCompat payload, int flags, Bundle imeExtras) {
        // Flag bit 1: read permission for the content has to be requested first.
        if (Build.VERSION.SDK_INT >= 25 && (flags & 1) != 0) {
            // A failed permission request rejects the commit with false, and nothing reaches the
            // view.
            try {
                payload.requestPermission();
            } catch (Exception e) {
                Log.w("ReceiveContent",
                        "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }

            InputContentInfo inputContentInfo = (InputContentInfo) payload.unwrap();

            // The caller's extras are copied, or a new bundle is made when none came, before the
            // platform content info is added under the androidx key.
            if (imeExtras == null) {
                imeExtras = new Bundle();
            } else {
                imeExtras = new Bundle(imeExtras);
            }
            imeExtras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo);
        }

        ClipData clip = new ClipData(payload.getDescription(),
                new ClipData.Item(payload.getContentUri()));

        ContentInfoCompat.Builder builder = new ContentInfoCompat.Builder(clip, ContentInfoCompat.SOURCE_INPUT_METHOD);
        builder.setLinkUri(payload.getLinkUri());
        builder.setExtras(imeExtras);
        ContentInfoCompat content = builder.build();

        // performReceiveContent returns the part the view did not consume, so null means all of it
        // was taken and the commit counts as handled.
        return ViewCompat.performReceiveContent(view, content) == null;
    }
}
