/* Stand-in: zendesk belvedere media-selection listener (internals, not served) that MediaPermissionCallback (a copy)
   calls: the fragment it works for and the media intents the user may pick from. */
package com.ixvonix.lib;

import androidx.fragment.app.Fragment;

import java.util.List;

import zendesk.belvedere.MediaIntent;

public abstract class MediaSelectionListener implements MediaPermissionHelper.Listener {
    public final Fragment fragment;

    public MediaSelectionListener(Fragment fragment) {
        this.fragment = fragment;
    }

    public abstract void onIntentsResolved(List<MediaIntent> intents);
}
