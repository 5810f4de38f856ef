/* Stand-in: Play services measurement internal flag holder zzms (not served); only the reads the copied flag suppliers make. */
package com.google.android.gms.internal.measurement;

public final class zzms {
    public static long zzb() { return 0L; }
}
