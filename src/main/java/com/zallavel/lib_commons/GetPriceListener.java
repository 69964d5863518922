/*
 * Callback for a product price lookup: success with id, amount and currency code, a failure text,
 * or close.
 */
package com.zallavel.lib_commons;

//内购价格回调
public interface GetPriceListener {
    void onSucceed(String priceId, String PriceAmount, String currencyCode);

    void onFailed(String failed);

    void onClose();
}
