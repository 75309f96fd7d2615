/*
 * Holds the SDK's start-up settings in one lazily created instance, plus the network scheme in a
 * static field shared by all callers. initParamsKr stores the channel map and derives the Google
 * Pay key. The domain setters feed getSdkServerUrl, and PaymentPresenterImpl appends its request
 * paths to that URL.
 */
package com.jalvivel.foundation.tools;

import com.jalvivel.foundation.bean.AppInfoData;
import com.jalvivel.foundation.config.NetWorkEnvConstants;

import java.util.HashMap;
import java.util.Map;

import plugin.permission.PermissionHelper;

/**
 * The SDK's start-up settings: the channel's params, the domains of its first requests, the
 * network scheme, and the permission handler.
 */
public class BaseSdkTools {
    private static BaseSdkTools instance;
    /**
     * Defaults to HTTPS; as a static field it applies to every instance.
     */
    private static String netWorkProxyEnv = NetWorkEnvConstants.HTTPS;
    private Map<String, String> paramsKr = new HashMap<>();
    /**
     * Empty until set, so getSdkServerUrl returns "" before any domain arrives.
     */
    private String[] sdkFirstRequestUrlsForProduce = new String[]{};
    private String[] sdkFirstRequestUrlsForTest = new String[]{};
    private final PermissionHelper permission = new PermissionHelper();

    public static synchronized BaseSdkTools getInstance() {
        if (instance == null) {
            instance = new BaseSdkTools();
        }
        return instance;
    }

    /**
     * Keeps the KR channel's params. p7 holds the Google Play key before its backtick.
     */
    public void initParamsKr(Map<String, String> params) {
        // The caller's map is stored itself, not copied, so later changes to it show here.
        paramsKr = params;
        String p7 = params.get("p7");
        // split on the backtick keeps the first part: "ab`cd" gives "ab", "ab" alone gives "ab",
        // and "`cd" gives "".
        AppInfoData.setGooglePayKey(p7 == null ? "" : p7.split("`")[0]);
    }

    public Map<String, String> getParamsKr() {
        return paramsKr;
    }

    public void setSdkFirstRequestUrlsForProduce(String[] domains) {
        sdkFirstRequestUrlsForProduce = domains;
    }

    public String[] getSdkFirstRequestUrlsForProduce() {
        return sdkFirstRequestUrlsForProduce;
    }

    public void setSdkFirstRequestUrlsForTest(String[] domains) {
        sdkFirstRequestUrlsForTest = domains;
    }

    public String[] getSdkFirstRequestUrlsForTest() {
        return sdkFirstRequestUrlsForTest;
    }

    public static void setNetWorkProxyEnv(String env) {
        netWorkProxyEnv = env;
    }

    public static String getNetWorkProxyEnv() {
        return netWorkProxyEnv;
    }

    /**
     * The SDK server's base URL: the network scheme and the first produce domain, "" when there
     * is none.
     */
    public String getSdkServerUrl() {
        return sdkFirstRequestUrlsForProduce.length == 0 ? "" : netWorkProxyEnv + sdkFirstRequestUrlsForProduce[0];
    }

    public PermissionHelper getPermission() {
        return permission;
    }
}
