/* Stand-in: Play Billing result runnable (internals, not served) that BillingQueryTask (a copy) posts: hands the
   reply's code and message to the task's callback. */
package com.ixvonix.lib;

import com.android.billingclient.api.BillingResult;

public final class BillingResultTask implements Runnable {
    private final BillingQueryTask task;
    private final int responseCode;
    private final String debugMessage;

    public BillingResultTask(BillingQueryTask task, int responseCode, String debugMessage) {
        this.task = task;
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    @Override
    public void run() {
        task.callback.onAcknowledgePurchaseResponse(new BillingResult(responseCode, debugMessage));
    }
}
