/* Stand-in: Play services measurement internal flag holder zzlc (not served); only the reads the copied flag suppliers make. */
package com.google.android.gms.internal.measurement;

public final class zzlc {
    public static long zzf() { return 0L; }
    public static boolean zzb() { return false; }
}
