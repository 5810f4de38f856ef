/* Stand-in for Play Billing's AcknowledgePurchaseResponseListener (the SDK is not served): an acknowledgement's result. */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
