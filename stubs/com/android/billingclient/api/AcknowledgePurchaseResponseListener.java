/*
 * Stand-in for Google Play Billing (billing, not reachable here): only the members the project
 * calls. See README and BillingClient.
 */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
