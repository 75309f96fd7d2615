/*
 * Keeps SDK-wide settings in static fields, so every module reads the same values without holding
 * an instance. Flags start false and strings empty; BaseSdkTools.initParamsKr is the writer shown
 * here, and it sets googlePayKey.
 */
package com.jalvivel.foundation.bean;

/**
 * The SDK's settings, shared across its modules.
 */
public class AppInfoData {
    private static boolean isConnectGoogle = false;
    /**
     * Starts as "" and becomes the part of p7 before the first backtick, for example "ab" from
     * "ab`cd"; it stays "" when p7 is missing.
     */
    private static String googlePayKey = "";
    private static String customEmail = "";
    private static boolean closePermissionDialogAgain = false;
    private static boolean isRequestReadAndWritePermission = false;

    public static boolean isConnectGoogle() {
        return isConnectGoogle;
    }

    public static void setIsConnectGoogle(boolean isConnectGoogle) {
        AppInfoData.isConnectGoogle = isConnectGoogle;
    }

    public static String getGooglePayKey() {
        return googlePayKey;
    }

    public static void setGooglePayKey(String googlePayKey) {
        AppInfoData.googlePayKey = googlePayKey;
    }

    public static String getCustomEmail() {
        return customEmail;
    }

    public static void setCustomEmail(String customEmail) {
        AppInfoData.customEmail = customEmail;
    }

    public static boolean isClosePermissionDialogAgain() {
        return closePermissionDialogAgain;
    }

    public static void setClosePermissionDialogAgain(boolean closePermissionDialogAgain) {
        AppInfoData.closePermissionDialogAgain = closePermissionDialogAgain;
    }

    public static boolean isIsRequestReadAndWritePermission() {
        return isRequestReadAndWritePermission;
    }

    public static void setIsRequestReadAndWritePermission(boolean isRequestReadAndWritePermission) {
        AppInfoData.isRequestReadAndWritePermission = isRequestReadAndWritePermission;
    }
}
