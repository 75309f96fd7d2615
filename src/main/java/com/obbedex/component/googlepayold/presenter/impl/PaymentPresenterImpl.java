/*
 * Sends two asynchronous POST requests to the URL from BaseSdkTools.getSdkServerUrl. createOrder
 * merges the pending order held by SDKTools with the role in AppGameInfo. On code 0 it reports the
 * server's product id, order number and sku type through IGooglePayUtils.onSuccess. sendProduct
 * forwards the purchase data, order id and item type with the app order number, and passes the
 * server's data object to sendProductSuccess as a string map. In each flow, refusals and transport
 * errors take the same failure callback: onError for createOrder, sendProductRequestFailed with
 * the order id for sendProduct.
 */
package com.obbedex.component.googlepayold.presenter.impl;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalvivel.foundation.bean.AppGameInfo;
import com.jalvivel.foundation.bean.RechargeOrderDetail;
import com.jalvivel.foundation.tools.BaseSdkTools;
import com.obbedex.component.googlepayold.app.tools.SDKTools;
import com.obbedex.component.googlepayold.presenter.IPaymentPresenter;
import com.obbedex.component.googlepayold.ui.IGooglePayUtils;
import com.obbedex.ft_logger.LogProxy;
import com.obbedex.http.HttpUtility;
import com.obbedex.http.callback.StringCallback;
import com.obbedex.http.config.HttpMethod;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Creates orders on the SDK server and asks it to deliver paid purchases. The server answers
 * {"code":0,"msg":...,"data":{...}}; any other code is a refusal.
 */
public class PaymentPresenterImpl implements IPaymentPresenter {
    private static final String TAG = PaymentPresenterImpl.class.getSimpleName();
    /**
     * Appended to getSdkServerUrl, so with no domain set the request goes to the bare path
     * "/order/create".
     */
    private static final String CREATE_ORDER_PATH = "/order/create";
    private static final String SEND_PRODUCT_PATH = "/order/deliver";
    /**
     * Receives every outcome of both requests.
     */
    private final IGooglePayUtils googlePayUtils;

    public PaymentPresenterImpl(Activity activity, IGooglePayUtils googlePayUtils) {
        this.googlePayUtils = googlePayUtils;
    }

    @Override
    public void createOrder(Activity activity) {
        // The order must already be set in SDKTools; a null one throws NullPointerException on the
        // first getter.
        RechargeOrderDetail order = SDKTools.getInstance().getRechargeOrderDetail();
        AppGameInfo role = AppGameInfo.getInstance();
        Map<String, String> params = new HashMap<>();
        params.put("appOrderNumber", order.getAppOrderNumber());
        params.put("cash", String.valueOf(order.getCash()));
        params.put("payCash", String.valueOf(order.getPayCash()));
        params.put("amount", String.valueOf(order.getAmount()));
        params.put("userId", order.getUserId());
        params.put("ext", order.getExt());
        params.put("orderCallBackUrl", order.getOrderCallBackUrl());
        params.put("channel", order.getChannel());
        params.put("serverId", order.getServerId());
        params.put("productId", order.getProductId());
        params.put("payType", order.getPayType());
        params.put("mobile", order.getMobile());
        params.put("payChannelId", order.getPayChannelId());
        params.put("productName", order.getProductName());
        // Role fields that were never set go in as null values.
        params.put("roleId", role.getRoleId());
        params.put("roleName", role.getRoleName());
        params.put("roleLevel", role.getRoleLevel());
        params.put("serverName", role.getServerName());
        params.put("professionId", role.getProfessionId());
        params.put("unionId", role.getUnionId());
        params.put("unionName", role.getUnionName());
        // Returns at once; the answer arrives later in the StringCallback.
        HttpUtility.getInstance().execute(HttpMethod.POST, BaseSdkTools.getInstance().getSdkServerUrl() + CREATE_ORDER_PATH,
                params, new StringCallback() {
            @Override
            public void onResponse(String response) {
                LogProxy.d(TAG, "create order: " + response);
                JSONObject answer = JSON.parseObject(response);
                // fastjson's getIntValue yields 0 when "code" is missing, so such an answer counts
                // as success. {"code":1,"msg":"busy"} instead reaches onError("busy").
                if (answer.getIntValue("code") != 0) {
                    googlePayUtils.onError(answer.getString("msg"));
                    return;
                }
                JSONObject data = answer.getJSONObject("data");
                // {"code":0,"data":{"productId":"gem_100","orderNo":"N1","skuType":"inapp"}}
                // becomes onSuccess("gem_100", "N1", "inapp"), with the order number in the
                // app_info slot. A success answer must carry data, or this line throws.
                googlePayUtils.onSuccess(data.getString("productId"), data.getString("orderNo"), data.getString("skuType"));
            }

            @Override
            public void onError(Call call, Exception e) {
                LogProxy.e(TAG, "create order failed: " + e.getMessage());
                // Transport failures use the same callback as refusals, with the exception's
                // message, which may be null.
                googlePayUtils.onError(e.getMessage());
            }
        });
    }

    @Override
    public void sendProduct(Activity activity, String data, final String orderId, String itemType) {
        RechargeOrderDetail order = SDKTools.getInstance().getRechargeOrderDetail();
        Map<String, String> params = new HashMap<>();
        params.put("data", data);
        // orderId is final so the callbacks below can pass it back on failure.
        params.put("orderId", orderId);
        params.put("itemType", itemType);
        // Unlike createOrder, this tolerates a missing order and sends "".
        params.put("appOrderNumber", order != null ? order.getAppOrderNumber() : "");
        HttpUtility.getInstance().execute(HttpMethod.POST, BaseSdkTools.getInstance().getSdkServerUrl() + SEND_PRODUCT_PATH,
                params, new StringCallback() {
            @Override
            public void onResponse(String response) {
                LogProxy.d(TAG, "send product: " + response);
                JSONObject answer = JSON.parseObject(response);
                if (answer.getIntValue("code") != 0) {
                    googlePayUtils.sendProductRequestFailed(answer.getString("msg"), orderId);
                    return;
                }
                Map<String, String> results = new HashMap<>();
                JSONObject delivered = answer.getJSONObject("data");
                // data is optional; when it is absent, success is reported with an empty map.
                // Values are copied with getString, so {"gems":100} becomes {"gems":"100"} and
                // nested objects become their JSON text.
                if (delivered != null) {
                    for (String key : delivered.keySet()) {
                        results.put(key, delivered.getString(key));
                    }
                }
                googlePayUtils.sendProductSuccess(results);
            }

            @Override
            public void onError(Call call, Exception e) {
                LogProxy.e(TAG, "send product failed: " + e.getMessage());
                // Network failures and server refusals both reach sendProductRequestFailed with
                // the same order id, so the callback alone does not tell them apart.
                googlePayUtils.sendProductRequestFailed(e.getMessage(), orderId);
            }
        });
    }
}
