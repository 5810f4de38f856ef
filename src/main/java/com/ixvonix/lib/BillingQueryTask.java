/*
 * Runs one billing call through client.service and reports back only through client.postResult:
 * call passes 9, the package name, request.token and a bundle from zza.zzk. It then posts a
 * BillingResultTask carrying the int and string that zza.zzd and zza.zze read from the reply, or a
 * BillingErrorTask if the call throws, and always returns null.
 */
package com.ixvonix.lib;

import android.os.Bundle;

import com.google.android.gms.internal.play_billing.zza;

import java.util.concurrent.Callable;

public final class BillingQueryTask implements Callable {

  public final BillingClientCore client;
  public final BillingRequestParams request;
  public final BillingResponseCallback callback;

  public BillingQueryTask(BillingClientCore client, BillingRequestParams request,
      BillingResponseCallback callback) {
    this.client = client;
    this.request = request;
    this.callback = callback;
  }

  @Override
  public final Object call() throws Exception {
    Bundle bundle;
    try {
      bundle = client.service.zzn(9, client.context.getPackageName(), request.token,
          zza.zzk(request, client.versionTag));
    } catch (Exception e) {
      client.postResult(new BillingErrorTask(this, e));

      return null;
    }
    int responseCode = zza.zzd(bundle, "BillingClient");
    String responseBody = zza.zze(bundle, "BillingClient");
    client.postResult(new BillingResultTask(this, responseCode, responseBody));

    return null;
  }

}
