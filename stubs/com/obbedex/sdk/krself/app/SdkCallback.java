/*
 * Stand-in for the KR sign-in SDK (a sign-in service, not rebuilt): how it answers init, login,
 * logout and exit.
 */
package com.obbedex.sdk.krself.app;

public interface SdkCallback {
    void onInitSuccess();

    void onLoginSuccess(String userId, String token);

    void onLogout();

    void onExit();
}
