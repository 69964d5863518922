/*
 * Wraps Google Play Billing to sell one-time products and subscriptions, and reports completed
 * sales to Adjust and Firebase Analytics. A purchase runs in order: initsdk builds the shared
 * static BillingClient with a listener that consumes (type 1) or acknowledges (type 2) each
 * finished purchase and reports to an SfPayCallListener; pay then picks the product type and calls
 * contectGoogle, which connects, queries the product and launches the billing flow. ResumePayData
 * and getPrice each put their own client into the same static field, to restore owned
 * subscriptions or to read prices, while queryProductDetails2 builds a local client. Every field
 * is static and shared across calls, and Destroy ends the connection and clears most of that
 * state.
 */
package com.zallavel.googlePlay;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustPurchaseVerificationResult;
import com.adjust.sdk.OnPurchaseVerificationFinishedListener;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.buildtools.reloc.com.google.common.collect.ImmutableList;
import com.zallavel.lib_commons.DataCache;
import com.zallavel.lib_commons.GetPriceListener;
import com.zallavel.lib_commons.PayResumeListener;
import com.zallavel.lib_commons.SfAdInitListener;
import com.zallavel.lib_commons.SfPayCallListener;
import com.zallavel.sdk_manager.PlatformManager;

import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Objects;

public class GooglePayManager {
    /**
     * Log tag shared by the purchase flow; ResumePayData, getPrice and the price helpers log under
     * their own tags instead.
     */
    private static final String TAG = "paystep";
    /**
     * One client shared by every static method; initsdk, ResumePayData and getPrice each replace
     * it, Destroy nulls it, and contectGoogle and queryProductDetails dereference whichever
     * instance is current, so one of the builders must run first.
     */
    private static BillingClient billingClient;
    /**
     * Listener registered on the current client; only the one built in initsdk acts on purchases,
     * the others are empty.
     */
    private static PurchasesUpdatedListener purchasesUpdatedListener;
    /**
     * Obtained in initsdk and used there once to log the purchaseReady event; Destroy drops it.
     */
    private static FirebaseAnalytics mFirebaseAnalytics3;
    /**
     * Built in contectGoogle from the queried product details and handed to the billing flow; when
     * several details come back, each loop pass overwrites it, so the last one wins.
     */
    private static ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList;
    /**
     * Offer token for a subscription, read in contectGoogle's SUBS branch and attached to the flow
     * parameters; reset by initsdk and Destroy.
     */
    private static String offToken;
    /**
     * Accumulates the product ids that ResumePayData finds owned, each appended after an
     * underscore, and is the text passed to onSucceed; Destroy does not reset it, so matches from
     * earlier calls stay in the string.
     */
    private static String PayIdArr;
    /**
     * Set by ResumePayData when any owned subscription matches a requested id; getPrice,
     * ResumePayData and Destroy reset it.
     */
    private static boolean hasPurchased;
    /**
     * Once-guard for sendPurchaseEvent: the first call sets it and later calls return early until
     * initsdk clears it again; Destroy leaves it untouched.
     */
    private static Boolean isSend = false;
    /**
     * Price given to initsdk and reported on a successful consume instead of Play's own price; it
     * must still hold a number at that point, because it is turned into a String and parsed back
     * to float.
     */
    private static Double PriceB = null;

    //付款后完成订单皆发送
    public static void sendPurchaseEvent(Purchase purchase, Activity activity, Double price, String currencyCode, String purchaseToken) {
        // Logs the price and purchase before the guard, so repeated calls still appear in the log.
        Log.d(TAG, "sendPurchaseEvent: " + price + "----------" + purchase);
        // Second and later calls since the last initsdk stop here without reporting anything.
        if (isSend) {
            return;
        }
        // Set before any reporting so that a call made while this one is running also returns
        // early.
        isSend = true;

        //adjust验证
        AdjustEvent adjustEvent = new AdjustEvent(PlatformManager.sfAdConfig.purchase);
        adjustEvent.setRevenue(price, currencyCode);
        // Only the first product of the purchase is attached; a purchase with several products
        // reports just that one.
        adjustEvent.setProductId(purchase.getProducts().get(0));
        adjustEvent.setPurchaseToken(purchaseToken);
        // The event is tracked directly and is also passed to verifyAndTrackPlayStorePurchase,
        // whose result arrives asynchronously in onVerificationFinished.
        Adjust.trackEvent(adjustEvent);
        Adjust.verifyAndTrackPlayStorePurchase(adjustEvent, new OnPurchaseVerificationFinishedListener() {
            @Override
            public void onVerificationFinished(AdjustPurchaseVerificationResult verificationResult) {
                // The verification status, code and message are only logged here; nothing in this
                // class acts on them.
                Log.d("--------------" + "Verification status: ", verificationResult.getVerificationStatus());
                Log.d("--------------" + "Code: ", String.valueOf(verificationResult.getCode()));
                Log.d("--------------" + "Message: ", verificationResult.getMessage());
                Objects.equals(verificationResult.getVerificationStatus(), "success");
            }
        });
        // Tears down the billing client after reporting, so a further purchase needs initsdk to
        // run again.
        Destroy();
    }

