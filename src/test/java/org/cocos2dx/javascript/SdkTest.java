/*
 * Robolectric tests that start the game activity through Game, call SdkManager's static methods
 * and check what reaches the shadowed Firebase and Bugly classes, the Adjust events and logs that
 * Game records, and the dialogs shown on the main looper. The shadow lists are static and never
 * cleared here, so checks read the latest matching entry, not the whole list. Every test except
 * the locale one calls Game.start() first.
 */
package org.cocos2dx.javascript;

import android.app.AlertDialog;
import android.os.Bundle;

import com.zallavel.ggMax.GoogleMaxManager;
import com.zallavel.lib_commons.DataCache;
import com.zallavel.lib_commons.SfAdConfig;
import com.zallavel.sdk_manager.PlatformManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFirebaseAnalytics.class, ShadowCrashReport.class})
public class SdkTest {
    // The fields of this shared config name the cache keys and the Adjust init event that the
    // tests compare against.
    private final SfAdConfig config = PlatformManager.sfAdConfig;

    @Test
    public void initSdkReadsTheCachedCountersAndStartsTheSdks() {
        AppActivity activity = Game.start();
        DataCache cache = DataCache.getInstance();
        // The cache is bound to the started activity before any value is stored in it.
        cache.initSdk(activity);
        cache.setString(config.VideoCountNum, "3");
        cache.setString(config.VideoCountIM, "0.004");

        // With "3" and "0.004" cached, initSdk is expected to parse the count into VideoCount, set
        // IM to the key name itself and IMAdCont to 0.004, and send exactly one Adjust event, the
        // init event.
        SdkManager.initSdk(true);
        assertEquals(3, SdkManager.VideoCount);
        assertEquals(config.VideoCountIM, GoogleMaxManager.IM);
        assertEquals(0.004, GoogleMaxManager.IMAdCont, 1e-12);
        assertEquals(Collections.singletonList(config.init), Game.adjustEvents());

        // "x" cannot be parsed, so the expected NumberFormatException shows that initSdk(false)
        // still parses the cached count and has no fallback value.
        cache.setString(config.VideoCountNum, "x");
        try {
            SdkManager.initSdk(false);
            fail();
        } catch (NumberFormatException expected) {
            // as the comment in initSdk says
        }
    }

    @Test
    public void analyticsReachFirebaseLogAdjustAndBugly() {
        Game.start();
        SdkManager.initSdk(false);

        SdkManager.onEventObject("level", "c", "win");
        // The event is named by the third argument and carries one parameter, keyed by the first
        // argument, whose value is the third; "c" appears nowhere. last() picks the newest "win"
        // event because earlier tests may have logged others.
        Bundle params = ShadowFirebaseAnalytics.last("win");
        assertEquals(Collections.singleton("level"), params.keySet());
        assertEquals("win", params.getString("level"));

        SdkManager.onEventObject2("stage", "c", "start");
        assertTrue(Game.logs("---").contains("------------onEventObject2------------ stage-----------start"));

        SdkManager.AdjustEvent("abc123");
        // The list holds the init event from initSdk followed by this token, so Game keeps Adjust
        // events in call order.
        assertEquals(Arrays.asList(config.init, "abc123"), Game.adjustEvents());

        SdkManager.errorReport("E", "msg");
        // The newest Bugly post is category 4, the type, the message used both as message and as
        // stack, and a one-entry map from type to message.
        assertEquals(Arrays.asList(4, "E", "msg", "msg", Collections.singletonMap("E", "msg")),
                ShadowCrashReport.posted.get(ShadowCrashReport.posted.size() - 1));
    }

    @Test
    public void customerServiceAndPrivacyDialogsShowTheirAssets() throws IOException {
        AppActivity activity = Game.start();
        SdkManager.showKeFu();
        assertDialog(activity, "客服邮箱", "kefu.txt");
        SdkManager.showUserProxy();
        assertDialog(activity, "隐私政策", "yszc.txt");
    }

    private static void assertDialog(AppActivity activity, String title, String asset) throws IOException {
        // Pending main-looper work is run first, so the dialog exists before the latest one is
        // read.
        Game.idle();
        ShadowAlertDialog dialog = shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog());
        assertEquals(title, dialog.getTitle().toString());
        try (InputStream in = activity.getAssets().open(asset)) {
            // The dialog must show the whole asset, decoded as UTF-8.
            assertEquals(new String(in.readAllBytes(), StandardCharsets.UTF_8), dialog.getMessage().toString());
        }
    }

    @Test
    public void reviewIsRequestedThenLaunched() {
        Game.start();
        SdkManager.score();
        Game.idle();
        // score() is expected to log its start and then success, and to launch the review flow
        // exactly once.
        assertEquals(Arrays.asList("score:init ", "score:isSuccessful "), Game.logs("score"));
        assertEquals(Collections.singletonList("launchReviewFlow"), Game.logs("ReviewManager"));
    }

    @Test
    public void reviewFailureIsNotLaunched() {
        Game.start();
        Game.setOnline(false);
        SdkManager.score();
        Game.idle();
        // Going back online before the asserts keeps later tests from running offline.
        Game.setOnline(true);
        assertEquals(Arrays.asList("score:init ", "score:unSuccessful "), Game.logs("score"));
        assertTrue(Game.logs("ReviewManager").isEmpty());
    }

    @Test
    public void countryIsTheDefaultLocales() {
        Locale locale = Locale.getDefault();
        try {
            Locale.setDefault(Locale.US);
            // setLanguage returns the default locale's country code, so a language-only locale
            // such as "fr" gives "". The finally block restores the JVM-wide default.
            assertEquals("US", SdkManager.setLanguage());
            Locale.setDefault(new Locale("fr"));
            assertEquals("", SdkManager.setLanguage());
        } finally {
            Locale.setDefault(locale);
        }
    }
}
