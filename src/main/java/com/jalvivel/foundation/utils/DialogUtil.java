/*
 * Keeps at most one progress dialog in a static field. show does nothing while one is showing, and
 * dismiss clears the field so the next show builds a fresh dialog.
 */
package com.jalvivel.foundation.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * One progress dialog shared by the whole SDK.
 */
public class DialogUtil {
    private static ProgressDialog sProgressDialog;

    public static void showProgressDialog(Activity activity) {
        if (sProgressDialog != null && sProgressDialog.isShowing()) {
            return;
        }
        sProgressDialog = new ProgressDialog(activity);
        // Not cancelable, so only dismissProgressDialog closes it.
        sProgressDialog.setCancelable(false);
        sProgressDialog.show();
    }

    public static void dismissProgressDialog() {
        if (sProgressDialog != null) {
            if (sProgressDialog.isShowing()) {
                sProgressDialog.dismiss();
            }
            sProgressDialog = null;
        }
    }
}
