package com.zallavel.lib_commons;

/**
 * Init, native and pay callbacks. It is also an SfInsertAdListener, so an init listener can be
 * handed where an interstitial listener is taken.
 */
public interface SfAdInitListener extends SfInsertAdListener {
    void onClose();
}
