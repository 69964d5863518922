/*
 * Robolectric tests for the in-app payment path through SdkManager and GooglePayManager: buying,
 * cancelling, subscribing and restoring, replaying an unfinished order after restart, price
 * lookups and purchase events. Before each test the billing catalogue is reset to two in-app
 * products and one subscription, a fresh AppActivity is started and the SDK initialized. Results
 * are read from the strings sent to JS, the DataCache keys holding a pending order, and Adjust's
 * event log. A flow not preceded by TestPayments.payNextFlow ends cancelled, as the cancel test
 * shows.
 */
package org.cocos2dx.javascript;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.TestPayments;
import com.zallavel.googlePlay.GooglePayManager;
import com.zallavel.lib_commons.DataCache;
import com.zallavel.lib_commons.SfAdConfig;
import com.zallavel.sdk_manager.PlatformManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFirebaseAnalytics.class)
public class PurchaseTest {
    private final SfAdConfig config = PlatformManager.sfAdConfig;
    private AppActivity activity;

    @Before
    public void startWithCatalogue() {
        // Reset first so each test sees only the three products added here.
        BillingClient.reset();
        BillingClient.addProduct("gem100", BillingClient.ProductType.INAPP, "0.99");
        BillingClient.addProduct("gem200", BillingClient.ProductType.INAPP, "1.99");
        BillingClient.addProduct("sub1", BillingClient.ProductType.SUBS, "4.99");
        // A fresh activity per test, then initSdk(false), before any payment call.
        activity = Game.start();
        SdkManager.initSdk(false);
    }

    /**
     * Missing keys read as "0", the same value a finished order leaves, so unset and cleared keys
     * look alike.
     */
    private String cached(String key) {
        return DataCache.getInstance().getString(key, "0");
    }

    /** Pays for gem100 and returns its token, once JS has been told. */
    private String payGem100() {
        // Without this the flow ends cancelled.
        TestPayments.payNextFlow();
        // Arguments are product id, type as a numeric string (1 for in-app, 2 for the subscription
        // in these tests), and price.
        SdkManager.onPay("gem100", "1", "0.99");
        // Waits for the success call, whose first argument is true; by then the token is in the
        // cache.
        Game.await(() -> Game.js().stream().anyMatch(js -> js.startsWith(config.PayCallFunction + "(true")));
        return cached(config.RepayDataPurchaseToken);
    }

    @Test
    public void paidPurchaseIsConsumedAndKeptAsPendingOrder() {
        String token = payGem100();

        // Expected call: true, product id, an order id of GPA. followed by digits and dashes,
        // price, currency and token, each quoted.
        String paid = Pattern.quote(config.PayCallFunction + "(true,\"gem100\",\"GPA.") + "[0-9-]+"
                + Pattern.quote("\",\"0.99\",\"USD\",\"" + token + "\")");
        assertTrue(Game.js().stream().anyMatch(js -> js.matches(paid)));
        assertEquals("gem100", cached(config.RepayDataProductId));
        assertEquals("0.99", cached(config.RepayDataPrice));
        assertEquals("USD", cached(config.RepayDataCurrencyCode));
        // The in-app purchase has been consumed, so it is no longer owned.
        assertTrue(ownedPurchases(BillingClient.ProductType.INAPP).isEmpty());
    }

    @Test
    public void cancelledAndFailedPaymentsAreToldApart() {
        // No payNextFlow, so the flow is cancelled and JS gets the callback with no argument.
        SdkManager.onPay("gem100", "1", "0.99");
        Game.awaitJs(config.PayCallFunction + "()");
        // An unknown product is a failure instead, answered with false.
        SdkManager.onPay("unknown", "1", "0.99");
        Game.awaitJs(config.PayCallFunction + "(false)");
        // Neither outcome stores a pending order.
        assertEquals("0", cached(config.RepayDataProductId));
    }

    @Test
    public void nonNumericTypeStopsBeforeBilling() {
        int started = ShadowFirebaseAnalytics.names.size();
        try {
            // A non-numeric type throws before billing starts, so nothing reaches analytics or JS.
            SdkManager.onPay("gem100", "x", "0.99");
            fail();
        } catch (NumberFormatException expected) {
            // as the comment in onPay says
        }
        Game.idle();
        // The analytics name count is unchanged from before the call.
        assertEquals(started, ShadowFirebaseAnalytics.names.size());
        assertTrue(Game.js().isEmpty());
    }

    @Test
    public void subscriptionIsAcknowledgedAndRestored() {
        // Product ids are joined by underscores; with no subscription owned the answer is false.
        SdkManager.ResumePayData("sub1_sub2");
        Game.awaitJs("window.AndroidManager.ResumeCall(false)");

        TestPayments.payNextFlow();
        // Type 2 buys the subscription.
        SdkManager.onPay("sub1", "2", "4.99");
        List<Purchase> owned = new ArrayList<Purchase>();
        // Polls the owned subscriptions until one reports acknowledged.
        Game.await(() -> {
            owned.addAll(ownedPurchases(BillingClient.ProductType.SUBS));
            return !owned.isEmpty() && owned.get(0).isAcknowledged();
        });

        SdkManager.ResumePayData("sub1_sub2");
        // The restore answer now ends with _sub1; what comes before it is not checked.
        Game.await(() -> Game.js().stream().anyMatch(js -> js.startsWith("window.AndroidManager.ResumeCall(") && js.endsWith("_sub1)")));
    }

