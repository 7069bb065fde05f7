/*
 * Stand-in for com.tencent.connect.common.Constants of the QQ Connect SDK (not on Maven Central):
 * the keys of the QQ login parameters.
 */
package com.tencent.connect.common;

public class Constants {

    public static final String KEY_SCOPE = "scope";
    public static final String KEY_QRCODE = "qrcode";
    public static final String KEY_ENABLE_SHOW_DOWNLOAD_URL = "enable_show_download_url";
}
