/*
 * Wraps GooglePayUtils for in-app purchases: it initializes billing, starts a payment, forwards
 * activity results and lifecycle calls, and turns SKU details into JSON for the caller.
 * initGoolePay must come first, because it stores the Activity used by the SKU query and starts an
 * asynchronous reachability probe whose result, kept in AppInfoData, gates that query. A payment
 * is handed over through SDKTools: the order detail is stored there, then pay() is invoked with no
 * arguments. One shared instance is reached through getInstance.
 */
package com.obbedex.component.googlepayold.app;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.jalvivel.foundation.bean.AppInfoData;
import com.jalvivel.foundation.bean.RechargeOrderDetail;
import com.jalvivel.foundation.utils.CurrencyUtils;
import com.jalvivel.foundation.utils.DialogUtil;
import com.obbedex.component.googlepayaidl.SkuDetails;
import com.obbedex.component.googlepayold.app.tools.SDKTools;
import com.obbedex.component.googlepayold.ui.impl.GooglePayUtils;
import com.obbedex.component.googlepayold.utils.google.GooglePayCallBack;
import com.obbedex.component.googlepayold.utils.google.GoogleShopInfoCallback;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obbedex.ft_logger.LogProxy;
import com.obbedex.http.HttpUtility;
import com.obbedex.http.callback.StringCallback;
import com.obbedex.http.config.HttpMethod;
import com.obbedex.http.utils.OkHttpUtils;
import okhttp3.Call;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GooglePaySDK {
    private static final String TAG = GooglePaySDK.class.getSimpleName();

    /**
     * Lazily created singleton; getInstance is synchronized so concurrent first calls get the same
     * object.
     */
    private static GooglePaySDK paymentSdk;
    private GooglePayUtils googlePay = GooglePayUtils.getInstance();
    /**
     * Set only by initGoolePay; queryGoogleShopInfoBySkuList passes it to getSkuDetails, so it is
     * null until init has run.
     */
    private Activity mActivity;

    public static synchronized GooglePaySDK getInstance() {
        if (paymentSdk == null) {
            paymentSdk = new GooglePaySDK();
        }
        return paymentSdk;
    }

    public void initGoolePay(Activity activity, GooglePayCallBack mGooglePayCallBack) {
        mActivity = activity;
        googlePay.initGooglePay(activity, mGooglePayCallBack);
        LogProxy.d(TAG, "init google pay");

        // Probe google.com with a short timeout to learn whether Google services are reachable
        final HashMap<String, String> params = new HashMap<>();
        try {
            // The connect timeout is lowered to 3000 only for the probe, and the success, error
            // and thrown-exception paths each set it back to 10000. It is set on the shared
            // OkHttpUtils instance, so other requests made while the probe is pending also get
            // 3000.
            OkHttpUtils.getInstance().setConnectTimeout(3000);
            HttpUtility.getInstance().execute(HttpMethod.GET, "https://www.google.com",
                    params, new StringCallback() {
                @Override
                public void onResponse(String response) {
                    LogProxy.d(TAG, "response: google.com connect" + response);
                    // Any response counts as reachable, whatever its body;
                    // queryGoogleShopInfoBySkuList reads this flag later.
                    AppInfoData.setIsConnectGoogle(true);
                    OkHttpUtils.getInstance().setConnectTimeout(10000);
                }

                @Override
                public void onError(Call call, Exception e) {
                    LogProxy.d(TAG, "exception:google.com disconnect" + e.getMessage());
                    AppInfoData.setIsConnectGoogle(false);
                    OkHttpUtils.getInstance().setConnectTimeout(10000);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            OkHttpUtils.getInstance().setConnectTimeout(10000);
        }

    }

    /**
     *
     * @param activity 当前activity
     * @param cash 金额
     * @param amount 数量
     * @param productId 商品id
     * @param productName 商品名称
     * @param orderId 订单
     * @param serverId 服务器id
     * @param userId 游戏的用户id
     * @param desc 扩展信息
     * @param orderCallBackUrl 回调的地址
     * @param channel 渠道
     * @param mobile 手机号
     */
    public void rechargeProduct(Activity activity, BigDecimal cash, int amount, String productId, String productName,
                                String orderId, String serverId, String userId, String desc,
                                String orderCallBackUrl, String channel, String mobile) {

        DialogUtil.showProgressDialog(activity);

        LogProxy.d(TAG, "cash = " + cash + "amount = " + amount + "productId = " + productId + "productName = " + productName
                + "orderId = " + orderId + "serverId = " + serverId + "userId = " + userId + "ext = " + desc
                + "sendUrl = " + orderCallBackUrl + "channel = " + channel + "mobile = " + mobile);

        // payType defaults to "1" and becomes "2" only for the channel kr_googleplaynn; a null or
        // empty channel keeps "1".
        String payType = "1";
        if (!TextUtils.isEmpty(channel) && channel.equals("kr_googleplaynn")) {
            payType = "2";
        }

        RechargeOrderDetail rechargeOrderDetail = new RechargeOrderDetail(orderId, cash, cash, amount,
                userId, desc, orderCallBackUrl, channel, serverId, productId,
                payType, mobile, "150", productName);

        // The detail must be stored before pay() runs, since pay() takes no arguments and the
        // order reaches it only through SDKTools.
        SDKTools.getInstance().setRechargeOrderDetail(rechargeOrderDetail);
        GooglePayUtils.getInstance().pay();
    }


    public void onDestroy() {
        LogProxy.d(TAG, "onDestroy() pay");
        googlePay.onDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogProxy.d(TAG, "onActivityResult(int requestCode, int resultCode, Intent data)");
        // Only request code 60606 is forwarded to GooglePayUtils; results for any other code are
        // logged and dropped.
        if (requestCode == 60606) {
            LogProxy.d(TAG, "onActivityResult pay");
            googlePay.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void setDebugModel(boolean b) {
        LogProxy.setDebugMode(b);
    }

    /**
     * Passes an empty string to getUnCompleteOrder; querySubsInfo makes the identical call.
     */
    public void queryUnCompleteOrder() {
        LogProxy.d(TAG, "queryUnCompleteOrder");
        googlePay.getUnCompleteOrder("");
    }




    public GoogleShopInfoCallback mGoogleShopInfoCallback;
    /**
     * @param skuList 商品sku列表
     * @param type    商品类型
     */
    public void queryGoogleShopInfoBySkuList(String[] skuList, String type, GoogleShopInfoCallback googleShopInfoCallback) {
        try {
            LogProxy.d(TAG, "queryGoogleShopInfoBySku, type:" + type);
            this.mGoogleShopInfoCallback = googleShopInfoCallback;
            // A null or empty sku array, or a device marked unreachable by the probe in
            // initGoolePay, fails at once with an empty error code.
            if (skuList == null || skuList.length == 0) {
                mGoogleShopInfoCallback.onError("", "sku is empty");
                return;
            }
            if (!AppInfoData.isConnectGoogle()) {
                LogProxy.d(TAG, "current devices is not connect google");
                mGoogleShopInfoCallback.onError("", "not connect google");
                return;
            }
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < skuList.length; i++) {
                list.add(skuList[i]);
            }
            // A null result and an empty list both end in the "sku is empty" error.
            List<String> skuJsonList = googlePay.getSkuDetails(mActivity, type, list);
            LogProxy.d(TAG, "sku list:" + skuJsonList);
            if (skuJsonList == null) {
                mGoogleShopInfoCallback.onError("", "sku is empty");
                return;
            }
            if (skuJsonList.size() > 0) {
                JSONObject shopItems = new JSONObject();
                String currency = "";
                for (String skuJson : skuJsonList) {
                    SkuDetails skuDetails = new SkuDetails(skuJson);
                    // The symbol is taken from the first SKU's currency code and reused for every
                    // item; for example, if the first SKU is priced in USD, a later SKU in another
                    // currency still gets the USD symbol.
                    if (TextUtils.isEmpty(currency)) {
                        currency = CurrencyUtils.getCurrencySymbol(skuDetails.getPriceCurrencyCode());
                    }
                    JSONObject item = new JSONObject();
                    item.put("currency", skuDetails.getPriceCurrencyCode());
                    item.put("symbol", currency);
                    item.put("priceStr", skuDetails.getPrice());
                    // Micros are divided by 1000000 as a double, so 1990000 becomes 1.99.
                    item.put("price", ((double) skuDetails.getPriceAmountMicros())/1000000);
                    // Items are keyed by SKU id, so a repeated SKU overwrites the earlier entry;
                    // the result has the shape
                    // {"shopItems":{sku:{currency,symbol,priceStr,price}}}.
                    shopItems.put(skuDetails.getSku(), item);
                }
                JSONObject rootObject = new JSONObject();
                rootObject.put("shopItems", shopItems);
                String skuStr = JSON.toJSONString(rootObject);
                LogProxy.d(TAG, "back to game sku list:" + skuStr);
                mGoogleShopInfoCallback.onSuccess(skuStr);
                return;
            }
            mGoogleShopInfoCallback.onError("", "sku is empty");
        } catch (Exception e) {
            e.printStackTrace();
            if (mGoogleShopInfoCallback != null) {
                mGoogleShopInfoCallback.onError("", e.getMessage());
            }
        }
    }

    public void querySubsInfo() {
        googlePay.getUnCompleteOrder("");
    }
}
