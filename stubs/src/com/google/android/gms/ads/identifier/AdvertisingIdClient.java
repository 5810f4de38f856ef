/* Stand-in for Play services' AdvertisingIdClient (ads identifier, not served): the id comes from Play services,
   which this machine does not have (GoogleApiAvailability answers SERVICE_MISSING), so the lookup fails as it does
   on a device without them. */
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailability;

import java.io.IOException;

public class AdvertisingIdClient {
    private static volatile boolean skipGmsCoreVersionCheck;

    public static void setShouldSkipGmsCoreVersionCheck(boolean skip) {
        skipGmsCoreVersionCheck = skip;
    }

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        // Always throws IOException; the real client throws
        // GooglePlayServicesNotAvailableException when Play services are missing.
        throw new IOException("Google Play services not available, status " + status);
    }

    public static final class Info {
        private final String id;
        private final boolean limitAdTrackingEnabled;

        public Info(String id, boolean limitAdTrackingEnabled) {
            this.id = id;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTrackingEnabled;
        }
    }
}
