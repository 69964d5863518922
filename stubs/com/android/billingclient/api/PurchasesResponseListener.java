/*
 * Stand-in for Google Play Billing (billing, not reachable here): only the members the project
 * calls. See README and BillingClient.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
