/*
 * Stand-in for the KR sign-in SDK (a sign-in service, not rebuilt): how it answers a Facebook
 * share.
 */
package com.obbedex.sdk.krself.app;

public interface ShareCallback {
    void onShareSuccess(String contentUrl);

    void onShareFailed(String msg);
}
