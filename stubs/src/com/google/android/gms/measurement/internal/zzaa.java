/* Stand-in: Play services measurement internal zzaa, the conditional user property parcel (not served); the copies only pass it along. */
package com.google.android.gms.measurement.internal;

public class zzaa {}
