/* Stand-in: Play Billing request parameters (internals, not served): the purchase token BillingQueryTask (a copy) sends. */
package com.ixvonix.lib;

public final class BillingRequestParams {
    public final String token;

    public BillingRequestParams(String token) {
        this.token = token;
    }
}
