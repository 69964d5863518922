package org.cocos2dx.javascript;

import android.net.ConnectivityManager;
import android.os.Looper;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.zallavel.sdk_manager.PlatformManager;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the game as Android does and reads what reached JS, Adjust and the logs. */
final class Game {
    private static int markers;

    private Game() {
    }

    static AppActivity start() {
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for work that other threads post. */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the rewarded video that preLoadVideoAd loads one second later. */
    static void awaitVideo() {
        await(() -> MaxRewardedAd.getInstance(PlatformManager.sfAdConfig.RewardId, RuntimeEnvironment.getApplication()).isReady());
    }

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Every string handed to the game's JS, in order. */
    static List<String> js() {
        return logs(Cocos2dxJavascriptJavaBridge.TAG);
    }

    static void awaitJs(String call) {
        await(() -> js().contains(call));
    }

    /**
     * Adjust event tokens in the order Adjust queued them. Adjust works on its own thread, so this
     * first tracks a marker event and waits until it is queued: every earlier event is then in.
     */
    static List<String> adjustEvents() {
        String marker = "mark" + (10 + markers++ % 90);
        SdkManager.AdjustEvent(marker);
        await(() -> logs("Adjust").stream().anyMatch(m -> m.contains("(event'" + marker + "')")));
        List<String> tokens = new ArrayList<String>();
        for (String message : logs("Adjust")) {
            if (message.startsWith("Added package") && message.contains("(event'")) {
                String token = message.substring(message.indexOf("(event'") + 7, message.length() - 2);
                if (!token.startsWith("mark")) {
                    tokens.add(token);
                }
            }
        }
        return tokens;
    }

    static void goOffline() {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(manager).setActiveNetworkInfo(null);
    }
}
