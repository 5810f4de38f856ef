/* Stand-in: Play services measurement internal zzaa, the conditional user property parcel (not served): the
   values ConditionalUserPropertyCreator (a copy) reads into it. */
package com.google.android.gms.measurement.internal;

public class zzaa {
    public String zza, zzb, zzf;
    public zzkg zzc;
    public long zzd, zzh, zzj;
    public boolean zze;
    public zzas zzg, zzi, zzk;

    public zzaa() {}

    public zzaa(String appId, String origin, zzkg property, long creationTimestamp, boolean active, String triggerEventName,
            zzas timedOutEvent, long triggerTimeout, zzas triggeredEvent, long timeToLive, zzas expiredEvent) {
        zza = appId;
        zzb = origin;
        zzc = property;
        zzd = creationTimestamp;
        zze = active;
        zzf = triggerEventName;
        zzg = timedOutEvent;
        zzh = triggerTimeout;
        zzi = triggeredEvent;
        zzj = timeToLive;
        zzk = expiredEvent;
    }
}
