/*
 * Fetches user properties from a connected measurement service and hands them back through a
 * shared AtomicReference. That reference is also the monitor a waiting caller blocks on. On
 * success the service's list is stored; with no service connection or on RemoteException, an empty
 * list is stored. notify is called under the monitor on every path, and for any other throwable it
 * runs before the throwable propagates.
 */
package com.ixvonix.lib;

import android.os.RemoteException;
import android.text.TextUtils;

import com.google.android.gms.measurement.internal.zzp;

import java.util.Collections;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

public final class UserPropertiesTask implements Runnable {
    public final ConditionalPropertyClient client;
    public final AtomicReference result;
    public final String origin;
    public final String prefix;
    public final zzp appInfo;
    public final boolean includeInternal;

    public UserPropertiesTask(ConditionalPropertyClient conditionalPropertyClient, AtomicReference atomicReference, String str, String str2, zzp zzpVar, boolean z) {
        this.client = conditionalPropertyClient;
        this.result = atomicReference;
        this.origin = str;
        this.prefix = str2;
        this.appInfo = zzpVar;
        this.includeInternal = z;
    }

    @Override
    public final void run() {
        // Holding the reference's monitor is required for notify, and it makes setting the result
        // and waking the waiter one step for a thread waiting on the same object.
        synchronized (this.result) {
            try {
                try {
                    ConditionalPropertyClient conditionalPropertyClient = this.client;
                    if (conditionalPropertyClient.service != null) {
                        if (TextUtils.isEmpty(null)) {
                            // The filtered call needs the app info. A null one throws
                            // NullPointerException here, and the outer handler notifies and
                            // rethrows it.
                            Objects.requireNonNull(this.appInfo, "null reference");
                            this.result.set(conditionalPropertyClient.service.getFilteredUserProperties(this.origin, this.prefix, this.includeInternal, this.appInfo));
                        } else {
                            this.result.set(conditionalPropertyClient.service.getUserProperties(null, this.origin, this.prefix, this.includeInternal));
                        }
                        // Reports the finished call to the client; only the connected path reaches
                        // this.
                        this.client.onServiceCallCompleted();
                    } else {
                        conditionalPropertyClient.host.getLogger().error.log("(legacy) Failed to get user properties; not connected to service", null, this.origin, this.prefix);
                        this.result.set(Collections.emptyList());
                    }
                    // notify wakes one thread waiting on the reference, which then reads the value
                    // just set.
                    this.result.notify();
                } catch (RemoteException e) {
                    this.client.host.getLogger().error.log("(legacy) Failed to get user properties; remote exception", null, this.origin, e);
                    this.result.set(Collections.emptyList());
                    this.result.notify();
                }
            } catch (Throwable th) {
                this.result.notify();
                throw th;
            }
        }
    }
}
