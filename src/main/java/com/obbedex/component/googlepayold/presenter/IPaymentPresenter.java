/*
 * PaymentPresenterImpl implements both requests and reports each outcome through IGooglePayUtils
 * rather than a return value.
 */
package com.obbedex.component.googlepayold.presenter;

import android.app.Activity;

/**
 * The requests of the Google Pay flow to the SDK server.
 */
public interface IPaymentPresenter {

    void createOrder(Activity activity);

    void sendProduct(Activity activity, String data, String orderId, String itemType);
}
