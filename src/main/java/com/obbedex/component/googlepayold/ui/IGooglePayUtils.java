/*
 * PaymentPresenterImpl's only channel back: the first two methods answer createOrder, the last two
 * answer sendProduct.
 */
package com.obbedex.component.googlepayold.ui;

import java.util.Map;

/**
 * What the payment presenter reports back to the Google Pay flow.
 */
public interface IGooglePayUtils {

    /**
     * The SDK server created the order: app_info is its order number, data_info the item type.
     */
    void onSuccess(String productId, String app_info, String data_info);

    void onError(String errorMsg);

    /**
     * The SDK server delivered the purchase; results are what it answered.
     */
    void sendProductSuccess(Map<String, String> results);

    /**
     * appInfo is the orderId that was passed to sendProduct; reason is the server's msg or an
     * exception message.
     */
    void sendProductRequestFailed(String reason, String appInfo);
}
