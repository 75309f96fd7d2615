/*
 * Stand-in for the KR sign-in SDK (a sign-in service, not rebuilt): how it answers the Naver
 * Cafe calls.
 */
package com.obbedex.sdk.krself.app;

public interface CafeCallback {
    void onCafeOpened();

    void onArticlePosted(String imagePath);

    void onArticleFailed(String msg);
}
