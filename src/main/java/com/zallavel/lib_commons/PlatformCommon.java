/*
 * Defines the contract for one ad platform: SDK setup, rewarded video, interstitial, floating
 * icon, banner, native and interstitial-native ads, plus activity and application lifecycle hooks.
 * Each ad kind is set up by an init call that takes ids, listeners and usually the ad container,
 * then shown and hidden by later calls. PlatformManager holds one implementation and routes its
 * calls here, filling the activity and container it recorded at start.
 */
package com.zallavel.lib_commons;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import java.util.Map;

/**
 * One ad platform. PlatformManager hands every ad call to the implementation it holds.
 */
public interface PlatformCommon {
    /**
     * Takes the Application and no Activity; the start test expects it as the first platform call,
     * with the shared SfAdConfig as its config argument.
     */
    void initDanJiSdk(Application application, SfAdConfig sfAdConfig, SfAdInitListener sfAdInitListener);

    /**
     * PlatformManager passes the inverse of its isLive flag as isDebug.
     */
    void initSDK(ViewGroup flSdkAd, SfAdConfig sfAdConfig, Activity mActivity, SfAdInitListener sfAdInitListener, boolean isDebug);

    void jumpLeisureSubject();

    void Login(Context mContext);

    void requestPermission(Activity mActivity);

    /**
     * PlatformManager sends 0 for widthFloat and heightFloat and puts its isOnlyGms flag in the
     * isRewardVideoOrientation slot.
     */
    void initVideoAd(Activity mActivity, Map<String, String> IDMaps, float widthFloat, float heightFloat, boolean isRewardVideoOrientation, SfRewardVideoListener sfRewardVideoListener);

    void showVideoAd(Activity mActivity, String sfRewardSupplierId, SfRewardVideoListener sfRewardVideoListener);

    void initInsertAd(ViewGroup flSdkAd, Map<String, String> IDMaps, float widthFloat, float heightFloat, Activity mActivity, SfInsertAdListener sfInsertAdListener);

    void showInsertAd(Activity mActivity, String sfInsertSupplierId, SfInsertAdListener sfInsertAdListener);

    void initFloatIconAd(Activity mActivity, String sfSimpleFloatIconAdId);

    /**
     * PlatformManager passes its x and y into these two slots; the test expects screen width minus
     * 100 and 0 to arrive here.
     */
    void showFloatIconAd(Activity mActivity, String sfSimpleFloatIconAdId, int screenWidth, int screenHeight);

    void hideFloatIconAd(String sfSimpleFloatIconAdId);

    /**
     * PlatformManager supplies null for messageDispatcher and 0 for both shape sizes; showAppNum
     * and showTime are boxed and are passed through as given, so they can be null.
     */
    void initBanner(ViewGroup viewGroup, String messageDispatcher, boolean isShowStartAd, boolean isShowEndAd, Integer showAppNum, Integer showTime, float shapeWidth, float shapeHeight, Activity activity, SfBannerListener sfBannerListener);

    /**
     * Takes the container again; PlatformManager passes the same flSdkAd it gave initBanner.
     */
    void loadBanner(Activity mActivity, ViewGroup flSdkAd);

    void showExistBanner();

    void hideBanner();

    void resizeBanner(int x, int y, int banWidth, int banHeight);

    void initNative(Activity activity, String sfNativeID, ViewGroup flSdkAd);

    /**
     * The listener is typed SfAdInitListener, so it also carries SfInsertAdListener's onSucceed
     * and onFailed.
     */
    void showNative(Activity activity, SfAdInitListener sfBannerListener);

    void hideNative(Activity activity);

    void showInterNative(Activity activity, SfAdInitListener sfAdInitListener);

    void hideInterNative(Activity activity);

    void destroyAd();

    /**
     * PlatformManager forwards pause and resume with the activity saved by its init, not one
     * passed by the caller.
     */
    void onPause(Activity activity);

    void onResume(Activity activity);

    void onDestory(Activity activity);

    void exit(Activity activity);

    void onTerminate(Application application);

    void GetVerifiedInfo();
}