    @Test
    public void unfinishedOrderIsReplayedAfterRestartUntilFinished() {
        String token = payGem100();
        // The order as JS receives it: product, price, currency and token.
        String order = "(\"gem100\",\"0.99\",\"USD\",\"" + token + "\")";

        // A second start acts as a restart; the pending order kept in DataCache is replayed to
        // rePayFunction.
        Game.start();
        SdkManager.initSdk(false);
        SdkManager.checkPayData();
        Game.awaitJs(config.rePayFunction + order);

        // AdjustPurse finishes the order: JS gets the check call with the same order, and all four
        // keys are set back to "0".
        SdkManager.AdjustPurse("gem100", 0.99f, "USD", token);
        Game.awaitJs("window.AndroidManager.check" + order);
        for (String key : new String[]{config.RepayDataProductId, config.RepayDataPrice, config.RepayDataCurrencyCode, config.RepayDataPurchaseToken}) {
            assertEquals("0", DataCache.getInstance().getString(key, null));
        }
        // Checking again after finishing replays nothing, so rePayFunction appears once.
        SdkManager.checkPayData();
        Game.idle();
        assertEquals(1, Collections.frequency(Game.js(), config.rePayFunction + order));

        // AdjustPurse2 sends the purchase event, the last one queued.
        SdkManager.AdjustPurse2("gem100", 0.99f, "USD", token);
        List<String> events = Game.adjustEvents();
        assertEquals(config.purchase, events.get(events.size() - 1));
    }

    @Test
    public void pricesComeWithTheirCurrencyCode() {
        SdkManager.getPrice("gem100,gem200");
        // Each product is answered with its formatted price and currency code.
        Game.awaitJs("onPriceReceived(\"gem100\",\"$0.99\",\"USD\")");
        Game.awaitJs("onPriceReceived(\"gem200\",\"$1.99\",\"USD\")");
        SdkManager.getPrice("unknown");
        // An unknown id is answered once, with "a" and two nulls.
        Game.awaitJs("onPriceReceived(\"a\",null,null)");
    }

    @Test
    public void productDetailsArePrintedAsJson() {
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is swapped to capture the printed JSON and restored in finally, even if the
        // wait times out.
        System.setOut(new PrintStream(printed, true));
        try {
            GooglePayManager.queryProductDetails2("gem100_gem200", activity);
            Game.await(() -> printed.toString().contains("getPrice=========>"));
        } finally {
            System.setOut(console);
        }
        // Fields print in this order, with price as formatted text and priceAmountMicros as 990000
        // for 0.99.
        assertTrue(printed.toString().contains("getPrice=========>[{\"productId\":\"gem100\",\"title\":\"gem100\","
                + "\"description\":\"gem100\",\"price\":\"$0.99\",\"priceAmountMicros\":990000,\"priceCurrencyCode\":\"USD\"},"
                + "{\"productId\":\"gem200\","));

        // A blank id string is rejected before any query, leaving exactly one log line under the
        // getPrice tag.
        GooglePayManager.queryProductDetails2(" ", activity);
        assertEquals(Collections.singletonList("商品ID字符串为空"), Game.logs("getPrice"));
    }

    @Test
    public void purchaseEventIsSentOnceUntilTheNextPayment() {
        Purchase purchase = new Purchase("gem100", BillingClient.ProductType.INAPP);
        // Sending twice for the same purchase queues one purchase event and one purchase
        // verification.
        GooglePayManager.sendPurchaseEvent(purchase, activity, 0.99, "USD", purchase.getPurchaseToken());
        GooglePayManager.sendPurchaseEvent(purchase, activity, 0.99, "USD", purchase.getPurchaseToken());
        assertEquals(1, Collections.frequency(Game.adjustEvents(), config.purchase));
        assertEquals(1, Game.logs("Adjust").stream().filter(m -> m.startsWith("Added purchase_verification")).count());

        // A new payment, even a cancelled one, lets the next send go out again.
        SdkManager.onPay("gem100", "1", "0.99");
        Game.awaitJs(config.PayCallFunction + "()");
        GooglePayManager.sendPurchaseEvent(purchase, activity, 0.99, "USD", purchase.getPurchaseToken());
        // Two purchase events in all since start.
        assertEquals(2, Collections.frequency(Game.adjustEvents(), config.purchase));
    }

    private List<Purchase> ownedPurchases(String productType) {
        List<Purchase> owned = new ArrayList<Purchase>();
        // Builds a separate client to query owned purchases; Game.idle runs the async callback, so
        // the list is filled before returning.
        BillingClient.newBuilder(activity).build().queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(productType).build(), (result, purchases) -> owned.addAll(purchases));
        Game.idle();
        return owned;
    }
}
