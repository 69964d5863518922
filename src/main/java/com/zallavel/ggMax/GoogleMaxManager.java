/*
 * Adapts AppLovin MAX rewarded and interstitial ads to the PlatformCommon interface, and reports
 * each paid impression to Firebase Analytics and Adjust. initSDK starts the MAX SDK and loads a
 * persisted revenue counter. initVideoAd and initInsertAd must run before showVideoAd and
 * showInsertAd, since those dereference the ad objects the init methods create. Rewarded revenue
 * is also added to the static IMAdCont, written back through DataCache under the key in IM, and
 * turned into Adjust events with the LimitAD token once it reaches 0.01. The interface methods
 * after initInsertAd have empty bodies.
 */
package com.zallavel.ggMax;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustEvent;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zallavel.lib_commons.DataCache;
import com.zallavel.lib_commons.PlatformCommon;
import com.zallavel.lib_commons.SfAdConfig;
import com.zallavel.lib_commons.SfAdInitListener;
import com.zallavel.lib_commons.SfBannerListener;
import com.zallavel.lib_commons.SfInsertAdListener;
import com.zallavel.lib_commons.SfRewardVideoListener;
import com.zallavel.sdk_manager.PlatformManager;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Holds one rewarded and one interstitial ad per instance, while the counter fields, the Firebase
 * handle and adjustAdRevenue are static and so are shared by every instance.
 */
public class GoogleMaxManager implements PlatformCommon {
    //激励视频
    private MaxRewardedAd rewardedAd;
    private MaxInterstitialAd interstitialAd;
    /**
     * Count of interstitial load failures in a row since the last successful load; it sets the
     * retry delay and is reset to 0 in onAdLoaded.
     */
    private int retryAttempt;
    /**
     * Running rewarded revenue in USD that has not yet been turned into a LimitAD event; read in
     * initSDK and saved again after each rewarded impression.
     */
    public static Double IMAdCont= 0.0;
    /**
     * DataCache key under which IMAdCont is saved, copied from sfAdConfig.VideoCountIM so the
     * revenue callback can write without the config.
     */
    public static String IM = "";
    //firebase-analytics
    private static FirebaseAnalytics mFirebaseAnalytics;

    //adjust
    public static AdjustAdRevenue adjustAdRevenue;

