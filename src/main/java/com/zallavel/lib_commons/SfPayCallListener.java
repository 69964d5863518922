/*
 * Payment result: on success the product, order id, price, currency and purchase token; otherwise
 * a failure code or close.
 */
package com.zallavel.lib_commons;

//支付回调
public interface SfPayCallListener {
    void onSucceed(String ProductId, String orderId, float price, String currencyCode, String purchaseToken);

    void onFailed(String code);

    void onClose();
}
