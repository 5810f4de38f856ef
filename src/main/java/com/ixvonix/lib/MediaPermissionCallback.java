/*
 * Permission callback for a media chooser: once permissions are answered it builds the media
 * intents for the stored sources and, if MediaPermissionHelper now reports the permissions held,
 * passes them to the listener; otherwise it shows a permissions-denied toast on the listener
 * fragment's activity.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.widget.Toast;

import java.util.List;
import java.util.Map;

import androidx.fragment.app.FragmentActivity;

import com.norsalix.art.coloring.color.number.paint.fantasy.R;

import zendesk.belvedere.MediaIntent;

public class MediaPermissionCallback implements MediaPermissionHelper.PermissionCallback {
    public final MediaPermissionHelper chooser;
    public final Context context;
    public final List sources;
    public final MediaPermissionHelper.Listener listener;

    public MediaPermissionCallback(MediaPermissionHelper chooser, Context context, List sources, MediaPermissionHelper.Listener listener) {
        this.chooser = chooser;
        this.context = context;
        this.sources = sources;
        this.listener = listener;
    }

    @Override
    public void onPermissionResult(Map<String, Boolean> results, List<String> permissions) {
        // The outcome is rechecked through hasPermissions rather than read from results, so the
        // maps passed in do not decide the path.
        List<MediaIntent> intents = this.chooser.getMediaIntents(this.context, this.sources);
        if (this.chooser.hasPermissions(this.context)) {
            ((MediaSelectionListener) this.listener).onIntentsResolved(intents);
            return;
        }
        // Both branches cast the listener to MediaSelectionListener, so any other Listener fails
        // with a ClassCastException; a fragment with no activity gets no toast.
        FragmentActivity activity = ((MediaSelectionListener) this.listener).fragment.getActivity();
        if (activity != null) {
            Toast.makeText(activity, R.string.belvedere_permissions_denied, Toast.LENGTH_SHORT).show();
        }
    }
}
