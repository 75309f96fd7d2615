/*
 * The host passes it to GooglePaySDK.initGoolePay. The three methods separate delivery, failure
 * with a message, and cancellation, which carries no detail.
 */
package com.obbedex.component.googlepayold.utils.google;

import com.obbedex.component.googlepayaidl.Purchase;

import java.util.Map;

/**
 * The end of a payment, as the game gets it.
 */
public interface GooglePayCallBack {

    /**
     * The purchase was delivered; results are the SDK server's answer with the item's skuType.
     */
    void onPaySuccess(Purchase purchase, Map<String, String> results);

    void onPayError(String msg);

    void onPayCancel();
}
