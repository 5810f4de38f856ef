/* Stand-in for Play Billing's AcknowledgePurchaseParams (the SDK is not served): the purchase to acknowledge. */
package com.android.billingclient.api;

public final class AcknowledgePurchaseParams {
    final String token;

    private AcknowledgePurchaseParams(String token) {
        this.token = token;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String token;

        public Builder setPurchaseToken(String token) {
            this.token = token;
            return this;
        }

        public AcknowledgePurchaseParams build() {
            // No token check; Play Billing's build throws without one.
            return new AcknowledgePurchaseParams(token);
        }
    }
}
