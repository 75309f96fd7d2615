/*
 * Launches FTWebviewActivity to show a URL, and relays a back-button event from it to a registered
 * callback. Every openWebview overload ends in the five-argument form. Where an overload omits
 * them, it fills in an empty theme color and false for the back-key flag. Overloads that take a
 * callback store it in one static field first, and those without one leave any earlier callback in
 * place. The launch itself is posted to the UI thread and passes the settings as intent extras.
 */
package com.obbedex.common.webview;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

/**
 * 网页WEBVIEW, 用于打开外链URL
 */
public class FTWebviewHelper {

    /**
     * Holds the last callback passed to an overload; it is shared by all launches and read by
     * onBackButtonClicked.
     */
    private static FTWebviewCallback sFTWebviewCallback;

    public static void openWebview(final Activity activity, final String url, final int orientation) {
        openWebview(activity, url, orientation, "", false);
    }

    public static void openWebview(final Activity activity, final String url, final int orientation, final boolean canBackKey) {
        openWebview(activity, url, orientation, "", canBackKey);
    }

    public static void openWebview(final Activity activity, final String url, final int orientation, final FTWebviewCallback ftWebviewCallback) {
        sFTWebviewCallback = ftWebviewCallback;
        openWebview(activity, url, orientation, "", false);
    }

    public static void openWebview(final Activity activity, final String url, final int orientation, final FTWebviewCallback ftWebviewCallback, final boolean canBackKey) {
        sFTWebviewCallback = ftWebviewCallback;
        openWebview(activity, url, orientation, "", canBackKey);
    }

    public static void openWebview(final Activity activity, final String url, final int orientation, final String themeColor) {
        openWebview(activity, url, orientation, themeColor, false);
    }

    @SuppressWarnings("all")
    public static void openWebview(final Activity activity, final String url, final int orientation, final String themeColor, final boolean canBackKey) {
        // Posting through runOnUiThread lets callers on any thread use these methods; when already
        // on the UI thread the Runnable runs at once.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("FTWebviewHelper", "URL = " + url);
                Intent intent = new Intent(activity, FTWebviewActivity.class);
                intent.putExtra("url_input", url);
                // The theme_color extra is added only for a non-empty string, so overloads that
                // pass "" leave the extra absent rather than empty.
                if (!TextUtils.isEmpty(themeColor)) {
                    intent.putExtra("theme_color", themeColor);
                }
                intent.putExtra("back_key", canBackKey);
                intent.putExtra("orientation", orientation);
                activity.startActivity(intent);
            }
        });
    }

    public static void openWebview(final Activity activity, final String url, final int orientation, final String themeColor, final FTWebviewCallback ftWebviewCallback) {
        sFTWebviewCallback = ftWebviewCallback;
        openWebview(activity, url, orientation, themeColor, false);
    }

    public static void openWebview(final Activity activity, final String url, final int orientation, final String themeColor, final boolean canBackKey, final FTWebviewCallback ftWebviewCallback) {
        sFTWebviewCallback = ftWebviewCallback;
        openWebview(activity, url, orientation, themeColor, canBackKey);
    }

    /**
     * Does nothing when no callback has been set; otherwise it calls onBackPressed on whichever
     * callback was stored most recently.
     */
    public static void onBackButtonClicked(){
        if (sFTWebviewCallback != null) {
            sFTWebviewCallback.onBackPressed();
        }
    }
}
