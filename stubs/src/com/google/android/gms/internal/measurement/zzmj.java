/* Stand-in: Play services measurement internal flag holder zzmj (not served); only the reads the copied flag suppliers make. */
package com.google.android.gms.internal.measurement;

public final class zzmj {
    public static long zzd() { return 0L; }
}
