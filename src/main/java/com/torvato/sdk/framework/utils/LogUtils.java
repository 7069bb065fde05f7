package com.torvato.sdk.framework.utils;

import android.util.Log;

/**
 * d and debug are identical debug-level logs; log writes at info level.
 */
public class LogUtils {
    private static final String TAG = "TorvatoSdk";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }
}
