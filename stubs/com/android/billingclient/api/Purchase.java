/*
 * Stand-in for Google Play Billing (billing, not reachable here): only the members the project
 * calls. See README and BillingClient.
 */
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

//one owned purchase, PURCHASED, with a new "GPA." order id and token
public class Purchase {
    private static final Random random = new Random();

    final String productType;
    private final String productId;
    private final String orderId;
    private final String purchaseToken = UUID.randomUUID().toString();
    boolean acknowledged;

    public Purchase(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
        this.orderId = String.format(Locale.US, "GPA.%04d-%04d-%04d-%05d",
                random.nextInt(10000), random.nextInt(10000), random.nextInt(10000), random.nextInt(100000));
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    @Override
    public String toString() {
        return "Purchase{" + productId + ", " + orderId + "}";
    }

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }
}
