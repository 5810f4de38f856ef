/* Stand-in for Play Billing's BillingClient (the SDK is not served): it connects and answers unpaid. No purchase
 * exists unless a test sets one with setPurchaseForTests; a purchase flow for any other SKU ends with USER_CANCELED. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    private static final Map<String, Purchase> pendingForTests = new HashMap<>();
    private static final Map<String, Purchase> owned = new HashMap<>();
    private static final Map<String, Purchase> delivered = new HashMap<>();
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests only: the next purchase flow for this SKU ends paid, with this purchase. */
    public static void setPurchaseForTests(String sku, String type) {
        try {
            pendingForTests.put(sku, new Purchase("{\"productId\":\"" + sku + "\",\"type\":\"" + type
                    + "\",\"purchaseToken\":\"test-" + sku + "\",\"purchaseState\":1,\"purchaseTime\":" + System.currentTimeMillis() + "}", ""));
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** For tests only: forgets every purchase. */
    public static void clearPurchasesForTests() {
        pendingForTests.clear();
        owned.clear();
        delivered.clear();
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Ready at once, with the result given inside this call; Play Billing binds to the Play
        // Store service and answers later.
        ready = true;
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
    }

    public boolean isReady() {
        return ready;
    }

    /** Each SKU with a price read from its id (for example 1.99usd_12hints costs $1.99). */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> list = new ArrayList<>();
        for (String sku : params.skus) {
            String price = sku.matches("\\d+\\.\\d+usd_.*") ? "$" + sku.substring(0, sku.indexOf("usd")) : "$0.99";
            try {
                list.add(new SkuDetails("{\"productId\":\"" + sku + "\",\"type\":\"" + params.type + "\",\"price\":\"" + price + "\"}"));
            } catch (org.json.JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
        responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), list);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // No purchase screen opens: the listener hears the result before this call returns.
        Purchase purchase = pendingForTests.remove(params.skuDetails.getSku());
        BillingResult result = purchase == null ? new BillingResult(BillingResponseCode.USER_CANCELED, "No payment here")
                : new BillingResult(BillingResponseCode.OK, "");
        List<Purchase> purchases = new ArrayList<>();
        if (purchase != null) {
            purchases.add(purchase);
            delivered.put(purchase.getPurchaseToken(), purchase);
        }
        listener.onPurchasesUpdated(result, purchase == null ? null : purchases);
        return new BillingResult(BillingResponseCode.OK, "");
    }

    /** The acknowledged purchases of this type. */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        // Only acknowledged purchases come back; Play Billing's queryPurchases also returns owned
        // purchases not yet acknowledged.
        List<Purchase> list = new ArrayList<>();
        for (Purchase purchase : owned.values()) {
            if (purchase.type.equals(skuType)) {
                list.add(purchase);
            }
        }
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK, ""), list);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        Purchase purchase = delivered.remove(params.token);
        if (purchase == null) {
            responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Not owned"));
            return;
        }
        purchase.acknowledged = true;
        owned.put(purchase.getSku(), purchase);
        responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK, ""));
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Context and listener go unchecked and enablePendingPurchases is optional; Play Billing's
         * build throws IllegalArgumentException when any of them is missing.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static final class BillingResponseCode {
        public static final int USER_CANCELED = 1;
        public static final int OK = 0;
        public static final int ITEM_NOT_OWNED = 8;
        public static final int ERROR = 6;
        public static final int SERVICE_DISCONNECTED = -1;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }
}
