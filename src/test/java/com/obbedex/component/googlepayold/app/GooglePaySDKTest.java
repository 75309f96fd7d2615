/*
 * Robolectric tests that drive GooglePaySDK against a local SdkServer and an IabHelper whose owned
 * purchases and sku details each test sets. They cover a cancelled purchase, a paid one delivered
 * and reported, delivery retries, an order the server refuses, the replay of unfinished purchases
 * and flagged subscriptions, shop-info queries, init without a key, and the debug log switch.
 * Callback results are collected in lists, and the test waits on them, on log lines or on toasts.
 */
package com.obbedex.component.googlepayold.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalvivel.foundation.bean.AppInfoData;
import com.jalvivel.foundation.config.NetWorkEnvConstants;
import com.jalvivel.foundation.tools.BaseSdkTools;
import com.obbedex.component.googlepayaidl.IabHelper;
import com.obbedex.component.googlepayaidl.Purchase;
import com.obbedex.component.googlepayold.ui.impl.GooglePayUtils;
import com.obbedex.component.googlepayold.utils.GoogleUtils;
import com.obbedex.component.googlepayold.utils.google.GooglePayCallBack;
import com.obbedex.component.googlepayold.utils.google.GoogleShopInfoCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import sdk.server.SdkServer;
import testsupport.Host;

@RunWith(RobolectricTestRunner.class)
public class GooglePaySDKTest {
    private SdkServer server;
    private Activity game;
    private GooglePaySDK sdk;
    /**
     * Order ids and result maps from onPaySuccess, kept in arrival order so later asserts can
     * check the order of replays.
     */
    private final List<String> paid = new ArrayList<>();
    private final List<Map<String, String>> paidResults = new ArrayList<>();
    private final List<String> payErrors = new ArrayList<>();
    private int cancels;
    private final GooglePayCallBack callBack = new GooglePayCallBack() {
        @Override
        public void onPaySuccess(Purchase purchase, Map<String, String> results) {
            paid.add(purchase.getOrderId());
            paidResults.add(results);
        }

        @Override
        public void onPayError(String msg) {
            payErrors.add(msg);
        }

        @Override
        public void onPayCancel() {
            cancels++;
        }
    };

    @Before
    public void setUp() throws Exception {
        server = new SdkServer();
        // The server's address is given both to the host and as the only produce URL, so every SDK
        // request goes to this server over HTTP.
        game = Host.start(server.address());
        BaseSdkTools.getInstance().setSdkFirstRequestUrlsForProduce(new String[]{server.address()});
        BaseSdkTools.setNetWorkProxyEnv(NetWorkEnvConstants.HTTP);
        // Both singletons are reset so each test starts with a fresh SDK and fresh billing utils.
        Host.reset(GooglePaySDK.class, "paymentSdk", null);
        Host.reset(GooglePayUtils.class, "googlePayUtils", null);
        IabHelper.setOwnedPurchases(Collections.<Purchase>emptyList());
        IabHelper.setSkuDetails(Collections.<String>emptyList());
        // A non-empty Google Pay key lets init create its billing helper;
        // initWithoutAnyKeyCreatesNoBillingHelper shows the case where it is empty.
        AppInfoData.setGooglePayKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA");
        sdk = GooglePaySDK.getInstance();
    }

    @After
    public void tearDown() {
        // Stopping the server frees its port for the next test.
        server.stop();
    }

    private static String purchaseJson(String orderId, String sku) {
        // The token is derived from the order id, so GPA.1 gets "tok-GPA.1".
        return "{\"orderId\":\"" + orderId + "\",\"packageName\":\"sdk.proxy.security\",\"productId\":\"" + sku
                + "\",\"purchaseTime\":1700000000000,\"purchaseState\":0,\"purchaseToken\":\"tok-" + orderId + "\"}";
    }

    private static Purchase purchase(String type, String orderId) throws Exception {
        return new Purchase(type, purchaseJson(orderId, "gem_100"), "sig");
    }

