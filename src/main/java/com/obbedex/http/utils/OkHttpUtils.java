/*
 * Holds one lazily created OkHttpClient, with a 10-second connect timeout, that HttpUtility reuses
 * for every request. A timeout change builds a new client from the old one's settings and swaps it
 * in. Because the field is volatile, other threads see the swap, and calls already created keep
 * the client they started on.
 */
package com.obbedex.http.utils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The one HTTP client that all of the SDK's requests share.
 */
public class OkHttpUtils {
    private static OkHttpUtils instance;
    private volatile OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(10000, TimeUnit.MILLISECONDS)
            .build();

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * Changes the connect timeout of every request started after this call.
     */
    public void setConnectTimeout(long milliseconds) {
        // newBuilder carries over every other setting, so setConnectTimeout(5000) changes only
        // 10000 ms to 5000 ms.
        okHttpClient = okHttpClient.newBuilder().connectTimeout(milliseconds, TimeUnit.MILLISECONDS).build();
    }
}
