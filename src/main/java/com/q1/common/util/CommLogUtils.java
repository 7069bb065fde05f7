package com.q1.common.util;

import android.util.Log;

import com.q1.common.constant.Constants;

/**
 * 未初始化Logger时使用的日志输出
 */
public class CommLogUtils {
    /**
     * Always logs at debug level under the fixed default tag.
     */
    public static void d(String msg) {
        Log.d(Constants.LOG_DEFAULT_TAG, msg);
    }
}
