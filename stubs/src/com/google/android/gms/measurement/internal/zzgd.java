/* Stand-in: Play services measurement internal zzgd, the service binder (not served); its worker field a,
   on which DeferredServiceTask (a copy) calls n() and o(zzp). */
package com.google.android.gms.measurement.internal;

public class zzgd {
    public final Worker a = new Worker();

    public static class Worker {
        public void n() {}

        public void o(zzp appInfo) {}
    }
}
