/*
 * Passed to FTWebviewHelper.openWebview; the screen's close path reaches
 * FTWebviewHelper.onBackButtonClicked.
 */
package com.obbedex.common.webview;

/**
 * Told when the player closes the web view.
 */
public interface FTWebviewCallback {
    void onBackPressed();
}
