package com.torvato.sdk.framework.utils;

import android.content.Context;

/**
 * 按名称查找应用资源
 */
public class CommonUtil {

    // 找不到时返回 ""
    public static String getStringByName(String name, Context context) {
        int id = getResourcesID(name, "string", context);
        return id == 0 ? "" : context.getString(id);
    }

    // 找不到时返回 0
    public static int getResourcesID(String name, String defType, Context context) {
        // Looks only in the app's own package; a lookup by name is slower than using R constants.
        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }
}
