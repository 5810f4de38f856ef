/* Stand-in: Play services measurement internal zzas, the event parcel (not served); the copies only pass it along. */
package com.google.android.gms.measurement.internal;

public class zzas {}
