/*
 * Rewarded video stages: loaded, load failed with an error text, shown, reward earned, or skipped.
 */
package com.zallavel.lib_commons;

//激励视频回调
public interface SfRewardVideoListener {
    void onVideoAdLoaded();

    void onVideoAdFailed(String error);

    void onVideoAdShow();

    void onVideoAdReward();

    void onVideoAdSkip();
}
