package com.torvato.sdk.confuse.log;

import android.util.Log;

/**
 * Debug-level log under its own tag, separate from the LogUtils tag.
 */
public class SdkLog {
    private static final String TAG = "SdkLog";

    public static void print(String msg) {
        Log.d(TAG, msg);
    }
}
