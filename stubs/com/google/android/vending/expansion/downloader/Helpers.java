/*
 * Stand-in for the APK expansion downloader library (outside code no registry serves), written
 * from its callers: only the members they use. Its service asks the licence server for the
 * files' addresses; the licence server's stand-in always refuses, so the service reports
 * state 15 (failed, unlicensed) to the connected client.
 */
package com.google.android.vending.expansion.downloader;

import android.content.Context;

import java.util.Locale;

public class Helpers {

    /**
     * A size or speed in bytes as kilobytes with two decimals.
     */
    public static String getSpeedString(float bytes) {
        // The library takes bytes per millisecond and multiplies by 1000 before dividing; this
        // only divides by 1024.
        return String.format(Locale.US, "%.2f", bytes / 1024f);
    }

    /**
     * "NN%", or "" when the total is unknown.
     */
    public static String getDownloadProgressPercent(long overallProgress, long overallTotal) {
        if (overallTotal == 0) {
            return "";
        }
        return (overallProgress * 100 / overallTotal) + "%";
    }

    /**
     * main.&lt;version&gt;.&lt;package&gt;.obb or patch.&lt;version&gt;.&lt;package&gt;.obb
     */
    public static String getExpansionAPKFileName(Context context, boolean mainFile, int versionCode) {
        return (mainFile ? "main." : "patch.") + versionCode + "." + context.getPackageName() + ".obb";
    }
}
