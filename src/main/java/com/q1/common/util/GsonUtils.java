package com.q1.common.util;

import com.google.gson.Gson;

/**
 * Gson封装; toBean遇到格式错误的json抛出JsonSyntaxException
 */
public class GsonUtils {

    /**
     * Default Gson, so untyped numbers become Double, unlike the parser in DefaultHttpParser.
     */
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T toBean(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
