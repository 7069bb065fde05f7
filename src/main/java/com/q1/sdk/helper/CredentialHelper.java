package com.q1.sdk.helper;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * 账号、密码、手机号、姓名、身份证号发送前的编码(UTF-8的Base64), 请求同时带 encryptflag=1
 */
public class CredentialHelper {

    public static String encrypt(String text) {
        // NO_WRAP keeps the output on one line, with no line breaks inside the request value.
        return Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
