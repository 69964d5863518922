/*
 * Static router that sends ad calls to a single PlatformCommon, created once as a
 * GoogleMaxManager. It adds the activity and ad container recorded by init and the shared
 * SfAdConfig, so callers supply only ids, flags and listeners. Size arguments go out as 0 and the
 * banner dispatcher as null. init must run before any call that passes mActivity or flSdkAd, or
 * those arrive as null; AppActivity does this in onCreate before starting the SDK.
 */
package com.zallavel.sdk_manager;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

import com.zallavel.ggMax.GoogleMaxManager;
import com.zallavel.lib_commons.PlatformCommon;
import com.zallavel.lib_commons.SfAdConfig;
import com.zallavel.lib_commons.SfAdInitListener;
import com.zallavel.lib_commons.SfBannerListener;
import com.zallavel.lib_commons.SfInsertAdListener;
import com.zallavel.lib_commons.SfRewardVideoListener;

import java.util.Map;

/**
 * Hands SdkManager's ad calls to the platform in use, with the activity and ad container that
 * init gave it.
 */
public class PlatformManager {
    /**
     * One shared instance: initDanJiSDK and initSDK pass it to the platform, and the tests read
     * its fields as event tokens and cache keys.
     */
    public static SfAdConfig sfAdConfig = new SfAdConfig();
    /**
     * Private and static, and every method here routes through it; the tests swap it by reflection
     * to record calls.
     */
    private static PlatformCommon platformCommon = new GoogleMaxManager();
    /**
     * Set only by init and read by the tests to check which activity was recorded.
     */
    public static Activity mActivity;
    public static ViewGroup flSdkAd;

    //启动时传入Activity和广告容器
    public static void init(Activity activity, ViewGroup adContainer) {
        // Both are stored as given; each new AppActivity calls init again and replaces them.
        mActivity = activity;
        flSdkAd = adContainer;
    }

    public static void initDanJiSDK(Application application, SfAdInitListener sfAdInitListener) {
        // Uses neither the activity nor the container, so unlike most calls here it does not
        // depend on init.
        platformCommon.initDanJiSdk(application, sfAdConfig, sfAdInitListener);
    }

    public static void initSDK(SfAdInitListener sfAdInitListener, boolean isLive) {
        // isLive is inverted into the platform's isDebug flag: initSDK(false), as the tests call
        // it, asks for debug mode.
        platformCommon.initSDK(flSdkAd, sfAdConfig, mActivity, sfAdInitListener, !isLive);
    }

    public static void initVideoAd(Map<String, String> IDMaps, boolean isOnlyGms, SfRewardVideoListener sfRewardVideoListener) {
        // The two 0 arguments are width and height; isOnlyGms lands in the platform's
        // isRewardVideoOrientation parameter.
        platformCommon.initVideoAd(mActivity, IDMaps, 0, 0, isOnlyGms, sfRewardVideoListener);
    }

    public static void showVideoAd(String sfRewardSupplierId, SfRewardVideoListener sfRewardVideoListener) {
        platformCommon.showVideoAd(mActivity, sfRewardSupplierId, sfRewardVideoListener);
    }

    public static void initInsertAd(Map<String, String> IDMaps, SfInsertAdListener sfInsertAdListener) {
        // Container and activity come from init; width and height go out as 0.
        platformCommon.initInsertAd(flSdkAd, IDMaps, 0, 0, mActivity, sfInsertAdListener);
    }

    public static void showInsertAd(String sfInsertSupplierId, SfInsertAdListener sfInsertAdListener) {
        platformCommon.showInsertAd(mActivity, sfInsertSupplierId, sfInsertAdListener);
    }

    public static void initBanner(boolean isShowStartAd, boolean isShowEndAd, Integer showAppNum, Integer showTime, SfBannerListener sfBannerListener) {
        // null fills messageDispatcher and 0, 0 the shape width and height; showAppNum and
        // showTime pass through unchanged, null included.
        platformCommon.initBanner(flSdkAd, null, isShowStartAd, isShowEndAd, showAppNum, showTime, 0, 0, mActivity, sfBannerListener);
    }

    public static void loadBanner() {
        // Uses the container from init, the same one initBanner received.
        platformCommon.loadBanner(mActivity, flSdkAd);
    }

    public static void showExistBanner() {
        platformCommon.showExistBanner();
    }

    public static void hideBanner() {
        platformCommon.hideBanner();
    }

    public static void initNative(String sfNativeID) {
        // The platform takes activity, id, then container, so the order changes here.
        platformCommon.initNative(mActivity, sfNativeID, flSdkAd);
    }

    public static void showNative(SfAdInitListener sfAdInitListener) {
        platformCommon.showNative(mActivity, sfAdInitListener);
    }

    public static void hideNative() {
        platformCommon.hideNative(mActivity);
    }

    public static void showInterNative(SfAdInitListener sfAdInitListener) {
        platformCommon.showInterNative(mActivity, sfAdInitListener);
    }

    public static void hideInterNative() {
        platformCommon.hideInterNative(mActivity);
    }

    public static void initIconAd(String sfSimpleFloatIconAdId) {
        platformCommon.initFloatIconAd(mActivity, sfSimpleFloatIconAdId);
    }

    public static void showIconAd(String sfSimpleFloatIconAdId, int x, int y) {
        // x and y fill the platform's screenWidth and screenHeight parameters.
        platformCommon.showFloatIconAd(mActivity, sfSimpleFloatIconAdId, x, y);
    }

    public static void hideIconAd(String sfSimpleFloatIconAdId) {
        // Needs neither activity nor container, only the id used at init and show.
        platformCommon.hideFloatIconAd(sfSimpleFloatIconAdId);
    }

    public static void onPause() {
        // AppActivity's pause reaches this through SdkManager, as the start test expects; the
        // activity sent is the one saved by init.
        platformCommon.onPause(mActivity);
    }

    public static void onResume() {
        platformCommon.onResume(mActivity);
    }
}
