package org.cocos2dx.javascript;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.zallavel.lib_commons.PlatformCommon;
import com.zallavel.sdk_manager.PlatformManager;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the game as Android does and reads what reached JS, Adjust and the logs. */
final class Game {
    private static int markers;

    private Game() {
    }

    /** Starts AppActivity; Adjust events queued before this (by earlier tests) are not counted. */
    static AppActivity start() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        adjustEvents();
        return activity;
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
     * Adjust event tokens in the order Adjust queued them since start(). Adjust works on its own
     * thread, so this first tracks a marker event and waits until it is queued: every earlier
     * event is then in.
     */
    static List<String> adjustEvents() {
        String marker = "mark" + (10 + markers++ % 90);
        SdkManager.AdjustEvent(marker);
        await(() -> logs("Adjust").stream().anyMatch(m -> m.contains("(event'" + marker + "')")));
        List<String> tokens = null;
        for (String message : logs("Adjust")) {
            // "Added package 3 (event'abc123')", or "(event(0.99000 USD, 'abc123'))" with revenue
            if (message.startsWith("Added package") && message.contains("(event")) {
                int end = message.lastIndexOf('\'');
                String token = message.substring(message.lastIndexOf('\'', end - 1) + 1, end);
                if (!token.startsWith("mark")) {
                    if (tokens != null) {
                        tokens.add(token);
                    }
                } else if (tokens == null) {
                    tokens = new ArrayList<String>();
                }
            }
        }
        return tokens;
    }

    /**
     * Records each call PlatformManager hands to its platform, name first, then the arguments; the
     * calls still reach GoogleMaxManager. The video timer's loads, also those that earlier tests
     * left running, are not recorded.
     */
    static List<List<Object>> recordPlatformCalls() throws Exception {
        Field field = PlatformManager.class.getDeclaredField("platformCommon");
        field.setAccessible(true);
        Object platform = field.get(null);
        List<List<Object>> calls = new CopyOnWriteArrayList<List<Object>>();
        field.set(null, Proxy.newProxyInstance(PlatformCommon.class.getClassLoader(), new Class<?>[]{PlatformCommon.class},
                (proxy, method, args) -> {
                    if (!method.getName().equals("initVideoAd")) {
                        List<Object> call = new ArrayList<Object>();
                        call.add(method.getName());
                        if (args != null) {
                            call.addAll(Arrays.asList(args));
                        }
                        calls.add(call);
                    }
                    return method.invoke(platform, args);
                }));
        return calls;
    }

    static void setOnline(boolean online) {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }
}
