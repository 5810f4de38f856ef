/* Stand-in for Play Billing's BillingClientStateListener (the SDK is not served): the connection's result. */
package com.android.billingclient.api;

/**
 * Play Billing's interface also declares onBillingServiceDisconnected, absent here.
 */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);
}
