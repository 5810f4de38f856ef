/* Stand-in for Play Billing's SkuDetailsResponseListener (the SDK is not served): the looked-up SKUs. */
package com.android.billingclient.api;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, java.util.List<SkuDetails> skuDetailsList);
}
