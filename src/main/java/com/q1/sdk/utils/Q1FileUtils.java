/*
 * Builds a hidden session file name for each user and reads or writes that file at the root of
 * external storage. Each step first checks the matching storage permission. saveToSD first reads
 * the current contents through recoverFromSdcard and skips the write when they already equal the
 * new string.
 */
package com.q1.sdk.utils;

import android.Manifest;
import android.os.Environment;

import com.q1.common.util.FileIOUtils;
import com.q1.sdk.context.Q1Sdk;

import java.io.File;

/**
 *  文件工具类
 */

public class Q1FileUtils {
    public static String getSessionFileName(String userId) {
        // The leading dot gives a hidden file name, e.g. userId "42" gives ".42.q1session".
        String cacheFilePath = "." + userId + ".q1session";
        Q1LogUtils.d("getAccountFileName:" + cacheFilePath);
        return cacheFilePath;
    }

    public static String recoverFromSdcard(String cacheFilePath) {
        // Without read permission this returns an empty string, not null.
        if (!Q1Sdk.getInstance().hasPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}))
            return "";
        return FileIOUtils.readString(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/" + cacheFilePath);
    }

    public static void saveToSD(String sessionStr, String cacheFilePath) {
        if (!Q1Sdk.getInstance().hasPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}))
            return;
        String oldSessionStr = recoverFromSdcard(cacheFilePath);
        if (oldSessionStr != null) {
            // sessionStr must be non-null, since equals is called on it.
            if (sessionStr.equals(oldSessionStr))
                return;
        }
        String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        FileIOUtils.writeString(new File(sdPath, cacheFilePath), sessionStr);
    }
}
