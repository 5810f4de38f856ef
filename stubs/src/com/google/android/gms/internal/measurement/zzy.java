/* Stand-in: Play services measurement internal init parameters zzy (not served); the fields AnalyticsConfig (a copy) reads. */
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public final class zzy {
    public long zzb;
    public boolean zzc;
    public String zzd, zze, zzf, zzh;
    public Bundle zzg;
}
