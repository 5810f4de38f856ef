/* Stand-in: Play services measurement result-receiver binder zzs (not served); the copies only pass it along. */
package com.google.android.gms.internal.measurement;

public interface zzs {}
