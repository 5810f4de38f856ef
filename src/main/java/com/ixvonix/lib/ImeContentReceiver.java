package com.ixvonix.lib;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

/**
 * Wraps content committed by an input method as clip data and passes it to the given {@link View}.
 */
public class ImeContentReceiver implements ContentCommitListener {
    public final View view;

    public ImeContentReceiver(View view) {
        this.view = view;
    }

    @Override
    public boolean onCommitContent(
            ImeContent payload, int flags, Bundle imeExtras) {
        // Flag bit 1: read permission for the content has to be requested first.
        if (Build.VERSION.SDK_INT >= 25 && (flags & 1) != 0) {
            // If the permission request fails, the commit is refused with false and nothing
            // reaches the view.
            try {
                payload.impl.requestPermission();
            } catch (Exception e) {
                Log.w("ReceiveContent",
                        "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }

            InputContentInfo inputContentInfo = (InputContentInfo) payload.impl.getInputContentInfo();

            // The caller's extras are copied, not changed, before the content info is added.
            if (imeExtras == null) {
                imeExtras = new Bundle();
            } else {
                imeExtras = new Bundle(imeExtras);
            }
            imeExtras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo);
        }

        ClipData clip = new ClipData(payload.impl.getDescription(),
                new ClipData.Item(payload.impl.getContentUri()));

        ReceivedContent.Builder builder = new ReceivedContent.Builder(clip, 2);
        builder.linkUri = payload.impl.getLinkUri();
        builder.extras = imeExtras;
        ReceivedContent content = new ReceivedContent(builder);

        // The commit counts as handled only when performReceiveContent returns null.
        return ViewContentSupport.performReceiveContent(view, content) == null;
    }
}
