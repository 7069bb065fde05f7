package com.q1.common.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件读写
 */
public class FileIOUtils {

    /**
     * 文件不存在或读取失败返回null
     */
    public static String readString(String path) {
        File file = new File(path);
        // Directories return null, just as missing paths do.
        if (!file.isFile()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            // Bytes are decoded as UTF-8.
            return bos.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            ObjectUtils.closeQuietly(in);
        }
    }

    /**
     * Replaces any existing content. Returns false when opening or writing fails.
     */
    public static boolean writeString(File file, String content) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file, false);
            out.write(content.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            ObjectUtils.closeQuietly(out);
        }
    }
}
