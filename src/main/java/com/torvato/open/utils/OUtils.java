package com.torvato.open.utils;

import android.util.Log;

public class OUtils {
    private static final String TAG = "OUtils";

    /**
     * Every message goes to the debug level under the tag OUtils.
     */
    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
