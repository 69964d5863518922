/*
 * Stand-in for Google Play Billing (billing, not reachable here): only the members the project
 * calls. See README and BillingClient.
 */
package com.android.billingclient.api;

import java.text.NumberFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

//a catalogue product: a one-time offer for "inapp", one subscription offer for "subs", in USD
public class ProductDetails {
    final String productType;
    private final String productId;
    private final double price;

    ProductDetails(String productId, String productType, String price) {
        this.productId = productId;
        this.productType = productType;
        this.price = Double.parseDouble(price);
    }

    public String getProductId() {
        return productId;
    }

    public String getTitle() {
        // Title and description both return the product id, not store-written text as in Play
        // Billing.
        return productId;
    }

    public String getDescription() {
        return productId;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return productType.equals(BillingClient.ProductType.INAPP) ? new OneTimePurchaseOfferDetails(price) : null;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return productType.equals(BillingClient.ProductType.SUBS)
                ? Collections.singletonList(new SubscriptionOfferDetails(productId, price)) : null;
    }

    static class Price {
        private final double amount;

        Price(double amount) {
            this.amount = amount;
        }

        public String getFormattedPrice() {
            // Prices are always shown as US dollars in US format, such as "$0.99", whatever the
            // user's locale and currency, unlike Play Billing.
            return NumberFormat.getCurrencyInstance(Locale.US).format(amount);
        }

        public long getPriceAmountMicros() {
            return Math.round(amount * 1_000_000);
        }

        public String getPriceCurrencyCode() {
            return "USD";
        }
    }

    public static final class OneTimePurchaseOfferDetails extends Price {
        OneTimePurchaseOfferDetails(double price) {
            super(price);
        }
    }

    public static final class PricingPhase extends Price {
        PricingPhase(double price) {
            super(price);
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> pricingPhaseList;

        PricingPhases(double price) {
            pricingPhaseList = Collections.singletonList(new PricingPhase(price));
        }

        public List<PricingPhase> getPricingPhaseList() {
            return pricingPhaseList;
        }
    }

    public static final class SubscriptionOfferDetails {
        private final String offerToken;
        private final PricingPhases pricingPhases;

        SubscriptionOfferDetails(String productId, double price) {
            this.offerToken = productId + "-offer";
            this.pricingPhases = new PricingPhases(price);
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }
}
