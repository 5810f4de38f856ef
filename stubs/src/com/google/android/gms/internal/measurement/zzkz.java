/* Stand-in: Play services measurement internal flag holder zzkz (not served); only the reads the copied flag suppliers make. */
package com.google.android.gms.internal.measurement;

public final class zzkz {
    public static long zzs() { return 0L; }
    public static long zzt() { return 0L; }
    public static long zzv() { return 0L; }
    public static long zzw() { return 0L; }
    public static long zzz() { return 0L; }
}
