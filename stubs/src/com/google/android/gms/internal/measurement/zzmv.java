/* Stand-in: Play services measurement internal flag holder zzmv (not served); only the reads the copied flag suppliers make. */
package com.google.android.gms.internal.measurement;

public final class zzmv {
    public static long zzf() { return 0L; }
}
