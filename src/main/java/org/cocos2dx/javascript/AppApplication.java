/*
 * Starts Adjust in the sandbox environment with verbose logging, then Bugly crash reporting, when
 * the app process creates its Application, so both are running before any activity starts.
 */
package org.cocos2dx.javascript;

import android.app.Application;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.tencent.bugly.crashreport.CrashReport;

//初始化Adjust和Bugly
public class AppApplication extends Application {
    //Adjust应用token、Bugly应用id(占位，换成后台的真实值)
    private static final String ADJUST_APP_TOKEN = "apptoken0000";
    private static final String BUGLY_APP_ID = "buglyappid";

    @Override
    public void onCreate() {
        super.onCreate();
        // The sandbox environment sends events to Adjust's testing side rather than production.
        AdjustConfig config = new AdjustConfig(this, ADJUST_APP_TOKEN, AdjustConfig.ENVIRONMENT_SANDBOX);
        //测试环境打印全部日志(每个事件入队都有一行)
        config.setLogLevel(LogLevel.VERBOSE);
        // Must run before SdkManager tracks events; the tests read the verbose "Added package" log
        // lines to see which events were queued.
        Adjust.initSdk(config);
        // The false argument is Bugly's debug-mode flag.
        CrashReport.initCrashReport(getApplicationContext(), BUGLY_APP_ID, false);
    }
}
