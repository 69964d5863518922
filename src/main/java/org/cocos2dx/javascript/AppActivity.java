/*
 * Starts the game screen and wires up the ad layer. On create it hands itself to SdkManager,
 * records the screen width, lays a full-screen FrameLayout over the game view, gives activity and
 * container to PlatformManager, then starts the SDK. Pause and resume are forwarded to SdkManager
 * after the framework's own handling.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zallavel.lib_commons.HeightAndWidthUtil;
import com.zallavel.sdk_manager.PlatformManager;

import org.cocos2dx.lib.Cocos2dxActivity;

//游戏主Activity，启动时初始化SdkManager和广告平台
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SdkManager's static fields are set before initDanJiSDK runs at the end of this method.
        SdkManager.appActivity = this;
        SdkManager.context = this;
        HeightAndWidthUtil.screenWidth = getResources().getDisplayMetrics().widthPixels;

        //广告容器，盖在游戏画面上
        FrameLayout flSdkAd = new FrameLayout(this);
        // addContentView adds on top of the existing content instead of replacing it, so the game
        // view stays beneath the ad container.
        addContentView(flSdkAd, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Done before the SDK start below, so later platform calls find the activity and container
        // already set.
        PlatformManager.init(this, flSdkAd);

        SdkManager.initDanJiSDK(getApplication());
    }

    @Override
    protected void onPause() {
        super.onPause();
        SdkManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SdkManager.onResume();
    }
}
