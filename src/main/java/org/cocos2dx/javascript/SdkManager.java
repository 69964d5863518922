/*
 * Connects a Cocos JavaScript game to Android services through static methods: ads through
 * PlatformManager, analytics through Firebase, Adjust and Bugly's CrashReport, Google Play billing
 * through GooglePayManager, and the Play in-app review flow. Results go back to the game as
 * JavaScript call strings run by Cocos2dxJavascriptJavaBridge.evalString, and every such call is
 * posted with appActivity.runOnGLThread, while most ad show and hide calls are posted with
 * runOnUiThread. appActivity must be set before almost any method runs, and initSdk must run
 * before onEventObject or preLoadVideoAd use the state it prepares. A rewarded video is asked for
 * by showVideoAd, which stores the JS callback name in funNameShowVideo, and is answered by the
 * listener that preLoadVideoAd registers. Unfinished purchases are tracked through the RepayData
 * keys in DataCache: AdjustPurse resets them to "0", and checkPayData replays any order whose
 * stored product id is not "0".
 */
package org.cocos2dx.javascript;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zallavel.googlePlay.GooglePayManager;
import com.zallavel.lib_commons.DataCache;
import com.zallavel.lib_commons.GetPriceListener;
import com.zallavel.lib_commons.HeightAndWidthUtil;
import com.zallavel.lib_commons.NetStateReceiver;
import com.zallavel.lib_commons.PayResumeListener;
import com.zallavel.lib_commons.SfAdInitListener;
import com.zallavel.lib_commons.SfBannerListener;
import com.zallavel.lib_commons.SfInsertAdListener;
import com.zallavel.lib_commons.SfPayCallListener;
import com.zallavel.lib_commons.SfRewardVideoListener;
import com.zallavel.lib_commons.UserUtils;
import com.zallavel.sdk_manager.PlatformManager;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class SdkManager {

    /**
     * Must hold the running activity before any method that posts to the UI or GL thread is
     * called, since each of them dereferences it without a null check.
     */
    public static AppActivity appActivity;
    public static Context context;
    private static Application application;

    //刷新BannerFlag 防止不停加载浪费资源
    private static boolean isLoadBannerSuccess = false;

    /**
     * showBanner reads and clears this inside a UI-thread task, so only the first showBanner call
     * triggers loadBanner and every later call shows the existing banner.
     */
    private static boolean loadFirst = true;

    private static int count = 0;

    /**
     * Null until initSdk assigns it; onEventObject calls through it with no check, so logging an
     * event before initSdk throws a NullPointerException.
     */
    private static FirebaseAnalytics mFirebaseAnalytics2;

    //激励视频回调方法名
    private static String funNameShowVideo = null;


    /**
     * preLoadVideoAd puts key "7" on every run, so repeated preloads overwrite the same entry
     * instead of adding new ones.
     */
    public static Map<String, String> videoMap = new HashMap<String, String>();
    /**
     * preloadInsertAd puts key "1" on every call, so the map holds a single interstitial entry.
     */
    public static Map<String, String> insertMap = new HashMap<String, String>();

    //初始化SDK成功标识
    private static boolean isInitSuccess =false;

    /**
     * Restored from DataCache in initSdk, defaulting to "0". onVideoAdReward increments it and
     * saves each new value up to 6, so a count restored after a restart skips the Adjust step
     * events that were already sent.
     */
    public static int VideoCount = 0;

    /**
     * preLoadVideoAd cancels this and replaces it with a new Timer on every call.
     */
    private static Timer timer = new Timer();

    /**
     * Returns the default locale's region code, not its language; for example, a default locale of
     * en_US gives "US".
     */
    public static String setLanguage(){
      String country=  Locale.getDefault().getCountry();
        System.out.println("lang========="+country);
      return country;
    };

    //初始化Asdk 上下文必填
    public static void initDanJiSDK(Application appCon){
        // The country is read only for the log line below and is not passed to the SDK.
        String country=  Locale.getDefault().getCountry();
        System.out.println("lang========="+country);

       // Needs only the Application and never touches appActivity, so it can run earlier than
       // initSdk; success and failure are only logged, and the caller gets no result.
       PlatformManager.initDanJiSDK(appCon, new SfAdInitListener() {
                @Override
                public void onSucceed() {
                    Log.d("---", "---------init DanJiSDK success----- ");
                }

                @Override
                public void onFailed(String str) {
                    Log.d("---", "----------init DanJiSDK failed----------- "+str);
                }

                @Override
                public void onClose() {
                }
            });


    }

    //初始化SDK 上下文必填
    public static void initSdk(boolean isLive){

        // The init Adjust event is tracked on every call, before Firebase or DataCache are set up.
        Adjust.trackEvent(new AdjustEvent(PlatformManager.sfAdConfig.init));

        // Order matters here: appActivity serves as the context, and DataCache has to be
        // initialised before VideoCount is read from it. Integer.parseInt throws
        // NumberFormatException if the stored count is not whole-number text.
        mFirebaseAnalytics2 = FirebaseAnalytics.getInstance(appActivity);

        //数据内存的初始化【不用关注】
        DataCache.getInstance().initSdk(appActivity);
        //设置缓存的视频数
        VideoCount = Integer.parseInt(DataCache.getInstance().getString(PlatformManager.sfAdConfig.VideoCountNum,"0"));


       // isLive is passed through unchanged; the outcome is only logged and is not reported to the
       // game.
       PlatformManager.initSDK(new SfAdInitListener() {
                    @Override
                    public void onSucceed() {
                        Log.d("---", "------------init SDK success------------ ");
                    }

                    @Override
                    public void onFailed(String str) {
                        Log.d("---", "------------init SDK failed------------ "+str);
                    }

                    @Override
                    public void onClose() {
                    }
                }, isLive);


    }

    //Firebase事件统计
    public static void onEventObject(String key, String category, String eventName) {
        Log.d("---", "------------onEventObject------------ "+key+"-----------"+eventName);

        // category is ignored. The event is logged under eventName with one parameter named key
        // whose value is also eventName, so ("level","game","win") logs event "win" with {level:
        // "win"}.
        Bundle bundle = new Bundle();
        // 设置 key-value 参数
        bundle.putString(key, eventName);

        mFirebaseAnalytics2.logEvent(eventName, bundle);
    }

    //自定义事件，只打印日志
    public static void onEventObject2(String key, String category, String eventName) {
        Log.d("---", "------------onEventObject2------------ "+key+"-----------"+eventName);
    }

    //预加载激励视频
    public static void preLoadVideoAd() {
        // Each call cancels the old Timer, swaps in a new one and schedules a single run 1000 ms
        // later, so initVideoAd runs on the timer thread, not the UI thread. Fail, skip and reward
        // each call this again, so a fresh video is always being loaded and a failing load is
        // retried every second.
        timer.cancel();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                //执行任务

                Log.d("---", "preLoadVideoAd");

                //填入广告sdk标识以及广告Key
                videoMap.put("7", PlatformManager.sfAdConfig.RewardId);

                //调用初始化激励
                initVideoAd(videoMap, false, new SfRewardVideoListener() {
                    @Override
                    public void onVideoAdLoaded() {
                    }

                    @Override
                    public void onVideoAdFailed(String str) {

                        // Calling the JS function with no arguments tells the game no reward was
                        // earned, the same result as a skip. Only a video that was asked for and
                        // not yet answered is answered; each answer clears the name.
                        System.out.println("------------------5-----------------"+str);

                        //重新拉取
                        preLoadVideoAd();

                        //cocos回调
                        appActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                if (funNameShowVideo != null) {
                                    Cocos2dxJavascriptJavaBridge.evalString(funNameShowVideo + "()");
                                    funNameShowVideo = null;
                                }
                            }
                        });
                    }

                    @Override
                    public void onVideoAdShow() {

                    }

                    // A reward both starts the next preload and updates the persisted view count
                    // before the game is answered with true.
                    @Override
                    public void onVideoAdReward() {

                        //重新拉取
                        VideoCount++;
                        System.out.println("------------------3-----------------"+VideoCount);
                        preLoadVideoAd();

                        // Trace from a fresh install: the restored 0 becomes 1, is stored as "1"
                        // and sends videoNum1. Counts of 2, 3 and 4 each store their value and
                        // send their own step event.
                        if (VideoCount <= 1) {
                            String strValue = String.valueOf(VideoCount);
                            DataCache.getInstance().setString(PlatformManager.sfAdConfig.VideoCountNum, strValue);

                            //第一次观看的统计
                            Adjust.trackEvent(new AdjustEvent(PlatformManager.sfAdConfig.videoNum1));
                            Log.d("Adjust", "已经传过了");
                        }else if (VideoCount == 2) {
                            String strValue = String.valueOf(VideoCount);
                            DataCache.getInstance().setString(PlatformManager.sfAdConfig.VideoCountNum, strValue);

                            //第二次观看的统计
                            Adjust.trackEvent(new AdjustEvent(PlatformManager.sfAdConfig.videoNum2));

                        }else if (VideoCount == 3) {
                            String strValue = String.valueOf(VideoCount);
                            DataCache.getInstance().setString(PlatformManager.sfAdConfig.VideoCountNum, strValue);

                            //第三次观看的统计
                            Adjust.trackEvent(new AdjustEvent(PlatformManager.sfAdConfig.videoNum3));

                        }else if (VideoCount == 4) {
                            String strValue = String.valueOf(VideoCount);
                            DataCache.getInstance().setString(PlatformManager.sfAdConfig.VideoCountNum, strValue);

                            //第四次观看的统计
                            Adjust.trackEvent(new AdjustEvent(PlatformManager.sfAdConfig.videoNum4));

                        }else if (VideoCount == 5) {
                            // At five the count is bumped once more to 6 before saving, so the
                            // stored value and all later rewards fall into the final else branch
                            // and no step event is sent again.
                            VideoCount ++ ;
                            String strValue = String.valueOf(VideoCount);
                            DataCache.getInstance().setString(PlatformManager.sfAdConfig.VideoCountNum, strValue);

                            //第五次观看的统计
                            Adjust.trackEvent(new AdjustEvent(PlatformManager.sfAdConfig.videoNum5));
                        }else {
                            // Reached for counts of 6 and above.
                            Log.d("Adjust", "已经传过了");
                        }

                        //cocos回调 ----> 结算(true)
                            appActivity.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The true argument marks an earned reward; failure and skip
                                    // call the same function with no arguments.
                                    if (funNameShowVideo != null) {
                                        Cocos2dxJavascriptJavaBridge.evalString(funNameShowVideo + "(true)");
                                        funNameShowVideo = null;
                                    }
                                }
                            });

                    }

                    @Override
                    public void onVideoAdSkip() {

                        // A skip is handled like a failure: the next video is preloaded and the
                        // game is answered without a reward.
                        System.out.println("------------------4-----------------");

                        //重新拉取
                        preLoadVideoAd();

                        //cocos回调
                        appActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                if (funNameShowVideo != null) {
                                    Cocos2dxJavascriptJavaBridge.evalString(funNameShowVideo + "()");
                                    funNameShowVideo = null;
                                }
                            }
                        });
                    }
                });

            }
        }, 1000);
    }

    //预加载插屏
    public static void preloadInsertAd() {

        //填入广告sdk标识以及广告Key 【插屏】
        insertMap.put("1", PlatformManager.sfAdConfig.InsertId);

        // showInsertAd calls this again after each show, so the next interstitial begins loading
        // as soon as one is requested.
        initInsertAd(insertMap, 300, 400);
    }

    //预加载信息流
    public static void preloadNativeAd() {
        initNative("947155800");
    }

    //预加载Banner
    public static void preloadBanner(){
        initBanner();
    }

    //调用初始化Banner
    public static void initBanner() {
        // The listener only records the last load outcome in isLoadBannerSuccess; closing the
        // banner changes nothing here.
        PlatformManager.initBanner(false, false, null, 0, new SfBannerListener() {
            @Override
            public void onBannerLoaded() {
                isLoadBannerSuccess = true;
            }

            @Override
            public void onBannerFailed(String error) {
                isLoadBannerSuccess = false;
            }

            @Override
            public void onBannerClosed() {

            }
        });

    }

    //初始化插屏 (基于preload设计)
    public static void initInsertAd(Map<String, String> insertMap, float width, float height) {

        // All three callbacks are empty, so load results are not reported to the game, and the
        // next load comes only from the preloadInsertAd call in showInsertAd.
        PlatformManager.initInsertAd(insertMap, new SfAdInitListener() {
            @Override
            public void onSucceed() {
            }

            @Override
            public void onFailed(String error) {

            }

            @Override
            public void onClose() {

            }
        });

    }

    //初始化激励 (基于preload设计，必须做循环加载广告)
    public static void initVideoAd(Map<String, String> videoMap, boolean isOnlyGms,SfRewardVideoListener listen) {

        //使用效果见preLoadVideoAd
        PlatformManager.initVideoAd(videoMap, isOnlyGms, listen);
    }

    //展示激励
    public static void showVideoAd(String funNameShowVideo2, String VideoCacheSub) {

        // The callback name is stored before the network check so that the offline branch and the
        // normal path start from the same state.
        System.out.println("------------------1-----------------");

        //必须传一个全局回调ID funNameShowVideo 成功与失败都要回调
        funNameShowVideo = funNameShowVideo2;

        //注意一下 网络可能问题拉不下来
        if (!NetStateReceiver.isNetworkAvailable(appActivity)) {
            // The toast must be shown on the UI thread and the JS answer must run on the GL
            // thread, so the GL post is nested inside the UI task. It uses the captured
            // funNameShowVideo2 because the field is cleared below, before this task runs.
            appActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appActivity, "当前网络异常", Toast.LENGTH_SHORT).show();
                    appActivity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            if (funNameShowVideo2 != null) {
                                Cocos2dxJavascriptJavaBridge.evalString(funNameShowVideo2 + "()");
                            }
                        }
                    });
                }
            });
            // Answered above, so a later load failure does not answer it again.
            funNameShowVideo = null;
            // Returns without asking the platform to show anything, so no video listener fires for
            // this request.
            return;
        }

        System.out.println("------------------2-----------------");

        //正常展示激励，结果由preLoadVideoAd中的监听回调
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This listener does nothing, so funNameShowVideo is answered only by the
                // callbacks that preLoadVideoAd registered.
                PlatformManager.showVideoAd("1", new SfRewardVideoListener() {
                    @Override
                    public void onVideoAdLoaded() {

                    }

                    @Override
                    public void onVideoAdFailed(String error) {

                    }

                    @Override
                    public void onVideoAdShow() {

                    }

                    @Override
                    public void onVideoAdReward() {

                    }

                    @Override
                    public void onVideoAdSkip() {

                    }
                });
            }
        });
    }

    //初始化信息流
    public static void initNative(String nativeId) {
        PlatformManager.initNative(nativeId);
    }

    //展示信息流
    public static void showNative() {
        // Both success and close post empty tasks to the GL thread, and failure does nothing, so
        // the game receives no signal about the native ad.
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                //加载展示信息流
                PlatformManager.showNative(new SfAdInitListener() {
                    @Override
                    public void onSucceed() {
                        appActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                //原生信息流出现
                            }
                        });
                    }

                    @Override
                    public void onFailed(String error) {
                        //原生信息流未加载成功
                    }

                    @Override
                    public void onClose() {
                        appActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                //原生信息流自动回调关闭
                            }
                        });
                    }
                });
            }
        });
    }

    //隐藏信息流
    public static void hideNative() {
        // Posted to the UI thread like showNative, so show and hide requests are handled there in
        // the order they were posted.
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformManager.hideNative();
            }
        });
    }

    //展示底部弹出窗口
    public static void showInterNative() {
        // Same shape as showNative: the GL posts are empty, and failures are not passed on to the
        // game.
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformManager.showInterNative(new SfAdInitListener() {
                    @Override
                    public void onSucceed() {
                        appActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                //原生信息流出现
                            }
                        });
                    }

                    @Override
                    public void onFailed(String error) {
                        //原生信息流未加载成功
                    }

                    @Override
                    public void onClose() {
                        appActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                //原生信息流自动回调关闭
                            }
                        });
                    }
                });
            }
        });
    }

    //隐藏底部弹出窗口
    public static void hideInterNative() {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformManager.hideInterNative();
            }
        });
    }

    //初始化小图片
    public static void initIconAd(String iconAd) {
        PlatformManager.initIconAd(iconAd);
    }

    //展示icon 位置固定在屏幕右上角，PosX/PosY未使用
    public static void showIconAd(String iconAd, int PosX, int PosY) {
        // Example: with HeightAndWidthUtil.screenWidth at 1080, the icon is placed at x = 980, y =
        // 0.
        PlatformManager.showIconAd(iconAd, HeightAndWidthUtil.screenWidth - 100, 0);
    }

    //隐藏icon
    public static void hideIconAd(String iconAd) {
        PlatformManager.hideIconAd(iconAd);
    }

    //生命周期 - 暂停
    public static void onPause() {
        // A plain pass-through; the rewarded-video Timer is not cancelled and keeps its schedule
        // across a pause.
        PlatformManager.onPause();
    }

    //生命周期 - 开启
    public static void onResume() {
        PlatformManager.onResume();
    }

    //展示Banner
    public static void showBanner() {
        System.out.println("展示Banner");
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The flag is both read and cleared inside the UI-thread task, so two quick
                // showBanner calls run one after the other there and cannot both reach loadBanner.
                if (loadFirst) {
                    loadFirst = false;
                    PlatformManager.loadBanner();
                } else {
                    showExistBanner();
                }

            }
        });
    }

    //出现已经存在的Banner
    public static void showExistBanner() {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformManager.showExistBanner();
            }
        });
    }

    //展示插屏
    public static void showInsertAd(String funName, String showInsertAd) {
        System.out.println("-------showIn--------");
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Success and failure both call funName(1), so the game carries on the same way
                // whether or not the interstitial played. The showInsertAd argument is not read.
                PlatformManager.showInsertAd("1",new SfInsertAdListener() {
                    @Override
                    public void onSucceed() {
                        //正常播放的弹框
                        appActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                if (funName != null) {
                                    Cocos2dxJavascriptJavaBridge.evalString(funName + "(1)");
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailed(String error) {
                        //各种原因出现的失败
                        appActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                if (funName != null) {
                                    Cocos2dxJavascriptJavaBridge.evalString(funName + "(1)");
                                }
                            }
                        });
                    }
                });
                // Runs right after the show request, in the same UI task, without waiting for the
                // ad to finish or close.
                preloadInsertAd();
            }
        });
    }

    //隐藏Banner
    public static void hideBanner() {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformManager.hideBanner();
            }
        });
    }

    //客服信息
    public static void showKeFu() {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The asset file is prepared with initAssets before showUserPrivate shows it, and
                // this happens each time the dialog is opened.
                UserUtils.initAssets(appActivity, "kefu.txt");
                UserUtils.showUserPrivate(appActivity, "kefu.txt", "客服邮箱");
            }
        });
    }

    //隐私政策
    public static void showUserProxy() {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same two-step order as showKeFu, using the privacy-policy asset file and title.
                UserUtils.initAssets(appActivity, "yszc.txt");
                UserUtils.showUserPrivate(appActivity, "yszc.txt", "隐私政策");
            }
        });
    }

    //重点--- 支付相关-----

    //Google支付
    public static void onPay(String goodId, String featureId, String value) {

        // featureId and value must be numeric text, or parseInt or parseDouble throw
        // NumberFormatException before any billing call starts. For example, ("gem100","3","0.99")
        // gives pay 3 and price 0.99.
        int pay = Integer.parseInt(featureId);
        Double price = Double.parseDouble(value);

        //激活初始化
        GooglePayManager.initsdk(appActivity, pay, price, new SfPayCallListener() {
            @Override
            public void onSucceed(String ProductId, String orderId, float price, String currencyCode,String purchaseToken) {
                // Inside this callback, price is the float from the billing result, which shadows
                // the Double parsed above. The JS call gets true and then five quoted strings, for
                // example PayCallFunction(true,"gem100","o1","0.99","USD","tok").
                System.out.println("paystep----onSucceed-------------------------------" + ProductId + "<==>" + orderId + "<==>" + price + "<==>" + currencyCode + "<==>" + purchaseToken);
                appActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {

                        System.out.println("sfSevrer==========check==-1==========" + "(true,\"" + ProductId + "\",\"" + orderId + "\",\"" + price + "\",\"" + currencyCode + "\"," + purchaseToken + ")");
                        //支付成功回调cocos
                            Cocos2dxJavascriptJavaBridge.evalString(PlatformManager.sfAdConfig.PayCallFunction +"(true,\"" + ProductId + "\",\"" + orderId + "\",\"" + price + "\",\"" + currencyCode + "\",\"" + purchaseToken + "\")");
                    }
                });
                // Destroy runs right after the GL task is posted; the task has already captured
                // its values, so it does not read from the manager.
                GooglePayManager.Destroy();
            }

            @Override
            public void onFailed(String code) {
                System.out.println("paystep----1onfailed-------------------------------" + code);
                appActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // The code "BeQuit" gives PayCallFunction() with no arguments, and any
                        // other code gives PayCallFunction(false), so the game can tell a
                        // cancelled payment from a failed one.
                        if (code.equals("BeQuit")) {
                            System.out.println("paystep----1onfailed-------------------------------BeQuit2");
                            //支付被终止
                            Cocos2dxJavascriptJavaBridge.evalString(PlatformManager.sfAdConfig.PayCallFunction + "()");
                        } else {
                            //支付失败
                            Cocos2dxJavascriptJavaBridge.evalString(PlatformManager.sfAdConfig.PayCallFunction + "(false)");
                        }
                    }
                });
                GooglePayManager.Destroy();
            }

            @Override
            public void onClose() {

            }
        });

        // pay starts right after initsdk returns. Its success callback is empty, because success
        // is reported only by the initsdk listener, and its failures use the same BeQuit and false
        // mapping, followed by Destroy.
        GooglePayManager.pay(goodId, pay, appActivity, new SfAdInitListener() {
            @Override
            public void onSucceed() {

            }

            @Override
            public void onClose() {

            }

            @Override
            public void onFailed(String code) {
                System.out.println("paystep----onfailed-------------------------------" + code);
                appActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        if (code.equals("BeQuit")) {
                            System.out.println("paystep----1onfailed-------------------------------BeQuit2");
                            //支付被终止
                            Cocos2dxJavascriptJavaBridge.evalString(PlatformManager.sfAdConfig.PayCallFunction + "()");
                        } else {
                            //支付失败
                            Cocos2dxJavascriptJavaBridge.evalString(PlatformManager.sfAdConfig.PayCallFunction + "(false)");
                        }
                    }
                });
                GooglePayManager.Destroy();
            }
        });

    }



    //恢复购买数据
    public static void ResumePayData(String val){

        Log.d("ResumePayData", "ResumePayData: ");

        GooglePayManager.ResumePayData(appActivity , val, new PayResumeListener() {
            @Override
            public void onSucceed(String data) {
                appActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // data is placed into the JS call as raw code, not as a quoted string, so
                        // it must already be a valid JS value such as a JSON object. A failure
                        // sends ResumeCall(false) instead.
                        Cocos2dxJavascriptJavaBridge.evalString("window.AndroidManager.ResumeCall(" + data + ")");
                    }
                });
            }

            @Override
            public void onFailed(String failed) {
                //没有拿到
                appActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("window.AndroidManager.ResumeCall(false)");
                    }
                });
            }

            @Override
            public void onClose() {

            }
        });
    }


    //得到内购的价格
    public static void getPrice(String ProductId){

        Log.d("getPrice", "getPrice: ");

        GooglePayManager.getPrice(appActivity ,ProductId, new GetPriceListener() {

            @Override
            public void onSucceed(String priceId, String PriceAmount, String currencyCode) {
                Log.d("getPrice", "onSucceed: "+currencyCode+"=======>"+"onPriceReceived(\"" + priceId + "\",\"" + PriceAmount + "\",\"" + currencyCode +"\")");
                appActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // Example: ("coins","0.99","USD") runs
                        // onPriceReceived("coins","0.99","USD"). On failure the call passes "a"
                        // and two nulls, whatever ProductId was asked for.
                        Cocos2dxJavascriptJavaBridge.evalString("onPriceReceived(\"" + priceId + "\",\"" + PriceAmount + "\",\"" + currencyCode +"\")");
                    }
                });

            }

            @Override
            public void onFailed(String failed) {
                //没有拿到
                appActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {

                        Log.d("getPrice", "error: ");
                        Cocos2dxJavascriptJavaBridge.evalString("onPriceReceived(\"a\",null,null)");
                    }
                });
            }

            @Override
            public void onClose() {

            }
        });
    }
    //评分的接口
    public static void score() {

        Log.d("score", "score:init ");

        ReviewManager manager = ReviewManagerFactory.create(appActivity);
        Task<ReviewInfo> request = manager.requestReviewFlow();

        // The review info is requested asynchronously, and the review sheet is launched only when
        // that request succeeds; in neither case does a result reach the game.
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                Log.d("score", "score:isSuccessful ");

                ReviewInfo reviewInfo = task.getResult();
                manager.launchReviewFlow(appActivity, reviewInfo);
            } else {
                Log.d("score", "score:unSuccessful ");


                ((ReviewException) task.getException())
                        .getErrorCode();
            }
        });
    }


    //内购统计
    //购买成功之后调用，清除待恢复的订单数据并回调cocos校验
    public static void AdjustPurse(String ProductId, float price, String currencyCode, String purchaseToken) {

        System.out.println("sfSevrer==========check==" + "2"+ProductId+price+currencyCode+purchaseToken);

        // Resetting all four RepayData keys to "0" marks the order as finished for checkPayData,
        // which compares only the product id with "0".
        DataCache.getInstance().setString(PlatformManager.sfAdConfig.RepayDataProductId, "0");
        DataCache.getInstance().setString(PlatformManager.sfAdConfig.RepayDataPrice, "0");
        DataCache.getInstance().setString(PlatformManager.sfAdConfig.RepayDataCurrencyCode, "0");
        DataCache.getInstance().setString(PlatformManager.sfAdConfig.RepayDataPurchaseToken, "0");

        //购买成功之后拿到数据回调cocos
        appActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                System.out.println("sfSevrer==========check==" + "3"+ProductId+price+currencyCode+purchaseToken);

                // Example: ("gem",0.99f,"USD","t") runs
                // window.AndroidManager.check("gem","0.99","USD","t"), with the float printed by
                // Java's string conversion.
                Cocos2dxJavascriptJavaBridge.evalString("window.AndroidManager.check(\""+ProductId+"\",\""+price+"\",\""+currencyCode+"\",\""+purchaseToken+"\")");
            }
        });

    }


    //内购统计
    //内购必须传 ProductId price currencyCode purchaseToken 原始的交易数据
    public static void AdjustPurse2(String ProductId, float price, String currencyCode, String purchaseToken) {

        System.out.println("sfSevrer==========check==" + "5");

        //上传购买数据
        GooglePayManager.sendPurchaseEvent2(ProductId, price, currencyCode, purchaseToken);

    }


    //错误日志自定义统计
    public static void errorReport(String errorName, String errorMessage) {
        System.out.println("====AndroidManager OnError========"+errorName+errorMessage);

        // The map holds one entry, errorName mapped to errorMessage; errorMessage is also passed
        // twice to postException, as the message and as the stack text.
        Map<String, String> map = new HashMap<String, String>();
        map.put(errorName, errorMessage);
        CrashReport.postException(4,errorName,errorMessage,errorMessage,map);

    }

    //Adjust事件统计
    public static void AdjustEvent(String adjustEvent) {
        // The argument is used directly as the Adjust event token, with no lookup in sfAdConfig.
        Adjust.trackEvent(new AdjustEvent(adjustEvent));
    }


    //空实现
    public static void initUMengSdk(final Context context, String appKey, String channel, int pushServiceType, String pushKey) {

    }


    //用于回调错误重新回调
    public static void checkPayData() {

        // Missing keys read as "0", the same value AdjustPurse writes, so an empty cache and a
        // finished order look the same here.
        String ProductId = DataCache.getInstance().getString(PlatformManager.sfAdConfig.RepayDataProductId, "0");
        String price = DataCache.getInstance().getString(PlatformManager.sfAdConfig.RepayDataPrice, "0");
        String currencyCode = DataCache.getInstance().getString(PlatformManager.sfAdConfig.RepayDataCurrencyCode, "0");
        String purchaseToken = DataCache.getInstance().getString(PlatformManager.sfAdConfig.RepayDataPurchaseToken, "0");

        System.out.println("=========resumepay==========" + ProductId);

        // The decision rests on the product id alone; price, currency and token are passed on as
        // stored, even if one of them is "0".
        if (!ProductId.equals("0")) {

            System.out.println("=========resumepay==========发现未完成订单");
            reRepay(ProductId, price, currencyCode, purchaseToken);
        }
    }

    private static void reRepay(String ProductId, String price, String currencyCode, String purchaseToken) {
        appActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                System.out.println("--------恢复上次购买----------" + PlatformManager.sfAdConfig.rePayFunction + "(\""+ProductId+"\",\""+price+"\",\""+currencyCode+"\",\""+purchaseToken+"\")");

                // Example: stored values ("gem","0.99","USD","t") run
                // rePayFunction("gem","0.99","USD","t") on the GL thread. Here price arrives as
                // the stored text, not as a float as in AdjustPurse.
                Cocos2dxJavascriptJavaBridge.evalString(PlatformManager.sfAdConfig.rePayFunction + "(\""+ProductId+"\",\""+price+"\",\""+currencyCode+"\",\""+purchaseToken+"\")");
            }
        });
    }

}
