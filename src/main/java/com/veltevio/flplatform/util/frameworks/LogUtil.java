package com.veltevio.flplatform.util.frameworks;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "flplatform";

    public static void log(String msg) {
        log(TAG, msg);
    }

    /**
     * Debug level only, so these lines appear only when logcat shows debug output.
     */
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
