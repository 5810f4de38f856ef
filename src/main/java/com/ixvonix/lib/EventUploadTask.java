/*
 * Runnable that, when run, installs the captured interceptor as the event interceptor on the
 * service's event manager, replacing whichever one that manager held.
 */
package com.ixvonix.lib;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

public final class EventUploadTask implements Runnable {
   public final AppMeasurementDynamiteService service;
   public final MeasurementEventInterceptor interceptor;

   public EventUploadTask(AppMeasurementDynamiteService service, MeasurementEventInterceptor interceptor) {
      this.service = service;
      this.interceptor = interceptor;
   }

   @Override
   public final void run() {
      this.service.a.getEventManager().setEventInterceptor(this.interceptor);
   }
}
