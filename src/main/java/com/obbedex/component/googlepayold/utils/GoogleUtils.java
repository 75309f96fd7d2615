/*
 * Reads and writes boolean flags in the private SharedPreferences file "google"; a flag never set,
 * or deleted, reads as the caller's default.
 */
package com.obbedex.component.googlepayold.utils;

import android.content.Context;

/**
 * Boolean flags of the Google Pay flow, kept in SharedPreferences.
 */
public class GoogleUtils {
    private static final String SP_NAME = "google";

    public static boolean getBooleanValue(Context context, String key, boolean defValue) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static void setBooleanValue(Context context, String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static void deleteBooleanValue(Context context, String key) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().remove(key).apply();
    }
}
