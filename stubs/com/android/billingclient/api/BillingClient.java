/*
 * Stand-in for Google Play Billing (billing, not reachable here): only the members the project
 * calls, plus the store behind them. It answers unpaid: the catalogue is empty until a test's own
 * addProduct call fills it, and a billing flow ends USER_CANCELED unless a test's own code
 * (TestPayments.payNextFlow(), under src/test) made the next flow pay. Callbacks run on the main
 * thread, as Play Billing's do. See README.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    private static final Map<String, ProductDetails> catalogue = new LinkedHashMap<String, ProductDetails>();
    private static final List<Purchase> owned = new ArrayList<Purchase>();
    static boolean payNextFlow;

    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    //test's own call: a product the store sells, price in USD such as "0.99"
    public static synchronized void addProduct(String productId, String productType, String price) {
        catalogue.put(productId, new ProductDetails(productId, productType, price));
    }

    //test's own call: empty catalogue, nothing owned, unpaid
    public static synchronized void reset() {
        catalogue.clear();
        owned.clear();
        payNextFlow = false;
    }

    /**
     * The context is ignored here, while Play Billing uses it to bind to the Play Store service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Setup always reports OK, and onBillingServiceDisconnected is never called, while Play
        // Billing can report that billing is unavailable or that the service disconnected.
        post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    /**
     * The body is empty, so the client keeps answering after this call, while a Play Billing
     * client has closed its connection.
     */
    public void endConnection() {
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<ProductDetails>();
        synchronized (BillingClient.class) {
            for (QueryProductDetailsParams.Product product : params.productList) {
                ProductDetails details = catalogue.get(product.productId);
                if (details != null && details.productType.equals(product.productType)) {
                    found.add(details);
                }
            }
        }
        post(() -> responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found));
    }

    /**
     * The activity is ignored and no purchase screen is shown. Only the first product in the list
     * is bought, and OK is returned even for a flow that then ends as canceled.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        ProductDetails details = params.productDetailsParamsList.get(0).productDetails;
        Purchase purchase = null;
        synchronized (BillingClient.class) {
            if (payNextFlow) {
                payNextFlow = false;
                purchase = new Purchase(details.getProductId(), details.productType);
                owned.add(purchase);
            }
        }
        if (purchase == null) {
            post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled"), null));
        } else {
            List<Purchase> purchases = Collections.singletonList(purchase);
            post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), purchases));
        }
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> found = new ArrayList<Purchase>();
        synchronized (BillingClient.class) {
            for (Purchase purchase : owned) {
                if (purchase.productType.equals(params.productType)) {
                    found.add(purchase);
                }
            }
        }
        post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), found));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        BillingResult result;
        synchronized (BillingClient.class) {
            Purchase purchase = ownedPurchase(params.purchaseToken);
            owned.remove(purchase);
            result = ownedResult(purchase);
        }
        post(() -> responseListener.onConsumeResponse(result, params.purchaseToken));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        BillingResult result;
        synchronized (BillingClient.class) {
            Purchase purchase = ownedPurchase(params.purchaseToken);
            if (purchase != null) {
                purchase.acknowledged = true;
            }
            result = ownedResult(purchase);
        }
        post(() -> responseListener.onAcknowledgePurchaseResponse(result));
    }

    private static Purchase ownedPurchase(String purchaseToken) {
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                return purchase;
            }
        }
        return null;
    }

    private static BillingResult ownedResult(Purchase purchase) {
        return purchase == null
                ? new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned")
                : new BillingResult(BillingResponseCode.OK, "");
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            // Play Billing's build throws when no purchases listener is set or pending purchases
            // are not enabled. This build checks neither and accepts a null listener.
            return new BillingClient(listener);
        }
    }
}