    private static boolean logged(String tag, String part) {
        // Searches the logs of one tag for a substring.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /** Recharges and waits until the SDK server's order has opened Google Play's purchase screen. */
    private void recharge(String productId) {
        // Places an order through the server with a price of 1.99 and a quantity of 1.
        sdk.rechargeProduct(game, new BigDecimal("1.99"), 1, productId, "100 gems", "app-1", "s1", "u1",
                "ext", "http://game.test/cb", "kr_google", null);
        // A toast also ends the wait, so an order the server refuses returns instead of hanging.
        Host.await(() -> logged("IabHelper", "purchase screen for " + productId) || ShadowToast.getTextOfLatestToast() != null);
    }

    private static Intent paidResult(String orderId, String sku) {
        // Builds the result Play would return: RESPONSE_CODE 0, the purchase JSON and its
        // signature.
        Intent data = new Intent();
        data.putExtra(IabHelper.RESPONSE_CODE, 0);
        data.putExtra(IabHelper.RESPONSE_INAPP_PURCHASE_DATA, purchaseJson(orderId, sku));
        data.putExtra(IabHelper.RESPONSE_INAPP_SIGNATURE, "sig");
        return data;
    }

    @Test
    public void unpaidPurchaseEndsCancelledAndOtherRequestCodesAreIgnored() {
        sdk.initGoolePay(game, callBack);
        recharge("gem_100");
        // 1234 is not the purchase request code, so the result is ignored and no cancel is
        // counted.
        sdk.onActivityResult(1234, Activity.RESULT_CANCELED, null);
        assertEquals(0, cancels);
        // The purchase code with RESULT_CANCELED must end in exactly one onPayCancel.
        sdk.onActivityResult(60606, Activity.RESULT_CANCELED, null);
        assertEquals(1, cancels);
        assertTrue(paid.isEmpty());
    }

    @Test
    public void paidPurchaseIsDeliveredConsumedAndReported() {
        // With verify on, the server accepts the delivery on the first try.
        server.setVerify(true);
        sdk.initGoolePay(game, callBack);
        recharge("gem_100");
        sdk.onActivityResult(60606, Activity.RESULT_OK, paidResult("GPA.1", "gem_100"));
        Host.await(() -> !paid.isEmpty());
        assertEquals(Collections.singletonList("GPA.1"), paid);
        assertEquals("inapp", paidResults.get(0).get("skuType"));
        assertEquals("GPA.1", paidResults.get(0).get("orderId"));
        // One purchase gives exactly one delivery request.
        assertEquals(1, server.deliveries());
        assertTrue(payErrors.isEmpty());
    }

    @Test
    public void unverifiedDeliveryIsTriedThreeTimesThenFails() {
        // Verify is left off, so every delivery is refused.
        sdk.initGoolePay(game, callBack);
        recharge("gem_100");
        sdk.onActivityResult(60606, Activity.RESULT_OK, paidResult("GPA.2", "gem_100"));
        Host.await(() -> "send product failed!".equals(ShadowToast.getTextOfLatestToast()));
        // Three tries are made before the "send product failed!" toast, and onPaySuccess is never
        // called.
        assertEquals(3, server.deliveries());
        assertTrue(paid.isEmpty());
    }

    @Test
    public void orderRefusedByTheServerIsShown() {
        sdk.initGoolePay(game, callBack);
        // An empty productId makes the server refuse the order. Its message is shown as a toast,
        // and Play's purchase screen is never opened.
        recharge("");
        assertEquals("invalid order: no productId", ShadowToast.getTextOfLatestToast());
        assertFalse(logged("IabHelper", "purchase screen"));
    }

    @Test
    public void unfinishedPurchasesAreResentOneByOneAndFlaggedSubscriptionsToo() throws Exception {
        server.setVerify(true);
        // Two inapp purchases and one subscription are owned but unfinished.
        IabHelper.setOwnedPurchases(Arrays.asList(purchase("inapp", "GPA.10"), purchase("inapp", "GPA.11"),
                purchase("subs", "GPA.12")));
        sdk.initGoolePay(game, callBack);
        sdk.queryUnCompleteOrder();
        // Only the two inapp purchases are resent, in order, with one delivery each; the unflagged
        // subscription GPA.12 is left alone.
        Host.await(() -> paid.size() == 2);
        assertEquals(Arrays.asList("GPA.10", "GPA.11"), paid);
        assertEquals(2, server.deliveries());

        server.setVerify(false);
        // vip_month is marked as a subscription on the server, and verify is off, so its delivery
        // fails.
        server.setSubscription("vip_month");
        recharge("vip_month");
        sdk.onActivityResult(60606, Activity.RESULT_OK, paidResult("GPA.13", "vip_month"));
        Host.await(() -> "send product failed!".equals(ShadowToast.getTextOfLatestToast()));
        // Three failed tries bring the delivery count from 2 to 5.
        assertEquals(5, server.deliveries());
        // After the failures, GPA.13 is stored as true in GoogleUtils and is not reported as paid.
        assertTrue(paid.size() == 2 && GoogleUtils.getBooleanValue(game, "GPA.13", false));

        server.setVerify(true);
        // With verify back on, querySubsInfo resends GPA.13 once, giving 6 deliveries.
        sdk.querySubsInfo();
        Host.await(() -> paid.size() == 3);
        assertEquals("GPA.13", paidResults.get(2).get("orderId"));
        // A resent subscription's results carry no skuType, unlike a direct purchase.
        assertNull(paidResults.get(2).get("skuType"));
        assertEquals(6, server.deliveries());
        // A successful resend clears the stored flag.
        assertFalse(GoogleUtils.getBooleanValue(game, "GPA.13", false));

        // A subscription flagged beforehand is resent by queryUnCompleteOrder together with the
        // inapp GPA.15, in list order, which puts them at indices 3 and 4.
        GoogleUtils.setBooleanValue(game, "GPA.14", true);
        IabHelper.setOwnedPurchases(Arrays.asList(purchase("subs", "GPA.14"), purchase("inapp", "GPA.15")));
        sdk.queryUnCompleteOrder();
        Host.await(() -> paid.size() == 5);
        assertEquals(Arrays.asList("GPA.14", "GPA.15"), paid.subList(3, 5));
    }

    @Test
    public void shopInfoListsEachSkuWithItsPrice() {
        // Slot 0 holds the shop info and slot 1 the error message. No wait follows any query, so
        // each answer arrives before the query returns.
        final String[] answer = new String[2];
        GoogleShopInfoCallback shop = new GoogleShopInfoCallback() {
            @Override
            public void onSuccess(String shopInfo) {
                answer[0] = shopInfo;
            }

            @Override
            public void onError(String code, String msg) {
                answer[1] = msg;
            }
        };
        IabHelper.setSkuDetails(Arrays.asList(
                "{\"productId\":\"gem_100\",\"type\":\"inapp\",\"price\":\"$1.99\",\"price_amount_micros\":1990000,\"price_currency_code\":\"USD\"}",
                "{\"productId\":\"gem_500\",\"type\":\"inapp\",\"price\":\"$4.99\",\"price_amount_micros\":4990000,\"price_currency_code\":\"USD\"}"));
        sdk.initGoolePay(game, callBack);
        // The query answers only while the Google connection flag is true.
        AppInfoData.setIsConnectGoogle(true);
        sdk.queryGoogleShopInfoBySkuList(new String[]{"gem_100", "gem_500"}, "inapp", shop);
        // Items are keyed by productId. price is price_amount_micros divided by a million, so
        // 1990000 gives 1.99, and symbol comes from the currency code, USD giving "$".
        JSONObject items = JSON.parseObject(answer[0]).getJSONObject("shopItems");
        JSONObject gem100 = items.getJSONObject("gem_100");
        assertEquals("USD", gem100.getString("currency"));
        assertEquals("$", gem100.getString("symbol"));
        assertEquals("$1.99", gem100.getString("priceStr"));
        assertEquals(1.99, gem100.getDoubleValue("price"), 1e-9);
        assertEquals(4.99, items.getJSONObject("gem_500").getDoubleValue("price"), 1e-9);
        assertNull(answer[1]);

        // An empty sku array fails with "sku is empty" before any lookup.
        sdk.queryGoogleShopInfoBySkuList(new String[]{}, "inapp", shop);
        assertEquals("sku is empty", answer[1]);

        // Slot 0 is cleared first so the last assert can show that onSuccess did not run.
        answer[0] = null;
        AppInfoData.setIsConnectGoogle(false);
        sdk.queryGoogleShopInfoBySkuList(new String[]{"gem_100"}, "inapp", shop);
        assertEquals("not connect google", answer[1]);
        assertNull(answer[0]);
    }

    @Test
    public void initWithoutAnyKeyCreatesNoBillingHelper() {
        // With an empty key, init logs a failure under GooglePayAIDL. Sku details are then empty
        // even though IabHelper has some.
        AppInfoData.setGooglePayKey("");
        IabHelper.setSkuDetails(Collections.singletonList(
                "{\"productId\":\"gem_100\",\"type\":\"inapp\",\"price\":\"$1.99\",\"price_amount_micros\":1990000,\"price_currency_code\":\"USD\"}"));
        sdk.initGoolePay(game, callBack);
        assertTrue(logged("GooglePayAIDL", "init google pay fail"));
        assertTrue(GooglePayUtils.getInstance().getSkuDetails(game, "inapp",
                new ArrayList<>(Collections.singletonList("gem_100"))).isEmpty());
    }

    @Test
    public void debugModelSwitchesTheDebugLog() {
        // With debug off, the call writes nothing under the GooglePaySDK tag; with debug on, it
        // logs its name.
        sdk.setDebugModel(false);
        sdk.queryUnCompleteOrder();
        assertFalse(logged("GooglePaySDK", "queryUnCompleteOrder"));
        sdk.setDebugModel(true);
        sdk.queryUnCompleteOrder();
        assertTrue(logged("GooglePaySDK", "queryUnCompleteOrder"));
        sdk.setDebugModel(false);
    }
}
