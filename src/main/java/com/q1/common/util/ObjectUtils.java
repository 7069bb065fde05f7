package com.q1.common.util;

import java.io.Closeable;

/**
 * 对象工具
 */
public class ObjectUtils {

    /**
     * Ignores null and swallows any error thrown by close.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
