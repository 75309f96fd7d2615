/*
 * Stand-in for the analytics service (not rebuilt): logs each event it is given.
 */
package com.bojoy.collect.tools;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.Map;

public class AcquisitionTools {
    private static final String TAG = "AcquisitionTools";
    private static final AcquisitionTools INSTANCE = new AcquisitionTools();

    public static AcquisitionTools getInstance() {
        return INSTANCE;
    }

    public void collectNetWorkError(Context context, String api, String type, String code, String msg) {
        log("networkError", api, type, code, msg);
    }

    public void collectNetWorkError(Context context, String api, String type, String code, String msg, Map<String, String> ext) {
        log("networkError", api, type, code, msg, String.valueOf(ext));
    }

    public void collectRechargeBehavior(Context context, String flow, String step, String info) {
        log("rechargeBehavior", flow, step, info);
    }

    public void collectEvent(Context context, String type, String id, String name, String value) {
        log("event", type, id, name, value);
    }

    private void log(String kind, String... values) {
        Log.i(TAG, kind + " " + Arrays.toString(values));
    }
}
