/*
 * Sends an app-launch record to a bound measurement service: run reads the client's bound service
 * and, if none is bound, logs and drops the data. Otherwise it resets the remote analytics data,
 * resets the local store, sends the launch parameters and then tells the client the call is done.
 * A RemoteException is logged and not rethrown.
 */
package com.ixvonix.lib;

import android.os.RemoteException;

import com.google.android.gms.measurement.internal.zzp;

import java.util.Objects;

public final class AppLaunchRunnable implements Runnable {

    public final zzp launchParams;
    public final ConditionalPropertyClient service;

    public AppLaunchRunnable(final ConditionalPropertyClient service, final zzp launchParams) {
        this.service = service;
        this.launchParams = launchParams;
    }

    @Override
    public final void run() {
        final RemoteMeasurementService remoteService = this.service.boundService;
        if (remoteService == null) {
            this.service.scope.getLogger().error.log("Discarding data. Failed to send app launch");
            return;
        }
        try {
            // A null launchParams throws NullPointerException here, which the RemoteException
            // handler does not catch, so it escapes run.
            Objects.requireNonNull(launchParams, "null reference");
            remoteService.resetAnalyticsData(this.launchParams);
            this.service.scope.getStore().reset();
            this.service.sendToService(remoteService, null, this.launchParams);
            this.service.onServiceCallDone();
        }
        catch (RemoteException ex) {
            this.service.scope.getLogger().error.logWithValue("Failed to send app launch to the service", (Object)ex);
        }
    }
}
