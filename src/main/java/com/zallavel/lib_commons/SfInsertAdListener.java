/*
 * Interstitial result: onSucceed, or onFailed with an error text; SfAdInitListener extends it with
 * onClose.
 */
package com.zallavel.lib_commons;

//插屏广告回调
public interface SfInsertAdListener {
    void onSucceed();

    void onFailed(String error);
}
