/* Stand-in: Play Billing response callback (internals, not served) that BillingQueryTask (a copy) answers: the
   result of acknowledging a purchase. */
package com.ixvonix.lib;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;

public interface BillingResponseCallback extends AcknowledgePurchaseResponseListener {}
