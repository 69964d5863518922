/*
 * Stand-in for AppLovin MAX (an ad service that cannot serve ads here): only the members the
 * project calls. See README.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

/**
 * Load and show of a full-screen ad. A load fills a placeholder ad on the main thread, or fails
 * when there is no network; a show of a filled ad runs displayed, revenue paid, rewarded (for a
 * rewarded ad) and hidden in that order.
 */
abstract class FullscreenAd {
    private final String adUnitId;
    Context context;
    private final MaxAdFormat format;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd loadedAd;

    FullscreenAd(String adUnitId, Context context, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.context = context;
        this.format = format;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        mainHandler.post(() -> {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                loadedAd = null;
                listener.onAdLoadFailed(adUnitId, new MaxError(-1009, "No network"));
                return;
            }
            loadedAd = new MaxAd(adUnitId, format);
            listener.onAdLoaded(loadedAd);
        });
    }

    public boolean isReady() {
        return loadedAd != null;
    }

    public void showAd(String placement, String customData, Activity activity) {
        if (!isReady()) {
            Log.w("MaxAd", "showAd: ad " + adUnitId + " is not ready");
            return;
        }
        MaxAd ad = loadedAd;
        loadedAd = null;
        ad.setPlacement(placement);
        listener.onAdDisplayed(ad);
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(ad);
        }
        onShown(ad);
        listener.onAdHidden(ad);
    }

    void onShown(MaxAd ad) {
    }
}
