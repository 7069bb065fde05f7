package com.q1.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取AndroidManifest中application的meta-data
 */
public class MetaUtils {

    /**
     * Returns null when the key is absent, the application has no meta-data, or the package is not
     * found.
     */
    private static Object get(String key) {
        try {
            Context context = SpUtils.getContext();
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData == null ? null : metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    /**
     * 数值类型的meta-data以文本返回
     */
    public static String getString(String key, String defValue) {
        Object value = get(key);
        // A numeric value comes back as text, so 123 gives "123".
        return value == null ? defValue : String.valueOf(value);
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        Object value = get(key);
        // Only an Integer counts; a text or float value gives defValue.
        return value instanceof Integer ? (Integer) value : defValue;
    }

    public static long getLong(String key, long defValue) {
        Object value = get(key);
        // Accepts an Integer as well as a Long, widened to long.
        return value instanceof Integer || value instanceof Long ? ((Number) value).longValue() : defValue;
    }

    public static boolean getBoolean(String key, boolean defValue) {
        Object value = get(key);
        return value instanceof Boolean ? (Boolean) value : defValue;
    }
}
