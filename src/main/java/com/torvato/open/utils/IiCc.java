package com.torvato.open.utils;

/**
 * 隐藏字符串的取值入口：不做解码，原样返回。
 */
public class IiCc {
    /**
     * Returns its argument unchanged, null included, so callers see exactly what they pass.
     */
    public static String ee(String s) {
        return s;
    }
}
