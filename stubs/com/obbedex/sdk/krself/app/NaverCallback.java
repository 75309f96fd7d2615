/*
 * Stand-in for the KR sign-in SDK (a sign-in service, not rebuilt): how it answers the Naver
 * account calls.
 */
package com.obbedex.sdk.krself.app;

public interface NaverCallback {
    void onBindResult(boolean success, String msg);

    void onUnbindResult(boolean success, String msg);

    void onBindStatus(boolean isBind);
}
