/* Stand-in: Play services measurement event proto zzdb (not served): timestamp zzf() and size zzbw(). */
package com.google.android.gms.internal.measurement;

public class zzdb {
    public long timestampMillis;
    public int serializedSize;

    public long zzf() {
        return timestampMillis;
    }

    public int zzbw() {
        return serializedSize;
    }
}
