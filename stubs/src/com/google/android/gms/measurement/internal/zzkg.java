/* Stand-in: Play services measurement internal zzkg, the user attribute parcel (not served); the copies only pass it along. */
package com.google.android.gms.measurement.internal;

public class zzkg {}
