/* Stand-in: Play Billing client internals (not served) that BillingQueryTask (a copy) uses: the context, the
   library version it sends, the billing service and the main thread its results are posted to. The service
   acknowledges through the Play Billing stand-in's BillingClient, so it answers unpaid: a token no purchase
   was delivered for is ITEM_NOT_OWNED. */
package com.ixvonix.lib;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;

public class BillingClientCore {
    public final Context context;
    public final String versionTag;
    public final Service service;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BillingClientCore(Context context, BillingClient client, String versionTag) {
        this.context = context;
        this.versionTag = versionTag;
        this.service = new Service(client);
    }

    public void postResult(Runnable result) {
        handler.post(result);
    }

    public static final class Service {
        private final BillingClient client;

        Service(BillingClient client) {
            this.client = client;
        }

        /* Acknowledges the purchase with this token; the reply holds RESPONSE_CODE and DEBUG_MESSAGE. */
        public Bundle zzn(int apiVersion, String packageName, String purchaseToken, Bundle extras) {
            final BillingResult[] reply = new BillingResult[1];
            client.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build(),
                    result -> reply[0] = result);
            // A reply is only read if acknowledgePurchase calls the listener before it returns;
            // otherwise this gives null. apiVersion, packageName and extras are ignored, whereas
            // the Play Store's billing service answers the call itself with a Bundle.
            if (reply[0] == null) {
                return null;
            }
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", reply[0].getResponseCode());
            bundle.putString("DEBUG_MESSAGE", reply[0].getDebugMessage());
            return bundle;
        }
    }
}
