/* Stand-in: zendesk belvedere permission and media-intent helper (internals, not served) that
   MediaPermissionCallback (a copy) asks: whether the permissions it was made with are all granted, and which
   of the given media intents some activity on the device can handle. */
package com.ixvonix.lib;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zendesk.belvedere.MediaIntent;

public class MediaPermissionHelper {
    private final String[] permissions;

    public MediaPermissionHelper(String... permissions) {
        this.permissions = permissions;
    }

    public boolean hasPermissions(Context context) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public List<MediaIntent> getMediaIntents(Context context, List sources) {
        List<MediaIntent> intents = new ArrayList<>();
        for (Object source : sources) {
            MediaIntent intent = (MediaIntent) source;
            if (intent.c.resolveActivity(context.getPackageManager()) != null) {
                intents.add(intent);
            }
        }
        return intents;
    }

    public interface PermissionCallback {
        void onPermissionResult(Map<String, Boolean> results, List<String> permissions);
    }

    public interface Listener {}
}
