/*
 * Routes SDK log calls to one shared Logger created by init, which also caches up to 10000 lines
 * in the given file. Before init, d and e fall back to CommLogUtils.d, while i and w are dropped.
 */
package com.q1.sdk.utils;

import android.util.Log;

import com.q1.common.log.Logger;
import com.q1.common.util.CommLogUtils;

/**
 *  日志工具类
 */

public class Q1LogUtils {
    private static Logger sLogger;
    private final static String TAG = "Q1SDK";

    public static Logger init(int level, String cacheFilePath) {
        Log.d(TAG, "Q1LogUtils init level: " + level + ", cacheFilePath : " + cacheFilePath);
        // Each call replaces the previous logger, so the latest level and path win.
        sLogger = new Logger.Builder().needDiskCache(true).cacheFilePath(cacheFilePath)
                .maxCacheLine(10000).level(level).tag(TAG).build();
        return sLogger;
    }

    public static void i(Object content) {
        if(null == sLogger) {
            return;
        }
        sLogger.i(content);
    }

    public static void d(Object content) {
        if(null == sLogger) {
            CommLogUtils.d(content + "");
            return;
        }
        sLogger.d(content);
    }

    public static void w(Object content) {
        if (null == sLogger) {
            return;
        }
        sLogger.w(content);
    }

    public static void e(Object content) {
        if(null == sLogger) {
            // Before init, error messages are printed at debug level by the fallback.
            CommLogUtils.d(content + "");
            return;
        }
        sLogger.e(content);
    }
}
