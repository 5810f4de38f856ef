/*
 * Turns one event into a bundle for a receiver, on the measurement service client's worker thread.
 * After the client's thread and initialization checks, it does one of two things. If the Google
 * Play services availability check fails, the receiver gets an empty byte array. Otherwise an
 * EventBundleRequest carrying the client, event, app id and receiver is queued on the client.
 */
package com.ixvonix.lib;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.internal.measurement.zzs;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.measurement.internal.zzas;

import java.util.Objects;

public final class BundleDataTask implements Runnable {
   public final AppMeasurementDynamiteService service;
   public final zzs receiver;
   public final zzas event;
   public final String appId;

   public BundleDataTask(AppMeasurementDynamiteService service, zzs receiver, zzas event, String appId) {
      this.service = service;
      this.receiver = receiver;
      this.event = event;
      this.appId = appId;
   }

   @Override
   public final void run() {
      MeasurementServiceClient client = this.service.a.getServiceClient();
      zzs bundleReceiver = this.receiver;
      zzas eventParcel = this.event;
      String packageName = this.appId;
      client.checkOnWorkerThread();
      client.checkInitialized();
      MeasurementUtils utils = client.core.getUtils();
      Objects.requireNonNull(utils);
      int availability = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(utils.core.context, 12451000);
      // Any non-zero availability result takes this branch. The receiver still gets a reply here,
      // an empty array, instead of a queued request.
      if(availability != 0) {
         client.core.getLogger().warning.log("Not bundling data. Service unavailable or out of date");
         client.core.getUtils().sendByteArray(bundleReceiver, new byte[0]);
      } else {
         client.enqueue(new EventBundleRequest(client, eventParcel, packageName, bundleReceiver));
      }
   }
}
