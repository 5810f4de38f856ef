/* Stand-in: Play Billing error runnable (internals, not served) that BillingQueryTask (a copy) posts when the
   service call fails: the task's callback gets SERVICE_DISCONNECTED. */
package com.ixvonix.lib;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;

public final class BillingErrorTask implements Runnable {
    private final BillingQueryTask task;
    private final Exception error;

    public BillingErrorTask(BillingQueryTask task, Exception error) {
        this.task = task;
        this.error = error;
    }

    @Override
    public void run() {
        task.callback.onAcknowledgePurchaseResponse(
                new BillingResult(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, String.valueOf(error)));
    }
}
