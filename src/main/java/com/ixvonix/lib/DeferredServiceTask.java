/*
 * Runnable that, when run, calls n() and then o(appInfo) on the a field of the held zzgd service,
 * always in that order.
 */
package com.ixvonix.lib;

import com.google.android.gms.measurement.internal.zzgd;
import com.google.android.gms.measurement.internal.zzp;

public final class DeferredServiceTask implements Runnable {
    public final zzp appInfo;
    public final zzgd service;

    @Override
    public final void run() {
        this.service.a.n();
        this.service.a.o(this.appInfo);
    }

    public DeferredServiceTask(zzgd service, zzp appInfo) {
        this.service = service;
        this.appInfo = appInfo;
    }
}
