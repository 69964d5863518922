package com.android.billingclient.api;

/** Test code alone makes the billing stand-in pay: the next billing flow gives one purchase. */
public final class TestPayments {
    private TestPayments() {
    }

    public static void payNextFlow() {
        synchronized (BillingClient.class) {
            BillingClient.payNextFlow = true;
        }
    }
}
