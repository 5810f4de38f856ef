/* Stand-in: Play services ConnectionResult (not served); the copies only pass it along. */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
