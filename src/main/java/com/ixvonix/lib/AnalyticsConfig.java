/*
 * Holds the startup settings of an analytics session. It always keeps the application context and
 * the session id, and when a config object is given it also copies identifiers, flags, the
 * first-open time and the version from it.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.zzy;

import java.util.Objects;

public final class AnalyticsConfig {
    public long firstOpenTime;

    public final Context appContext;
    public final Long sessionId;
    public zzy config;
    public String appId;
    public String appInstanceId;
    public String gmpAppId;
    public String appVersion;
    public boolean collectionEnabled = true;
    public Boolean dataCollectionEnabled;

    public AnalyticsConfig(Context context, zzy zzyVar, Long l) {
        Context applicationContext = context.getApplicationContext();
        Objects.requireNonNull(applicationContext, "null reference");
        this.appContext = applicationContext;
        this.sessionId = l;
        // With a null config each copied field keeps its default: null strings, firstOpenTime 0
        // and collectionEnabled true.
        if (zzyVar != null) {
            this.config = zzyVar;
            this.appId = zzyVar.zzf;
            this.appInstanceId = zzyVar.zze;
            this.gmpAppId = zzyVar.zzd;
            this.collectionEnabled = zzyVar.zzc;
            this.firstOpenTime = zzyVar.zzb;
            this.appVersion = zzyVar.zzh;
            Bundle bundle = zzyVar.zzg;
            // dataCollectionEnabled stays null when the config has no bundle, and a bundle without
            // the key gives true.
            if (bundle != null) {
                this.dataCollectionEnabled = Boolean.valueOf(bundle.getBoolean("dataCollectionDefaultEnabled", true));
            }
        }
    }
}