    //付款后完成订单皆发送2
    public static void sendPurchaseEvent2(String productID, float price, String currencyCode, String purchaseToken) {
        // Reports a sale from plain values rather than a Purchase, with no once-guard, so each
        // call tracks a new event.
        Log.d(TAG, "sendPurchaseEvent: " + price + "----------" + productID);

        // Only revenue and currency are set; the float price is widened to double for setRevenue,
        // so 0.99f is sent as about 0.9900000095367432.
        AdjustEvent adjustEvent = new AdjustEvent(PlatformManager.sfAdConfig.purchase);
        adjustEvent.setRevenue(price, currencyCode);
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * Must run before pay: it rebuilds the shared client and registers the purchase listener that
     * later reports success or failure to sfPayCallListener for this type and price.
     */
    public static void initsdk(Activity activity, int type, Double price, SfPayCallListener sfPayCallListener) {
        // Clears any earlier client and listener first, so only one connection stays open and
        // stale callbacks are dropped.
        Destroy();
        mFirebaseAnalytics3 = FirebaseAnalytics.getInstance(activity);
        // Kept for the consume callback, which reports this value rather than Play's price.
        PriceB = price;
        Log.d(TAG, "initsdk: " + price + "--------" + PriceB);
        // Re-arms the sendPurchaseEvent guard for this new purchase.
        isSend = false;

        // Logs the requested price as text, e.g. 4.99 becomes "4.99", before any connection is
        // made.
        Bundle bundle2 = new Bundle();
        bundle2.putString("purchaseReady", String.valueOf(price));
        mFirebaseAnalytics3.logEvent("purchaseReady", bundle2);
        offToken = null;

        // Enables pending purchases for one-time products; such purchases arrive with a PENDING
        // state and are skipped by the state check below.
        PendingPurchasesParams pendingPurchasesParams = PendingPurchasesParams.newBuilder()
                .enableOneTimeProducts()
                .build();
        // Called by the billing library when a launched flow finishes; it captures type and
        // sfPayCallListener from this call.
        purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                // 处理购买结果
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                    // Every purchase in the update is handled on its own, so one update can
                    // trigger several consume or acknowledge calls.
                    for (Purchase purchase : purchases) {
                        // Only fully PURCHASED entries go on; pending ones are skipped without any
                        // callback to the listener.
                        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                            continue;
                        }
                        // 处理购买成功
                        if (type == 1) {
                            // Type 1 consumes the purchase, so the same one-time product can be
                            // bought again.
                            ConsumeParams consumeParams =
                                    ConsumeParams.newBuilder()
                                            .setPurchaseToken(purchase.getPurchaseToken())
                                            .build();

                            // Runs once the consume finishes; a success here is the only place
                            // sfPayCallListener.onSucceed is called.
                            ConsumeResponseListener listener = new ConsumeResponseListener() {
                                @Override
                                public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                                    // A failed consume goes to onFailed with Play's debug message
                                    // and nothing is cached.
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                        // 购买核销成功
                                        if (!isSend) {
                                            System.out.println("可以发送统计1");
                                        }
                                        // Reported price is PriceB round-tripped through text,
                                        // e.g. 4.99 becomes "4.99" and then 4.99f.
                                        String discountPrice = String.valueOf(PriceB);
                                        float price = Float.parseFloat(discountPrice);
                                        // Stores product id, price, currency and token in
                                        // DataCache under keys from the ad config, before the
                                        // listener is told of the success.
                                        DataCache.getInstance().setString(PlatformManager.sfAdConfig.RepayDataProductId, purchase.getProducts().get(0));
                                        DataCache.getInstance().setString(PlatformManager.sfAdConfig.RepayDataPrice, discountPrice);
                                        // Currency is fixed to "USD" here and in onSucceed,
                                        // whatever currency Play actually charged.
                                        DataCache.getInstance().setString(PlatformManager.sfAdConfig.RepayDataCurrencyCode, "USD");
                                        DataCache.getInstance().setString(PlatformManager.sfAdConfig.RepayDataPurchaseToken, purchaseToken);
                                        // Passes first product id, Play order id, PriceB, "USD"
                                        // and the consume token.
                                        sfPayCallListener.onSucceed(
                                                purchase.getProducts().get(0),
                                                purchase.getOrderId()
                                                , price
                                                , "USD", purchaseToken
                                        );
                                        System.out.println("购买确认成功");
                                    } else {
                                        // 购买核销失败
                                        sfPayCallListener.onFailed("购买确认失败: " + billingResult.getDebugMessage());
                                        System.out.println("购买确认失败: " + billingResult.getDebugMessage());
                                    }
                                }
                            };

                            // 开始消耗购买的商品
                            billingClient.consumeAsync(consumeParams, listener);
                        } else if (type == 2) {
                            // Type 2 acknowledges instead of consuming; on success it only prints,
                            // so sfPayCallListener.onSucceed is not called for this type.
                            AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
                                @Override
                                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                        // 购买确认成功
                                        if (!isSend) {
                                            System.out.println("可以发送统计2");
                                        }
                                        System.out.println("购买确认成功");
                                    } else {
                                        // 购买核销失败
                                        sfPayCallListener.onFailed("购买确认失败: " + billingResult.getDebugMessage());
                                        System.out.println("购买确认失败: " + billingResult.getDebugMessage());
                                    }
                                }
                            };
                            // Acknowledging uses the token of the purchase that just arrived.
                            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                            billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
                        }
                    }
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                    // 处理用户取消购买
                    sfPayCallListener.onFailed("BeQuit");
                } else {
                    System.out.println();
                    // Every other result, including OK with a null purchase list, ends here with a
                    // generic failure.
                    sfPayCallListener.onFailed("其他错误");

                }

            }
        };
        // Both branches build the same client with the same listener; type only changes the log
        // line.
        if (type == 1) {
            if (billingClient != null) {
                System.out.println("paystep----billingClient Is not Null");
            }
            billingClient = BillingClient.newBuilder(activity)
                    .setListener(purchasesUpdatedListener)
                    .enablePendingPurchases(pendingPurchasesParams)
                    .build();
            Log.d(TAG, "initsdk21: ");
        } else {
            billingClient = BillingClient.newBuilder(activity)
                    .setListener(purchasesUpdatedListener)
                    .enablePendingPurchases(pendingPurchasesParams)
                    .build();
            Log.d(TAG, "initsdk22: ");
        }
        Log.d(TAG, "initsdk21: ");
    }


    /**
     * Expects initsdk to have set billingClient, since it calls startConnection on it directly;
     * the outcome of the launched flow reaches initsdk's listener, not sfAdInitListener.
     */
    public static void contectGoogle(String payId, String productType, Activity activity, SfAdInitListener sfAdInitListener) {
        Log.d(TAG, "contectGoogle: ");
        // Connecting is asynchronous; the queries and the flow launch all happen inside the setup
        // callback.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {

                // productType is compared by reference, so this branch runs when the caller passes
                // the BillingClient.ProductType.INAPP constant itself, as pay does; it also runs
                // before the setup result is checked.
                if (productType == BillingClient.ProductType.INAPP) {
                    // Looks up in-app purchases the user already owns, so an old purchase of the
                    // same product can be consumed first.
                    QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build();
                    // Its work runs only on an OK result with a non-empty list; otherwise it does
                    // nothing.
                    PurchasesResponseListener purchasesResponseListener = new PurchasesResponseListener() {
                        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                            // 处理查询结果回调
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !list.isEmpty()) {
                                Log.d(TAG, "purchase1：" + list);
                                for (Purchase purchase : list) {
                                    Log.d(TAG, "purchase22：" + purchase);
                                    // Matches on the first product of each owned purchase against
                                    // the requested payId.
                                    if (purchase.getProducts().get(0).equals(payId)) {
                                        // 获取支付结果中的订单号
                                        String orderId = purchase.getOrderId();
                                        // 检查订单号是否不为空且长度至少为3
                                        if (orderId != null && orderId.length() >= 3) {
                                            // 获取订单号前三个字符
                                            String OrderId = orderId.substring(0, 3);
                                            // 输出结果
                                            System.out.println("前綴: " + orderId.substring(0, 3));
                                            // 检查订单号前缀是否为 "GPA"
                                            if (!OrderId.equals("GPA")) {
                                                sfAdInitListener.onFailed("訂單號異常");
                                            }
                                        }
                                        // Consumes the old purchase so the product can be bought
                                        // again; the result is only printed.
                                        ConsumeParams consumeParams =
                                                ConsumeParams.newBuilder()
                                                        .setPurchaseToken(purchase.getPurchaseToken())
                                                        .build();
                                        ConsumeResponseListener listener = new ConsumeResponseListener() {
                                            @Override
                                            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                                    // 购买核销成功
                                                    System.out.println("购买核销");
                                                } else {
                                                    // 购买核销失败
                                                    System.out.println("购买核销失败: " + billingResult.getDebugMessage());
                                                }
                                            }
                                        };
                                        // 开始消耗购买的商品
                                        billingClient.consumeAsync(consumeParams, listener);
                                        // Stops after the first matching purchase, so at most one
                                        // old purchase is consumed per call.
                                        break;
                                    }
                                }
                            }
                        }
                    };
                    // This query runs in parallel with the product-details query below; neither
                    // waits for the other.
                    billingClient.queryPurchasesAsync(queryPurchasesParams, purchasesResponseListener);
                }
                // The product query and flow launch happen only when setup succeeded; on failure
                // nothing is reported to sfAdInitListener.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready. You can query purchases here.
                    Log.d(TAG, "contectGoogle: The BillingClient is ready. You can query purchases here.");
                    Log.d(TAG, "contectGoogle: payid." + payId + "-----" + productType);
                    // Queries exactly one product, payId, of the given type.
                    QueryProductDetailsParams queryProductDetailsParams =
                            QueryProductDetailsParams.newBuilder()
                                    .setProductList(
                                            ImmutableList.of(
                                                    QueryProductDetailsParams.Product.newBuilder()
                                                            .setProductId(payId)
                                                            .setProductType(productType)
                                                            .build()))
                                    .build();
                    ProductDetailsResponseListener listener =
                            new ProductDetailsResponseListener() {

                                @Override
                                public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {

                                    Log.d(TAG, "contectGoogle: check billingResult");
                                    int responseCode = billingResult.getResponseCode();
                                    // A failed query or an empty or null list reports code and
                                    // message to sfAdInitListener and launches nothing.
                                    if (responseCode != BillingClient.BillingResponseCode.OK || productDetailsList == null || productDetailsList.isEmpty()) {
                                        String debugMessage = billingResult.getDebugMessage();
                                        Log.e(TAG, "查询商品失败" + "    code = " + responseCode + "    msg = " + debugMessage);
                                        sfAdInitListener.onFailed("查询商品失败" + "    code = " + responseCode + "    msg = " + debugMessage);
                                        return;
                                    }
                                    // For in-app products each returned detail overwrites the
                                    // list, so the flow uses the last one; with the single id
                                    // queried here that is the only one.
                                    if (productType == BillingClient.ProductType.INAPP) {
                                        for (int i = 0; i < productDetailsList.size(); i++) {
                                            // Process the result.
                                            Log.d(TAG, "roductDetailsList.size()" + i);
                                            productDetailsParamsList =
                                                    ImmutableList.of(
                                                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                                                    .setProductDetails(productDetailsList.get(i))
                                                                    .build());
                                        }
                                    } else if (productType == BillingClient.ProductType.SUBS) {
                                        Log.d(TAG, "roductDetailsList.size1()");
                                        // For subscriptions the offer token is taken from the
                                        // product before its flow parameters are built.
                                        for (int j = 0; j < productDetailsList.size(); j++) {
                                            // Process the result.

                                            ProductDetails productDetails = productDetailsList.get(j);
                                            Log.d(TAG, "productDetails:");
                                            // The inner loop runs productDetailsList.size() times;
                                            // with one queried product that is once, so the token
                                            // of offer 0 is used.
                                            for (int i = 0; i < productDetailsList.size(); i++) {
                                                Log.d(TAG, "getSubscriptionOfferDetails:");
                                                offToken = productDetails.getSubscriptionOfferDetails().get(i).getOfferToken();
                                                Log.d(TAG, "offToken:");
                                            }
                                            // Subscription parameters need the offer token as well
                                            // as the product details.
                                            productDetailsParamsList =
                                                    ImmutableList.of(
                                                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                                                    .setProductDetails(productDetailsList.get(j))
                                                                    .setOfferToken(offToken)
                                                                    .build());
                                            Log.d(TAG, "process returned productDetailsList");
                                        }
                                    } else {
                                        // Other types build nothing new and fall through to the
                                        // launch with whatever list is currently held.
                                        Log.d(TAG, "contectGoogle: unNowen");
                                    }
                                    // Build the billing flow parameters with the list of product details
                                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                            .setProductDetailsParamsList(productDetailsParamsList)
                                            .build();
                                    // Launch the billing flow
                                    Log.d(TAG, "Launch the billing flow");
                                    // Opens the Play purchase screen on the given activity; the
                                    // result is delivered to purchasesUpdatedListener.
                                    billingClient.launchBillingFlow(activity, billingFlowParams);
                                }
                            };

                    billingClient.queryProductDetailsAsync(queryProductDetailsParams, listener);
                }
            }

            // A lost connection is only logged; there is no reconnect and no callback to the
            // caller.
            @Override
            public void onBillingServiceDisconnected() {
                // Handle disconnection.
                Log.d(TAG, "contectGoogle: fail");
            }
        });

    }

    /**
     * Maps payType 1 to in-app and 2 to subscription; any other value only logs, and
     * sfAdInitListener is never called.
     */
    public static void pay(String payId, int payType, Activity activity, SfAdInitListener sfAdInitListener) {
        Log.d(TAG, "pay: " + payId);
        if (payType == 1) {
            Log.d(TAG, "pay1: ");
            contectGoogle(payId, BillingClient.ProductType.INAPP, activity, sfAdInitListener);
        } else if (payType == 2) {
            Log.d(TAG, "pay2: ");
            contectGoogle(payId, BillingClient.ProductType.SUBS, activity, sfAdInitListener);
        } else {
            Log.d(TAG, "类型错误");
        }
    }

    //恢复付款数据
    public static void ResumePayData(Activity activity, String payId, PayResumeListener payResumeListener) {

        // Restores subscriptions: connects with its own client, lists owned subscriptions and
        // reports those matching any of the requested ids.
        Log.d("ResumePayData", "initsdk: ");
        // This local array shadows the static PayIdArr; ids are split on underscores, so "a_b"
        // checks the products "a" and "b".
        String[] PayIdArr = payId.split("_");
        hasPurchased = false;

        PendingPurchasesParams pendingPurchasesParams = PendingPurchasesParams.newBuilder()
                .enableOneTimeProducts()
                .build();

        // Empty listener, since this path only queries and never launches a purchase.
        purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<com.android.billingclient.api.Purchase> purchases) {
            }
        };
        // Replaces the shared client without ending the previous one.
        billingClient = BillingClient.newBuilder(activity)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases(pendingPurchasesParams)
                .build();
        Log.d("ResumePayData", "initsdk21: ");
        // Only subscriptions are listed here; one-time purchases are not restored.
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                Log.d("ResumePayData", "onBillingServiceDisconnected");
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.d("ResumePayData", "onBillingSetupFinished");
                // 连接成功后开始查询支付记录
                billingClient.queryPurchasesAsync(queryPurchasesParams, new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                        // A non-OK result or null list ends in onFailed with Play's debug message.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                            Log.d("ResumePayData", "purchase1：" + purchases);
                            for (Purchase purchase : purchases) {
                                Log.d("ResumePayData", "purchase2：" + purchases);
                                // Each owned purchase is compared, by its first product, with
                                // every requested id.
                                for (int i = 0; i < PayIdArr.length; i++) {
                                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                                            && purchase.getProducts().get(0).equals(PayIdArr[i])) {
                                        // A match must also be in the PURCHASED state; pending
                                        // subscriptions do not count.
                                        hasPurchased = true;
                                        // Appends to the static field, not the local array, e.g. a
                                        // match on "b" adds "_b" to the existing text.
                                        GooglePayManager.PayIdArr = GooglePayManager.PayIdArr + "_" + PayIdArr[i];
                                        // One append per purchase at most, even if the id appears
                                        // twice in the request.
                                        break;
                                    }
                                }
                            }
                            // onSucceed receives the whole accumulated string, including ids
                            // appended by earlier calls.
                            if (hasPurchased) {
                                payResumeListener.onSucceed(GooglePayManager.PayIdArr);
                                Log.d("ResumePayData", "用户曾经购买过该商品: " + GooglePayManager.PayIdArr);
                                System.out.println("用户曾经购买过该商品: " + GooglePayManager.PayIdArr);
                            } else {
                                // No matching purchase reports a fixed message to the listener,
                                // and the requested ids are only logged.
                                payResumeListener.onFailed("用户没有购买过该商品: ");
                                Log.d("ResumePayData", "用户没有购买过该商品: " + payId);
                                System.out.println("用户没有购买过该商品: " + payId);
                            }
                        } else {
                            payResumeListener.onFailed("查询购买记录失败: " + billingResult.getDebugMessage());
                            Log.d("ResumePayData", "查询购买记录失败: " + billingResult.getDebugMessage());
                            System.out.println("查询购买记录失败: " + billingResult.getDebugMessage());
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取商品价格
     */
    public static void getPrice(Activity activity, String payId, GetPriceListener getPriceListener) {
        // Connects its own shared client and requests the price of each comma-separated id through
        // queryProductDetails.
        Log.d("getPrice", "initsdk: ");
        // Split on commas here, unlike the underscores ResumePayData uses, so "p1,p2" makes two
        // separate queries.
        String[] PayIdArr = payId.split(",");
        hasPurchased = false;

        PendingPurchasesParams pendingPurchasesParams = PendingPurchasesParams.newBuilder()
                .enableOneTimeProducts()
                .build();

        purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<com.android.billingclient.api.Purchase> purchases) {
            }
        };
        // Stored in the shared field because queryProductDetails reads the client from there.
        billingClient = BillingClient.newBuilder(activity)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases(pendingPurchasesParams)
                .build();
        Log.d("getPrice", "initsdk21: ");
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();
        // Prices are requested only after setup completes; a disconnect is only logged.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                Log.d("getPrice", "onBillingServiceDisconnected");
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.d("getPrice", "onBillingSetupFinished");
                // 连接成功后逐个查询商品价格
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Each id is its own query, so getPriceListener can be called once per id,
                    // with success and failure mixed.
                    for (int i = 0; i < PayIdArr.length; i++) {
                        queryProductDetails(PayIdArr[i], getPriceListener);
                    }
                } else {
                    // A failed setup produces one onFailed for the whole request.
                    getPriceListener.onFailed("查询价格失败: " + billingResult.getDebugMessage());
                    Log.d("getPrice", "查询价格失败: " + billingResult.getDebugMessage());
                    System.out.println("查询价格失败: " + billingResult.getDebugMessage());
                }
            }
        });
    }

    /**
     * Builds a local client, queries all ids in one request, and prints the result as a JSON
     * array; nothing is returned to the caller and the shared client is untouched.
     */
    public static void queryProductDetails2(String id, Activity activity) {
        Log.d("getPrice=", id);

        // 将字符串按照 '_' 分割商品ID
        if (id == null || id.trim().isEmpty()) {
            // A null or blank id string stops before any client is created.
            Log.e("getPrice", "商品ID字符串为空");
            return;
        }

        // Splits on underscores and drops blank parts after trimming, so " a__b " becomes ["a",
        // "b"].
        String[] productIdsArray = id.split("_");
        List<String> productIds = new ArrayList<>();

        // 过滤空字符串并去除首尾空格
        for (String productId : productIdsArray) {
            String trimmedId = productId.trim();
            if (!trimmedId.isEmpty()) {
                productIds.add(trimmedId);
            }
        }

        // Guards input made only of separators, such as "__".
        if (productIds.isEmpty()) {
            Log.e("getPrice", "解析后的商品ID列表为空");
            return;
        }

        // 创建 BillingClient
        BillingClient billingClient = BillingClient.newBuilder(activity)
                .setListener(new PurchasesUpdatedListener() {
                    // No purchase is ever launched from this client, so updates are ignored.
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                    }
                })
                .enablePendingPurchases()
                .build();

        // 开始连接 Google Play Billing
        billingClient.startConnection(new BillingClientStateListener() {
            // Everything below runs only after the connection is set up.
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // 检查是否成功连接
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // 构建商品详情查询参数
                    List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
                    // Every id is queried as an in-app product in a single request.
                    for (String productId : productIds) {
                        productList.add(
                                QueryProductDetailsParams.Product.newBuilder()
                                        .setProductId(productId)
                                        .setProductType(BillingClient.ProductType.INAPP)
                                        .build());
                    }

                    QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                            .setProductList(productList)
                            .build();

                    // 异步查询商品详情
                    billingClient.queryProductDetailsAsync(
                            queryProductDetailsParams,
                            new ProductDetailsResponseListener() {
                                @Override
                                public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                                    // Success needs an OK result and at least one returned detail;
                                    // otherwise the error JSON path runs.
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && productDetailsList != null && !productDetailsList.isEmpty()) {
                                        // 处理返回的商品详情数据
                                        StringBuilder jsonBuilder = new StringBuilder();
                                        // The JSON text is assembled by hand; commas go between
                                        // objects from the second onward.
                                        jsonBuilder.append("[");

                                        for (int i = 0; i < productDetailsList.size(); i++) {
                                            ProductDetails productDetails = productDetailsList.get(i);
                                            if (i > 0) {
                                                jsonBuilder.append(",");
                                            }
                                            jsonBuilder.append("{");
                                            jsonBuilder.append("\"productId\":\"").append(productDetails.getProductId()).append("\",");
                                            jsonBuilder.append("\"title\":\"").append(productDetails.getTitle()).append("\",");
                                            jsonBuilder.append("\"description\":\"").append(productDetails.getDescription()).append("\",");

                                            // 处理订阅商品的价格信息
                                            if (productDetails.getSubscriptionOfferDetails() != null && !productDetails.getSubscriptionOfferDetails().isEmpty()) {
                                                // For subscriptions the first offer and its first
                                                // pricing phase supply the price.
                                                ProductDetails.SubscriptionOfferDetails offerDetails = productDetails.getSubscriptionOfferDetails().get(0);
                                                if (offerDetails.getPricingPhases() != null && !offerDetails.getPricingPhases().getPricingPhaseList().isEmpty()) {
                                                    ProductDetails.PricingPhase pricingPhase = offerDetails.getPricingPhases().getPricingPhaseList().get(0);
                                                    jsonBuilder.append("\"price\":\"").append(pricingPhase.getFormattedPrice()).append("\",");
                                                    // Amounts are in micros, so 990000 means 0.99 in the
                                                    // given currency.
                                                    jsonBuilder.append("\"priceAmountMicros\":").append(pricingPhase.getPriceAmountMicros()).append(",");
                                                    jsonBuilder.append("\"priceCurrencyCode\":\"").append(pricingPhase.getPriceCurrencyCode()).append("\"");
                                                }
                                            } else if (productDetails.getOneTimePurchaseOfferDetails() != null) {
                                                // 处理单次购买商品的价格信息
                                                ProductDetails.OneTimePurchaseOfferDetails offerDetails = productDetails.getOneTimePurchaseOfferDetails();
                                                // One-time products use their single offer's
                                                // formatted price, micros and currency code.
                                                jsonBuilder.append("\"price\":\"").append(offerDetails.getFormattedPrice()).append("\",");
                                                jsonBuilder.append("\"priceAmountMicros\":").append(offerDetails.getPriceAmountMicros()).append(",");
                                                jsonBuilder.append("\"priceCurrencyCode\":\"").append(offerDetails.getPriceCurrencyCode()).append("\"");
                                            }

                                            // A product with neither kind of offer still gets an
                                            // object, with only id, title and description.
                                            jsonBuilder.append("}");
                                        }

                                        jsonBuilder.append("]");
                                        String json = jsonBuilder.toString();
                                        // The JSON is only printed to standard output.
                                        System.out.println("getPrice=========>" + json);
                                    } else {
                                        String errorMessage = billingResult.getDebugMessage();
                                        Log.e("getPrice", "获取商品详情失败: " + errorMessage);

                                        // 构建错误JSON字符串
                                        String errorJson = "{\"error\":\"" + errorMessage + "\"}";
                                        System.out.println("getPrice=======>" + errorJson);
                                    }
                                    // The connection is ended after either outcome of the details
                                    // query; when setup itself fails it is not ended.
                                    billingClient.endConnection();
                                }
                            }
                    );
                } else {
                    // A failed setup is only logged and nothing is printed as JSON.
                    Log.e("getPrice", "BillingClient连接失败: " + billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Disconnection is only logged.
                Log.d("getPrice", "BillingClient服务断开连接");
            }
        });
    }

    /**
     * Uses the shared billingClient, so getPrice must have built and connected it first.
     */
    private static void queryProductDetails(String payId, GetPriceListener getPriceListener) {
        // This local list shadows the static productDetailsParamsList of the same name and holds
        // just the one product.
        List<QueryProductDetailsParams.Product> productDetailsParamsList = new ArrayList<>();
        productDetailsParamsList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(payId)
                .setProductType(BillingClient.ProductType.INAPP)
                .build());

        // Build query product details parameters
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productDetailsParamsList)
                .build();

        // Logged before the asynchronous query; its answer arrives later in the lambda.
        Log.d("getPrice", "queryProductDetails" + payId);
        // Query product details asynchronously
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, productDetailsList) -> {
            // Success needs an OK result and at least one returned detail; anything else goes to
            // onFailed.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && productDetailsList != null && productDetailsList.size() > 0) {
                Log.d("getPrice", "queryProductDetails2" + productDetailsList);
                for (ProductDetails productDetails : productDetailsList) {
                    String productId = productDetails.getProductId();
                    // Reads the one-time offer directly, relying on the product having been
                    // queried as in-app.
                    String price = productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                    // Converts the ISO code into a Currency; its symbol depends on the default
                    // locale, and it is only logged.
                    Currency currency = Currency.getInstance(productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
                    String currencySymbol = currency.getSymbol();
                    // Micros amount, e.g. 4990000 is 4.99; it is logged but not passed on.
                    long priceAmountMicros = productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros();

                    // 处理商品的价格
                    Log.d("getPrice", "Product ID: " + productId);
                    Log.d("getPrice", "Price: " + price);
                    Log.d("getPrice", "Currency: " + currency);
                    Log.d("getPrice", "Amount in micros: " + priceAmountMicros);
                    Log.d("getPrice", "queryProductDetails3" + productId + price + currency + priceAmountMicros);
                    // Sends product id, formatted price and ISO currency code, e.g. "USD", to the
                    // listener.
                    getPriceListener.onSucceed(productId, price, currency.getCurrencyCode());
                }
            } else {
                // The failure log carries the response code and the raw list.
                Log.d("getPrice", "queryProductDetailsError====>" + billingResult.getResponseCode() + productDetailsList);
                getPriceListener.onFailed("\"queryProductDetailsError====>\"+billingResult.getResponseCode()+productDetailsList");
            }
        });
    }


    //退出支付
    public static void Destroy() {
        // Drops the listener before ending the connection, so late purchase updates are not held
        // by this class.
        purchasesUpdatedListener = null;
        if (billingClient != null) {
            // Ends the connection first, so the library can release its service binding before the
            // reference is lost.
            billingClient.endConnection();
        }
        billingClient = null;
        productDetailsParamsList = null;
        // Clears purchase state and the cached price; isSend and the static PayIdArr keep their
        // values.
        hasPurchased = false;
        offToken = null;
        mFirebaseAnalytics3 = null;
        PriceB = null;

    }

    public static void payStart(String productId, String type, String developerPayload, Activity activity) {
    }
}
