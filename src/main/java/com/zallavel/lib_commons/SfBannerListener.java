/*
 * Banner outcome callbacks: loaded, failed with an error text, or closed.
 */
package com.zallavel.lib_commons;

//Banner回调
public interface SfBannerListener {
    void onBannerLoaded();

    void onBannerFailed(String error);

    void onBannerClosed();
}
