/* Stand-in for Play Billing's PurchasesUpdatedListener (the SDK is not served): a purchase flow's result. */
package com.android.billingclient.api;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, java.util.List<Purchase> purchases);
}
