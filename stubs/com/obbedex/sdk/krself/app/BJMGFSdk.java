/*
 * Stand-in for the KR sign-in SDK (a sign-in service with Naver, Naver Cafe and Facebook share;
 * not rebuilt). It keeps its own state (initialised, the signed-in user, Naver bound or not),
 * logs each call and answers at once through the callbacks it was given.
 */
package com.obbedex.sdk.krself.app;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.UUID;

public class BJMGFSdk {
    private static final String TAG = "BJMGFSdk";
    private static final BJMGFSdk INSTANCE = new BJMGFSdk();
    private static boolean debugMode;
    private SdkCallback sdkCallback;
    private CafeCallback cafeCallback;
    private NaverCallback naverCallback;
    private String userId;
    private boolean naverBound;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static BJMGFSdk getInstance() {
        return INSTANCE;
    }

    public void initSdk(Activity activity, String productCode, String appId, String appKey, String area,
                        String channel, int terminal, int a, int b, SdkCallback sdkCallback,
                        CafeCallback cafeCallback, NaverCallback naverCallback) {
        log("initSdk product=" + productCode + " appId=" + appId + " area=" + area + " channel=" + channel
                + " terminal=" + terminal);
        this.sdkCallback = sdkCallback;
        this.cafeCallback = cafeCallback;
        this.naverCallback = naverCallback;
        sdkCallback.onInitSuccess();
    }

    /**
     * Starts again an init that an interrupted update stopped.
     */
    public void interruptInit(Activity activity, String productCode, String appId, String appKey, String area,
                              String channel, int terminal, int a, int b, SdkCallback sdkCallback,
                              CafeCallback cafeCallback, NaverCallback naverCallback) {
        log("interruptInit");
        initSdk(activity, productCode, appId, appKey, area, channel, terminal, a, b, sdkCallback, cafeCallback, naverCallback);
    }

    public void login(Activity activity) {
        log("login");
        if (sdkCallback == null) {
            return;
        }
        userId = "kr" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        sdkCallback.onLoginSuccess(userId, UUID.randomUUID().toString());
    }

    public void switchAccount(Activity activity) {
        log("switchAccount");
        userId = null;
        naverBound = false;
        if (sdkCallback != null) {
            sdkCallback.onLogout();
        }
    }

    public void sdkExit(Activity activity) {
        log("sdkExit");
        if (sdkCallback != null) {
            sdkCallback.onExit();
        }
    }

    public void bindNaver(Activity activity) {
        log("bindNaver");
        if (userId == null) {
            naverCallback.onBindResult(false, "not logged in");
            return;
        }
        naverBound = true;
        naverCallback.onBindResult(true, "");
    }

    public void unBindNaver(Activity activity) {
        log("unBindNaver");
        if (!naverBound) {
            naverCallback.onUnbindResult(false, "naver is not bound");
            return;
        }
        naverBound = false;
        naverCallback.onUnbindResult(true, "");
    }

    public void getIsBindNaver(Activity activity) {
        log("getIsBindNaver");
        naverCallback.onBindStatus(naverBound);
    }

    public void callCafe(Activity activity) {
        log("callCafe");
        cafeCallback.onCafeOpened();
    }

    public void callCafeImageWrite(Activity activity, String imagePath) {
        log("callCafeImageWrite " + imagePath);
        if (TextUtils.isEmpty(imagePath) || !new File(imagePath).isFile()) {
            cafeCallback.onArticleFailed("image not found: " + imagePath);
            return;
        }
        cafeCallback.onArticlePosted(imagePath);
    }

    public void facebookShare(Activity activity, String contentUrl, ShareCallback callback) {
        log("facebookShare " + contentUrl);
        if (TextUtils.isEmpty(contentUrl)) {
            callback.onShareFailed("content url is empty");
            return;
        }
        callback.onShareSuccess(contentUrl);
    }

    public void openAccountCenter(Activity activity) {
        log("openAccountCenter user=" + userId);
    }

    public void onStart(Activity activity) {
        log("onStart");
    }

    public void onPause(Activity activity) {
        log("onPause");
    }

    public void onResume(Activity activity) {
        log("onResume");
    }

    public void onStop(Activity activity) {
        log("onStop");
    }

    public void onDestroy(Activity activity) {
        log("onDestroy");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult " + requestCode + "," + resultCode);
    }

    private void log(String msg) {
        Log.println(debugMode ? Log.DEBUG : Log.INFO, TAG, msg);
    }
}
