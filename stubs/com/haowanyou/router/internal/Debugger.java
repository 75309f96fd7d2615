/*
 * Stand-in for the host's component router (not rebuilt): its log, over android.util.Log.
 */
package com.haowanyou.router.internal;

import android.util.Log;

public class Debugger {
    private static final String TAG = "Router";

    public static void d(String msg, Object... args) {
        Log.d(TAG, format(msg, args));
    }

    public static void i(String msg, Object... args) {
        Log.i(TAG, format(msg, args));
    }

    public static void info(String tag, String msg, Object... args) {
        Log.i(tag, format(msg, args));
    }

    private static String format(String msg, Object[] args) {
        return args.length == 0 ? String.valueOf(msg) : String.format(msg, args);
    }
}
