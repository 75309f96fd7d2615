/*
 * Passed to queryGoogleShopInfoBySkuList with the sku list and item type; onError carries both a
 * code and a message.
 */
package com.obbedex.component.googlepayold.utils.google;

/**
 * The answer to a shop-info query.
 */
public interface GoogleShopInfoCallback {

    /**
     * shopInfo is {"shopItems":{sku:{currency,symbol,priceStr,price}}}.
     */
    void onSuccess(String shopInfo);

    void onError(String code, String msg);
}
