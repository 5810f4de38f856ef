/* Stand-in: Play services ConnectionResult (not served); the copies only pass it along. */
package com.google.android.gms.common;

import android.os.Parcelable;
import com.ixvonix.lib.EmptyCreator;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    public static final Parcelable.Creator<ConnectionResult> CREATOR = new EmptyCreator<>(ConnectionResult::new, ConnectionResult[]::new);
}
