/* Stand-in: Play services measurement internal zzp, the app metadata parcel (not served); the copies only pass it along. */
package com.google.android.gms.measurement.internal;

public class zzp {}
