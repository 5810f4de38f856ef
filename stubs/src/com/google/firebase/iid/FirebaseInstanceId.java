/* Stand-in for Firebase Instance ID (not served): makes a token on first use and keeps it on
 * the device, in the app's preferences. */
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId {
    private final Context context;

    private FirebaseInstanceId(Context context) {
        this.context = context;
    }

    public static FirebaseInstanceId getInstance(FirebaseApp app) {
        return new FirebaseInstanceId(app.getApplicationContext());
    }

    public Task<InstanceIdResult> getInstanceId() {
        SharedPreferences prefs = context.getSharedPreferences("com.google.firebase.iid", Context.MODE_PRIVATE);
        synchronized (FirebaseInstanceId.class) {
            if (!prefs.contains("token")) {
                // The token is a random UUID kept on the device; Firebase gets its token from its
                // servers.
                prefs.edit().putString("token", UUID.randomUUID().toString()).commit();
            }
        }
        final String token = prefs.getString("token", null);
        return new Task<>(() -> token);
    }
}
