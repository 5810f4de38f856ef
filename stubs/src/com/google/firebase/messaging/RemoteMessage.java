/* Stand-in for Firebase Messaging's RemoteMessage (not served), built from a push's Bundle:
 * "gcm.notification.*" keys (title, body, android_channel_id, sound, image) make the
 * notification payload, other keys are data. */
package com.google.firebase.messaging;

import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private static final String PREFIX = "gcm.notification.";
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            // Keys such as from and collapse_key stay in here, though Firebase drops them from the
            // data.
            if (!key.startsWith("gcm.") && !key.startsWith("google.") && value instanceof String) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    public Notification getNotification() {
        return bundle.containsKey(PREFIX + "title") || bundle.containsKey(PREFIX + "body")
                ? new Notification(bundle) : null;
    }

    public static class Notification {
        private final Bundle bundle;

        Notification(Bundle bundle) {
            this.bundle = bundle;
        }

        public String getTitle() {
            return bundle.getString(PREFIX + "title");
        }

        public String getBody() {
            return bundle.getString(PREFIX + "body");
        }

        public String getChannelId() {
            return bundle.getString(PREFIX + "android_channel_id");
        }

        public String getSound() {
            return bundle.getString(PREFIX + "sound");
        }

        public Uri getImageUrl() {
            String image = bundle.getString(PREFIX + "image");
            return image == null ? null : Uri.parse(image);
        }
    }
}
