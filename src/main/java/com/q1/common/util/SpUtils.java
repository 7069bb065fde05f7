package com.q1.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences存取(单一文件); 默认值 "" / 0 / false。
 * init前使用时取当前进程的Application作为上下文。
 */
public class SpUtils {

    private static final String SP_NAME = "q1_sdk_sp";

    @SuppressLint("StaticFieldLeak")
    private static Context sContext;

    public static void init(Context context) {
        // Keeps the application context rather than the one passed in, so the static field does
        // not hold an activity.
        sContext = context.getApplicationContext();
    }

    /**
     * common工具类共用的上下文
     */
    public static Context getContext() {
        // Falls back to the current Application through reflection. If that lookup throws, callers
        // get IllegalStateException.
        if (sContext == null) {
            try {
                sContext = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                throw new IllegalStateException("SpUtils not initialized", e);
            }
        }
        return sContext;
    }

    private static SharedPreferences sp() {
        return getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a following get
        // already sees the value.
        sp().edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        return sp().getString(key, "");
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static long getLong(String key) {
        return sp().getLong(key, 0);
    }
}
