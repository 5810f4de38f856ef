/*
 * Builds a UserPropertiesRequest and queues it on the measurement service client. The request
 * carries an origin, a name, the includeInternal flag, the client's app metadata and the receiver.
 * It first runs the client's worker-thread and initialization checks.
 */
package com.ixvonix.lib;

import com.google.android.gms.internal.measurement.zzs;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.measurement.internal.zzp;

public final class LogEventTask implements Runnable {
   public final AppMeasurementDynamiteService service;
   public final zzs receiver;
   public final String origin;
   public final String name;
   public final boolean includeInternal;

   public LogEventTask(AppMeasurementDynamiteService service, zzs receiver, String origin, String name, boolean includeInternal) {
      this.service = service;
      this.receiver = receiver;
      this.origin = origin;
      this.name = name;
      this.includeInternal = includeInternal;
   }

   @Override
   public final void run() {
      MeasurementServiceClient client = this.service.a.getServiceClient();
      zzs resultReceiver = this.receiver;
      String originValue = this.origin;
      String nameValue = this.name;
      boolean internal = this.includeInternal;
      client.checkOnWorkerThread();
      client.checkInitialized();
      // The metadata is read with false and travels inside the request, together with the receiver
      // that is handed the request's outcome.
      zzp metadata = client.getAppMetadata(false);
      client.enqueue(new UserPropertiesRequest(client, originValue, nameValue, metadata, internal, resultReceiver));
   }
}
