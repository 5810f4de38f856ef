/*
 * Forwards each measurement event unchanged to delegate.zzd. A RemoteException from that call is
 * caught and logged to the error log of service.a when that is non-null, and dropped otherwise, so
 * onEvent never lets it escape to its caller.
 */
package com.ixvonix.lib;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.zzv;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

public final class MeasurementEventInterceptor implements MeasurementInterceptor {
    public final zzv delegate;
    public final AppMeasurementDynamiteService service;

    public MeasurementEventInterceptor(AppMeasurementDynamiteService service, zzv delegate) {
        this.service = service;
        this.delegate = delegate;
    }

    @Override
    public final void onEvent(String origin, String name, Bundle params, long timestamp) {
        try {
            this.delegate.zzd(origin, name, params, timestamp);
        } catch (RemoteException e) {
            MeasurementRuntime appMeasurement = this.service.a;
            if (appMeasurement != null) {
                appMeasurement.getLogger().errorLog.log("Event interceptor threw exception", e);
            }
        }
    }
}
