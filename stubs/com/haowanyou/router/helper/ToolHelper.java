/*
 * Stand-in for the host's component router (not rebuilt): the host's tools. gameProxyTool() is
 * the way to the game: callUnity keeps and logs each message the game would get, and
 * onProxyToEngine calls the named engine class by reflection when it is present.
 */
package com.haowanyou.router.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.haowanyou.router.internal.Debugger;
import com.haowanyou.router.pool.ComponentPool;

import java.util.ArrayList;
import java.util.List;

public class ToolHelper {
    private static final ScreenTool SCREEN_TOOL = new ScreenTool();
    private static final AppTool APP_TOOL = new AppTool();
    private static final SpTool SP_TOOL = new SpTool();
    private static final StringTool STRING_TOOL = new StringTool();
    private static final GameProxyTool GAME_PROXY_TOOL = new GameProxyTool();

    public static ScreenTool screenTool() {
        return SCREEN_TOOL;
    }

    public static AppTool appTool() {
        return APP_TOOL;
    }

    public static SpTool spTool() {
        return SP_TOOL;
    }

    public static StringTool stringTool() {
        return STRING_TOOL;
    }

    public static GameProxyTool gameProxyTool() {
        return GAME_PROXY_TOOL;
    }

    private static Activity activity() {
        return ComponentPool.getInstance().getActivity();
    }

    public static class ScreenTool {
        /**
         * True when the game runs in landscape.
         */
        public boolean screenOrientation() {
            return activity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        }
    }

    public static class AppTool {
        public String getAppVersionCode() {
            Context context = activity();
            try {
                return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                return "0";
            }
        }
    }

    public static class SpTool {
        private SharedPreferences preferences() {
            return activity().getSharedPreferences("router", Context.MODE_PRIVATE);
        }

        public String getString(String key) {
            return getString(key, "");
        }

        public String getString(String key, String defValue) {
            return preferences().getString(key, defValue);
        }

        public void setString(String key, String value) {
            preferences().edit().putString(key, value).apply();
        }
    }

    public static class StringTool {
        public boolean isEmpty(String value) {
            return TextUtils.isEmpty(value);
        }
    }

    public static class GameProxyTool {
        private final List<String> messages = new ArrayList<>();

        public JSONObject createEvent(String eventName, JSONObject data) {
            JSONObject event = new JSONObject();
            event.put("event", eventName);
            event.put("data", data);
            return event;
        }

        public synchronized void callUnity(String message) {
            messages.add(message);
            Log.i("GameProxy", "to game: " + message);
        }

        /**
         * The messages the game got, oldest first.
         */
        public synchronized List<String> getMessages() {
            return new ArrayList<>(messages);
        }

        public synchronized void clearMessages() {
            messages.clear();
        }

        public void onProxyToEngine(String className, String methodName, Class<?>[] types, Object... args) {
            try {
                Class.forName(className).getMethod(methodName, types).invoke(null, args);
            } catch (ClassNotFoundException e) {
                Debugger.d("engine class %s is not present", className);
            } catch (Exception e) {
                Debugger.i("engine call %s.%s failed: %s", className, methodName, e);
            }
        }
    }
}
