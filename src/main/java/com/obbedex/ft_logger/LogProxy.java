/*
 * Wraps android.util.Log behind one static switch that starts off. setDebugMode changes it for the
 * whole process, and e ignores it.
 */
package com.obbedex.ft_logger;

import android.util.Log;

/**
 * The SDK's log: debug and info lines are written only in debug mode, errors always.
 */
public class LogProxy {
    private static boolean debugMode = false;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void d(String tag, String msg) {
        if (debugMode) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (debugMode) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
