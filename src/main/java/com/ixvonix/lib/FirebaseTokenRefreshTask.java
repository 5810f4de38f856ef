/*
 * Runnable that asks the FirebaseInstanceId of the default FirebaseApp for its instance id and
 * hands the completed task to a TokenResultListener built from the stored context.
 */
package com.ixvonix.lib;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

public final class FirebaseTokenRefreshTask implements Runnable {
    public final Context context;

    @Override
    public final void run() {
        Context context = this.context;
        try {
            FirebaseInstanceId.getInstance(FirebaseApp.getInstance()).getInstanceId().addOnCompleteListener(new TokenResultListener(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public FirebaseTokenRefreshTask(Context context) {
        this.context = context;
    }
}
