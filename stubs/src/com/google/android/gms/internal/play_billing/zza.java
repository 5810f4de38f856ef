/* Stand-in: Play Billing's internal bundle helper (not served), under its obfuscated name, with the members
   BillingQueryTask (a copy) calls: the request's extras, and a reply's response code and debug message
   (ERROR and no message for no reply). */
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.ixvonix.lib.BillingRequestParams;

public final class zza {
    public static Bundle zzk(BillingRequestParams request, String versionTag) {
        Bundle extras = new Bundle();
        extras.putString("libraryVersion", versionTag);
        return extras;
    }

    public static int zzd(Bundle bundle, String tag) {
        if (bundle == null) {
            Log.w(tag, "No reply from the billing service");
            return BillingClient.BillingResponseCode.ERROR;
        }
        return bundle.getInt("RESPONSE_CODE", BillingClient.BillingResponseCode.ERROR);
    }

    public static String zze(Bundle bundle, String tag) {
        return bundle == null ? "" : bundle.getString("DEBUG_MESSAGE", "");
    }
}
