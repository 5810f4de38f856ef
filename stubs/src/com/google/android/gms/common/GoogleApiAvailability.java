/* Stand-in for Play services' GoogleApiAvailability (not served): this machine has no Play
 * services, so the status is SERVICE_MISSING. */
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SERVICE_MISSING;
    }

    public int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        // minApkVersion is ignored; the real method also checks the installed version.
        return isGooglePlayServicesAvailable(context);
    }
}
