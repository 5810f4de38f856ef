/* Stand-in for Adjust's install-referrer receiver (not served): the referrer goes to the log. */
package com.adjust.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AdjustReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Only logs; Adjust's receiver passes the referrer on to its SDK.
        Log.d("Adjust", "install referrer " + (intent == null ? null : intent.getStringExtra("referrer")));
    }
}
