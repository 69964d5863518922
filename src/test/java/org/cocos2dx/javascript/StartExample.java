package org.cocos2dx.javascript;

import android.app.AlertDialog;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: Android starts AppActivity, then this does what the game's JS does. Each
 * string that reaches JS is printed by the engine stand-in as "evalString: ...".
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void playAsTheGameDoes() {
        Game.start();
        SdkManager.initSdk(false);

        SdkManager.preLoadVideoAd();
        Game.awaitVideo();
        SdkManager.showVideoAd("onVideo", "x");
        Game.awaitJs("onVideo(true)");

        BillingClient.addProduct("gem100", BillingClient.ProductType.INAPP, "0.99");
        SdkManager.getPrice("gem100,gem200");
        Game.awaitJs("onPriceReceived(\"a\",null,null)");

        SdkManager.onPay("gem100", "1", "0.99");
        Game.awaitJs("window.AndroidManager.PayCallFunction()");

        SdkManager.showKeFu();
        Game.idle();
        ShadowAlertDialog dialog = shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog());
        System.out.println("dialog: " + dialog.getTitle() + "\n" + dialog.getMessage());
    }
}
