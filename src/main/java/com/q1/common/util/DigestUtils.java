package com.q1.common.util;

import java.security.MessageDigest;

/**
 * 摘要工具
 */
public class DigestUtils {

    /**
     * 小写十六进制MD5, null返回""
     */
    public static String getMD5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking keeps negative bytes at two digits, so -1 gives ff; the result is always
                // 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
