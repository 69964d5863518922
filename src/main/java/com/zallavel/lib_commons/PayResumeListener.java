/*
 * Callback for restoring earlier purchases: the restored data, a failure text, or close.
 */
package com.zallavel.lib_commons;

//恢复购买回调
public interface PayResumeListener {
    void onSucceed(String data);

    void onFailed(String failed);

    void onClose();
}