    /**
     * The saved counter is read as text with default "0" and parsed by Double.valueOf, which
     * throws NumberFormatException if the stored text is not a number. The MAX SDK is then
     * initialized with the app key and the "max" mediation provider; its completion callback is
     * empty, so no ad is loaded from here.
     */
    @Override
    public void initSDK(ViewGroup flSdkAd, SfAdConfig sfAdConfig, Activity mActivity, SfAdInitListener sfAdInitListener, boolean isDebug) {
        //获取当前符合ILRD计数
        IMAdCont=Double.valueOf(DataCache.getInstance().getString(sfAdConfig.VideoCountIM,"0"));
        IM=sfAdConfig.VideoCountIM;
        AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration.builder( sfAdConfig.appKey, mActivity )
                .setMediationProvider( "max" )
                .build();

        AppLovinSdk.getInstance( mActivity ).initialize( initConfig, new AppLovinSdk.SdkInitializationListener() {

            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
            }
        } );

    }

    /**
     * rewardedAd is null until initVideoAd has run. If no ad is loaded,
     * onVideoAdFailed("UnShowVideoAd") is called at once and nothing is shown; a ready ad is shown
     * with fixed placement and custom data strings, and its later events reach the listener set in
     * initVideoAd, not the one passed to this call.
     */
    @Override
    public void showVideoAd(Activity mActivity, String sfRewardSupplierId, SfRewardVideoListener sfRewardVideoListener) {
        if (rewardedAd.isReady()) {
            // Ready to show the ad
            Log.d("showVideoAd", "showVideoAd: ");
            rewardedAd.showAd("placement","customData",mActivity);
        }
        else {
            sfRewardVideoListener.onVideoAdFailed("UnShowVideoAd");
            Log.d("showVideoAd", "UnShowVideoAd: ");
        }
    }

    /**
     * Gets the rewarded ad for the unit ID stored under key "7" in IDMaps, attaches event and
     * revenue listeners, then starts one load. The listener passed here receives later load,
     * display, failure and reward callbacks.
     */
    @Override
    public void initVideoAd(Activity mActivity, Map<String, String> IDMaps, float widthFloat, float heightFloat, boolean isRewardVideoOrientation, SfRewardVideoListener sfRewardVideoListener) {
        // Create the ad. The cached ad keeps its listeners, so they hold the application context,
        // not the activity.
        Context appContext = mActivity.getApplicationContext();
        rewardedAd = MaxRewardedAd.getInstance(IDMaps.get("7"), appContext );
        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad) {
                sfRewardVideoListener.onVideoAdLoaded();
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                System.out.println("onAdLoadFailed"+error);
                // The shared Adjust revenue object is cleared on load failure and filled again
                // only by the next rewarded revenue callback.
                adjustAdRevenue = null;
                sfRewardVideoListener.onVideoAdFailed(String.valueOf(error));
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {
                sfRewardVideoListener.onVideoAdShow();
            }

            @Override
            public void onAdClicked(final MaxAd ad) {
            }

            @Override
            public void onAdHidden(final MaxAd ad) {
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                System.out.println("onAdDisplayFailed"+error);
                // Cleared for the same reason as on load failure, before the failure text is
                // passed on.
                adjustAdRevenue = null;
                sfRewardVideoListener.onVideoAdFailed(String.valueOf(error));
            }

            @Override
            public void onUserRewarded(final MaxAd ad, final MaxReward reward) {
                System.out.println("Rewarded user: " + reward.getAmount() + " " + reward.getLabel());
                // The Adjust reward event uses the token in PlatformManager.sfAdConfig.rewardVideo
                // and is tracked before the caller's reward callback runs.
                Adjust.trackEvent(new AdjustEvent(PlatformManager.sfAdConfig.rewardVideo));
                sfRewardVideoListener.onVideoAdReward();
            }
        });
        rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(final MaxAd ad) {
                //ILRD传事件方案
                double revenue = ad.getRevenue();
                // Miscellaneous data
                String countryCode = AppLovinSdk.getInstance(appContext).getConfiguration().getCountryCode(); // "US" for the United States, etc - Note: Do not confuse this with currency code which is "USD" in most cases!
                String networkName = ad.getNetworkName(); // Display name of the network that showed the ad (e.g. "AdColony")
                String adUnitIdentifier = ad.getAdUnitId(); // The MAX Ad Unit ID
                MaxAdFormat format = ad.getFormat(); // The ad format of the ad (e.g. BANNER, MREC)
                String placement = ad.getPlacement(); // The Max placement for this ad request
                String networkPlacement = ad.getNetworkPlacement(); // The placement ad network will use for this ad request (Ex: Ad unit ID for AdMob, Placement ID for Vungle, etc)
                // Logs a Firebase AD_IMPRESSION with the network, format label, unit ID and
                // revenue, always tagged with the currency "USD".
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(appContext);
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.AD_PLATFORM, "appLovin");
                params.putString(FirebaseAnalytics.Param.AD_SOURCE, ad.getNetworkName());
                params.putString(FirebaseAnalytics.Param.AD_FORMAT, ad.getFormat().getLabel());
                params.putString(FirebaseAnalytics.Param.AD_UNIT_NAME, ad.getAdUnitId());
                params.putDouble(FirebaseAnalytics.Param.VALUE, revenue);
                params.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.AD_IMPRESSION, params);

                // Stored in the static field rather than a local, so the latest rewarded revenue
                // object stays reachable after the callback returns.
                adjustAdRevenue = new AdjustAdRevenue("applovin_max_sdk");
                adjustAdRevenue.setRevenue(ad.getRevenue(), "USD");
                adjustAdRevenue.setAdRevenueNetwork(ad.getNetworkName());
                adjustAdRevenue.setAdRevenueUnit(ad.getAdUnitId());
                Log.d("Adjust", "onAdRevenuePaid: "+ad.getPlacement());
                adjustAdRevenue.setAdRevenuePlacement(ad.getPlacement());
                // Optional fields
                adjustAdRevenue.addPartnerParameter("ad_format", ad.getFormat().getLabel());
                adjustAdRevenue.addPartnerParameter("ad_unit_id", ad.getAdUnitId());
                Adjust.trackAdRevenue(adjustAdRevenue);

                // Example with 0.004 saved and an impression paying 0.008: the sum 0.012 is saved,
                // the loop takes off one 0.01 leaving about 0.002 (double arithmetic is not
                // exact), that is saved and one LimitAD event is tracked. With 0.004 and 0.003 the
                // sum 0.007 is saved and no event is sent. A sum of exactly 0.01 tracks the event
                // but keeps 0.01, since the loop needs a value above 0.01.
                if (IMAdCont < 0.01) {
                    //计数未满 不回传adjust
                    //满了则累加真实广告价格后回传1条
                    IMAdCont=IMAdCont+revenue;
                    // Saved before the threshold check, so the new sum persists even when no event
                    // follows.
                    DataCache.getInstance().setString(IM,String.valueOf(IMAdCont));
                    if (IMAdCont >= 0.01) {
                        //当累积超过0.01
                        while (IMAdCont > 0.01) {
                            // 如果当前值大于0.01，减去0.01
                            IMAdCont -= 0.01;
                            System.out.println("当前值: " + IMAdCont);
                        }
                        DataCache.getInstance().setString(IM,String.valueOf(IMAdCont));
                        // One event is tracked however many steps the loop removed: a sum of 0.035
                        // goes to 0.025, 0.015, then about 0.005, and still yields one event.
                        Adjust.trackEvent(new AdjustEvent(PlatformManager.sfAdConfig.LimitAD));
                    }
                } else {
                    // 当前值大于0.01，累加后减去0.01
                    IMAdCont=IMAdCont+revenue;
                    while (IMAdCont > 0.01) {
                        // 如果当前值大于0.01，减去0.01
                        IMAdCont -= 0.01;
                        System.out.println("当前值: " + IMAdCont);
                    }
                    // This branch runs when the stored value was already at least 0.01 on entry;
                    // this impression's revenue is added before the steps are taken off. The loop
                    // stops at any value not above 0.01, so a remainder equal to 0.01 is kept and
                    // leads back into this branch on the next impression.
                    DataCache.getInstance().setString(IM,String.valueOf(IMAdCont));
                    // Example: 0.01 saved plus 0.003 gives 0.013, the loop leaves about 0.003,
                    // which is saved, and the event is tracked; the next impression then takes the
                    // first branch.
                    Adjust.trackEvent(new AdjustEvent(PlatformManager.sfAdConfig.LimitAD));
                }
            }
        });
        // Starts the first load; readiness is reported through onVideoAdLoaded, which
        // showVideoAd's isReady check then reflects.
        rewardedAd.loadAd();
    }

    /**
     * Needs initInsertAd first. Shows the interstitial only when isReady() is true; otherwise it
     * returns without any callback.
     */
    @Override
    public void showInsertAd(Activity mActivity, String sfInsertSupplierId, SfInsertAdListener sfInsertAdListener) {
        if(interstitialAd.isReady()) {
            interstitialAd.showAd( mActivity );
        }
    }

    /**
     * Creates an interstitial for the unit ID stored under key "1" in IDMaps, using the
     * application context, and attaches event and revenue listeners. Later loads are driven by the
     * listener: after the ad is hidden, after a display failure, and after a load failure with a
     * growing delay.
     */
    @Override
    public void initInsertAd(ViewGroup flSdkAd, Map<String, String> IDMaps, float widthFloat, float heightFloat, Activity mActivity, SfInsertAdListener sfInsertAdListener) {
        interstitialAd = new MaxInterstitialAd( IDMaps.get("1"), mActivity.getApplicationContext() );
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad)
            {
                Log.d("interstitialAd", "onAdLoaded: ");
                // Interstitial ad is ready to be shown. interstitialAd.isReady() will now return 'true'

                // Reset retry attempt
                retryAttempt = 0;
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error)
            {
                Log.d("interstitialAd", "onAdLoadFailed: ");
                // Interstitial ad failed to load; the next load is tried after a backoff delay

                retryAttempt++;
                // The delay doubles with each failure in a row and is capped at 2^6 seconds:
                // attempt 1 waits 2 s, attempt 3 waits 8 s, attempt 6 or later waits 64 s.
                long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retryAttempt ) ) );
                // A Handler on the main looper runs the retry on the main thread, whichever thread
                // delivered the failure.
                new Handler( Looper.getMainLooper() ).postDelayed( new Runnable() {
                    @Override
                    public void run() {
                        interstitialAd.loadAd();
                    }
                }, delayMillis );
            }

            @Override
            public void onAdDisplayed(final MaxAd ad)
            {
                Log.d("interstitialAd", "onAdDisplayed: ");
            }

            @Override
            public void onAdHidden(final MaxAd ad)
            {
                // Interstitial ad is hidden. Pre-load the next ad
                Log.d("interstitialAd", "onAdHidden: ");
                // Reloading on hide keeps an interstitial loaded for the next showInsertAd call.
                interstitialAd.loadAd();
            }

            @Override
            public void onAdClicked(final MaxAd ad) {
                Log.d("interstitialAd", "onAdClicked: ");
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error)
            {
                // A failed display leaves no ad ready, so a fresh load is started straight away,
                // with no delay and no change to retryAttempt.
                Log.d("interstitialAd", "onAdDisplayFailed: ");
                // Interstitial ad failed to display. Load the next ad
                interstitialAd.loadAd();
            }
        } );

        // Same Firebase and Adjust reporting as the rewarded path, but the Adjust object is a
        // local variable and IMAdCont is not touched, so interstitial revenue never leads to a
        // LimitAD event.
        interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(final MaxAd ad) {
                //ILRD传事件方案
                double revenue = ad.getRevenue();
                // Miscellaneous data
                String countryCode = AppLovinSdk.getInstance(mActivity).getConfiguration().getCountryCode(); // "US" for the United States, etc - Note: Do not confuse this with currency code which is "USD" in most cases!
                String networkName = ad.getNetworkName(); // Display name of the network that showed the ad (e.g. "AdColony")
                String adUnitIdentifier = ad.getAdUnitId(); // The MAX Ad Unit ID
                MaxAdFormat format = ad.getFormat(); // The ad format of the ad (e.g. BANNER, MREC)
                String placement = ad.getPlacement(); // The Max placement for this ad request
                String networkPlacement = ad.getNetworkPlacement(); // The placement ad network will use for this ad request (Ex: Ad unit ID for AdMob, Placement ID for Vungle, etc)
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(mActivity);
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.AD_PLATFORM, "appLovin");
                params.putString(FirebaseAnalytics.Param.AD_SOURCE, ad.getNetworkName());
                params.putString(FirebaseAnalytics.Param.AD_FORMAT, ad.getFormat().getLabel());
                params.putString(FirebaseAnalytics.Param.AD_UNIT_NAME, ad.getAdUnitId());
                params.putDouble(FirebaseAnalytics.Param.VALUE, revenue);
                params.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.AD_IMPRESSION, params);
                AdjustAdRevenue adjustAdRevenue = new AdjustAdRevenue("applovin_max_sdk");
                adjustAdRevenue.setRevenue(ad.getRevenue(), "USD");
                adjustAdRevenue.setAdRevenueNetwork(ad.getNetworkName());
                adjustAdRevenue.setAdRevenueUnit(ad.getAdUnitId());
                Log.d("Adjust", "onAdRevenuePaid: "+ad.getPlacement());
                adjustAdRevenue.setAdRevenuePlacement(ad.getPlacement());
                // Optional fields
                adjustAdRevenue.addPartnerParameter("ad_format", ad.getFormat().getLabel());
                adjustAdRevenue.addPartnerParameter("ad_unit_id", ad.getAdUnitId());
                Adjust.trackAdRevenue(adjustAdRevenue);
            }
        });
        interstitialAd.showAd("placement","customData",mActivity);
        interstitialAd.loadAd();
    }

    /**
     * This method and every later one in the class have empty bodies, so banner, native, float
     * icon, login, permission and lifecycle calls do nothing with this platform.
     */
    @Override
    public void initDanJiSdk(Application application, SfAdConfig sfAdConfig, SfAdInitListener sfAdInitListener) {

    }

    @Override
    public void jumpLeisureSubject() {

    }

    @Override
    public void Login(Context mContext) {

    }

    @Override
    public void requestPermission(Activity mActivity) {

    }

    @Override
    public void initFloatIconAd(Activity mActivity, String sfSimpleFloatIconAdId) {

    }

    @Override
    public void showFloatIconAd(Activity mActivity, String sfSimpleFloatIconAdId, int screenWidth, int screenHeight) {

    }

    @Override
    public void hideFloatIconAd(String sfSimpleFloatIconAdId) {

    }

    /**
     * Banner calls are accepted with their size and timing arguments but nothing is created or
     * shown.
     */
    @Override
    public void initBanner(ViewGroup viewGroup, String messageDispatcher, boolean isShowStartAd, boolean isShowEndAd, Integer showAppNum, Integer showTime, float shapeWidth, float shapeHeight, Activity activity, SfBannerListener sfBannerListener) {

    }

    @Override
    public void loadBanner(Activity mActivity, ViewGroup flSdkAd) {

    }

    @Override
    public void showExistBanner() {

    }

    @Override
    public void hideBanner() {

    }

    @Override
    public void resizeBanner(int x,int y,int banWidth,int banHeight){

    }

    @Override
    public void initNative(Activity activity, String sfNativeID, ViewGroup flSdkAd) {

    }

    @Override
    public void showNative(Activity activity, SfAdInitListener sfBannerListener) {

    }

    @Override
    public void hideNative(Activity activity) {

    }

    @Override
    public void showInterNative(Activity activity, SfAdInitListener sfAdInitListener) {

    }

    @Override
    public void hideInterNative(Activity activity) {

    }
    /**
     * The ad objects are not released or reset here, so rewardedAd and interstitialAd stay set
     * after this call.
     */
    @Override
    public void destroyAd() {

    }

    /**
     * No lifecycle hook in this class passes anything to the MAX SDK; ad state is left as it is
     * across pause, resume and destroy.
     */
    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onDestory(Activity activity) {

    }

    @Override
    public void exit(Activity activity) {

    }

    @Override
    public void onTerminate(Application application) {

    }

    /**
     * Nothing in this class reads, stores or returns verification data.
     */
    @Override
    public void GetVerifiedInfo() {

    }
}
