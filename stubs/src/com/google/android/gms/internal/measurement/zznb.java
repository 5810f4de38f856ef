/* Stand-in: Play services measurement internal flag holder zznb (not served); only the reads the copied flag suppliers make. */
package com.google.android.gms.internal.measurement;

public final class zznb {
    public static long zzc() { return 0L; }
}
