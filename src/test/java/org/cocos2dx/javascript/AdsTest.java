/*
 * Robolectric tests that start AppActivity as Android does and drive SdkManager's ad calls. They
 * check what reaches the platform, the game's JS, DataCache, Adjust and the Firebase analytics
 * shadow. Game supplies the start, waiting and log-reading helpers. SdkManager, PlatformManager
 * and DataCache keep static state that outlives a test, so each test starts a fresh activity, and
 * the MaxAd impression revenue is set back to 0.002 after each one.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.zallavel.lib_commons.DataCache;
import com.zallavel.lib_commons.HeightAndWidthUtil;
import com.zallavel.lib_commons.SfAdConfig;
import com.zallavel.sdk_manager.PlatformManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Firebase analytics shadow lets tests read the last bundle logged under an event name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFirebaseAnalytics.class)
public class AdsTest {
    /**
     * The same object PlatformManager shares, so its tokens and keys match those used at run time.
     */
    private final SfAdConfig config = PlatformManager.sfAdConfig;

    @After
    public void defaultRevenue() {
        // Tests change this static revenue; restoring it keeps later tests, in any order, on the
        // value the others expect.
        MaxAd.impressionRevenue = 0.002;
    }

    @Test
    public void startHandsTheActivityToSdkManagerAndPlatform() throws Exception {
        // Recording starts before the activity exists, so the initDanJiSdk issued from onCreate is
        // captured as calls.get(0).
        List<List<Object>> calls = Game.recordPlatformCalls();
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity activity = controller.get();

        assertSame(activity, SdkManager.appActivity);
        assertSame(activity, SdkManager.context);
        assertSame(activity, PlatformManager.mActivity);
        // Checked through the root view, which shows addContentView attached the container to this
        // activity's window.
        assertSame(activity.getWindow().getDecorView(), PlatformManager.flSdkAd.getRootView());
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, HeightAndWidthUtil.screenWidth);
        // Only name, application and config are compared; the listener argument is left out.
        assertEquals(Arrays.asList("initDanJiSdk", activity.getApplication(), config), calls.get(0).subList(0, 3));

        // Pause then resume must add exactly these two platform calls last, each with the recorded
        // activity.
        controller.pause().resume();
        assertEquals(Arrays.asList("onPause", activity), calls.get(calls.size() - 2));
        assertEquals(Arrays.asList("onResume", activity), calls.get(calls.size() - 1));
    }

    @Test
    public void rewardedVideoPaysOutCountsAndReloads() {
        Game.start();
        // DataCache is initialized here so the count can be seeded before initSdk.
        DataCache.getInstance().initSdk(SdkManager.appActivity);
        // Seeding 2 makes this watch the third: the stored count becomes 3 and the step token sent
        // is videoNum3.
        DataCache.getInstance().setString(config.VideoCountNum, "2");
        SdkManager.initSdk(false);
        // Loading is delayed, so the show waits until the rewarded ad reports ready.
        SdkManager.preLoadVideoAd();
        Game.awaitVideo();

        SdkManager.showVideoAd("onVideo", "x");
        // The reward reaches JS as the named callback with true.
        Game.awaitJs("onVideo(true)");

        assertEquals("3", DataCache.getInstance().getString(config.VideoCountNum, null));
        // In order: init from initSdk, rewardVideo for the watch, then videoNum3 for the count
        // step.
        assertEquals(Arrays.asList(config.init, config.rewardVideo, config.videoNum3), Game.adjustEvents());
        Bundle impression = ShadowFirebaseAnalytics.last("ad_impression");
        // The Firebase impression names the ad unit by the configured RewardId.
        assertEquals(config.RewardId, impression.getString("ad_unit_name"));
        // Revenue goes to Adjust as a separate ad_revenue entry, seen in its log line.
        assertTrue(Game.logs("Adjust").stream().anyMatch(m -> m.endsWith("(ad_revenue)")));
        // A new video is loaded after the reward, so waiting for a ready ad succeeds again.
        Game.awaitVideo();
    }

    @Test
    public void eachVideoCountStepIsSentOnce() {
        Game.start();
        SdkManager.initSdk(false);
        SdkManager.preLoadVideoAd();
        // Each pair is the VideoCount set before a watch and the count stored afterwards: 0 to 1,
        // 3 to 4, 4 to 6, 6 to 6; the three tokens in events are all that four watches send.
        int[][] steps = {{0, 1}, {3, 4}, {4, 6}, {6, 6}};
        String[] events = {config.videoNum1, config.videoNum4, config.videoNum5};
        for (int[] step : steps) {
            // Set directly in memory, skipping the stored value, to jump between count thresholds.
            SdkManager.VideoCount = step[0];
            Game.awaitVideo();
            SdkManager.showVideoAd("onVideo", "x");
            Game.idle();
            assertEquals(String.valueOf(step[1]), DataCache.getInstance().getString(config.VideoCountNum, null));
        }
        // After the last watch from 6, the in-memory count is 7 while the stored one stayed 6.
        assertEquals(7, SdkManager.VideoCount);
        List<String> sent = Game.adjustEvents();
        // init and each watch's rewardVideo are removed so only count-step tokens are compared.
        sent.removeAll(Arrays.asList(config.init, config.rewardVideo));
        assertEquals(Arrays.asList(events), sent);
    }

    @Test
    public void impressionRevenueKeepsTheLimitCounterBelowOneCent() {
        Game.start();
        DataCache cache = DataCache.getInstance();
        cache.initSdk(SdkManager.appActivity);
        // stored, revenue, saved after the impression, LimitAD events so far
        double[][] cases = {{0.004, 0.009, 0.003, 1}, {0.001, 0.002, 0.003, 1}, {0.025, 0.009, 0.004, 2}};
        // Loading starts once; each case then waits for the video reloaded after the previous
        // watch.
        SdkManager.preLoadVideoAd();
        for (double[] c : cases) {
            // Seeded before initSdk, which runs again per case, so each case begins from its own
            // total.
            cache.setString(config.VideoCountIM, String.valueOf(c[0]));
            MaxAd.impressionRevenue = c[1];
            SdkManager.initSdk(false);
            Game.awaitVideo();
            SdkManager.showVideoAd("onVideo", "x");
            Game.idle();
            // Compared with a tolerance, since the stored string comes from floating-point sums.
            assertEquals(c[2], Double.parseDouble(cache.getString(config.VideoCountIM, null)), 1e-9);
            // The LimitAD count is cumulative since start, hence 1, 1, 2.
            assertEquals((int) c[3], Collections.frequency(Game.adjustEvents(), config.LimitAD));
        }
    }

    @Test
    public void videoWithoutNetworkToastsAndAnswersOnce() {
        Game.start();
        SdkManager.initSdk(false);
        // Offline only after initSdk, so the show is the first step to find no network.
        Game.setOnline(false);

        SdkManager.showVideoAd("onNoNet", "x");
        Game.idle();
        // The no-network toast text is checked as shown.
        assertEquals("当前网络异常", ShadowToast.getTextOfLatestToast());
        // The game is answered once, with the callback and no argument, unlike the true of a
        // reward.
        assertEquals(Collections.singletonList("onNoNet()"), Game.js());

        // the load fails and is tried again a second later; the game, already answered, hears no more
        SdkManager.preLoadVideoAd();
        // At least three preLoadVideoAd lines under the "---" tag show retries ran while still
        // offline.
        Game.await(() -> Collections.frequency(Game.logs("---"), "preLoadVideoAd") >= 3);
        // Back online; the game must still hold only the one answer given earlier.
        Game.setOnline(true);
        assertEquals(Collections.singletonList("onNoNet()"), Game.js());
    }

    @Test
    public void aFailedLoadAnswersOnlyTheVideoAskedFor() {
        Game.start();
        SdkManager.initSdk(false);
        SdkManager.preLoadVideoAd();
        Game.awaitVideo();
        SdkManager.showVideoAd("onVideo", "x");
        Game.awaitJs("onVideo(true)");

        // asked again before the next video loads, and that load and its retries fail
        SdkManager.showVideoAd("onAgain", "x");
        Game.setOnline(false);
        // Waiting for a fourth preLoadVideoAd line ensures the load and its retries ran while
        // offline.
        Game.await(() -> Collections.frequency(Game.logs("---"), "preLoadVideoAd") >= 4);
        Game.setOnline(true);
        // Only the pending second request is answered, once and with no argument; the earlier
        // reward is not repeated.
        assertEquals(Arrays.asList("onVideo(true)", "onAgain()"), Game.js());
    }

    @Test
    public void interstitialShowsReportsRevenueAndReloads() {
        Game.start();
        SdkManager.initSdk(false);
        SdkManager.preloadInsertAd();
        // Waits for the first interstitial load before showing.
        Game.await(() -> Game.logs("interstitialAd").contains("onAdLoaded: "));

        SdkManager.showInsertAd("onInsert", "x");
        // Three loads in all: the first, then two after the ad is hidden, as the log list below
        // confirms.
        Game.await(() -> Collections.frequency(Game.logs("interstitialAd"), "onAdLoaded: ") == 3);

        assertEquals(Arrays.asList("onAdLoaded: ", "onAdDisplayed: ", "onAdHidden: ", "onAdLoaded: ", "onAdLoaded: "),
                Game.logs("interstitialAd"));
        Bundle impression = ShadowFirebaseAnalytics.last("ad_impression");
        // The Firebase impression carries the INTER format.
        assertEquals("INTER", impression.getString("ad_format"));
        // Called for its wait: once the marker event is queued, Adjust's log holds the revenue
        // line checked next.
        Game.adjustEvents();
        assertTrue(Game.logs("Adjust").stream().anyMatch(m -> m.endsWith("(ad_revenue)")));
    }

    @Test
    public void aFailedInterstitialLoadIsTriedAgain() {
        Game.start();
        SdkManager.initSdk(false);
        Game.setOnline(false);
        SdkManager.preloadInsertAd();
        // Offline, the load fails once the looper runs.
        Game.idle();
        Game.setOnline(true);

        // Two seconds of looper time let the delayed retry run, now online, and load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Arrays.asList("onAdLoadFailed: ", "onAdLoaded: "), Game.logs("interstitialAd"));
    }

    @Test
    public void bannerNativeAndIconCallsReachThePlatform() throws Exception {
        AppActivity activity = Game.start();
        // Recording starts after start, so the calls made in onCreate are not in the list.
        List<List<Object>> calls = Game.recordPlatformCalls();
        SdkManager.preloadBanner();
        // preloadBanner and the two showBanner calls together yield initBanner, loadBanner and one
        // showExistBanner in the expected names.
        SdkManager.showBanner();
        SdkManager.showBanner();
        SdkManager.hideBanner();
        SdkManager.preloadNativeAd();
        SdkManager.showNative();
        SdkManager.hideNative();
        SdkManager.showInterNative();
        SdkManager.hideInterNative();
        SdkManager.initIconAd("icon");
        SdkManager.showIconAd("icon", 5, 5);
        SdkManager.hideIconAd("icon");
        Game.idle();

        StringBuilder names = new StringBuilder();
        for (List<Object> call : calls) {
            names.append(call.get(0)).append(' ');
        }
        assertEquals("initBanner loadBanner showExistBanner hideBanner initNative showNative hideNative showInterNative"
                + " hideInterNative initFloatIconAd showFloatIconAd hideFloatIconAd ", names.toString());
        // preloadNativeAd takes no id, yet the platform receives this fixed string with the
        // recorded activity and container.
        assertEquals(Arrays.asList("initNative", activity, "947155800", PlatformManager.flSdkAd), calls.get(4));
        // The 5, 5 given to showIconAd arrives as screen width minus 100 and 0.
        assertEquals(Arrays.asList("showFloatIconAd", activity, "icon", HeightAndWidthUtil.screenWidth - 100, 0), calls.get(10));
    }
}
