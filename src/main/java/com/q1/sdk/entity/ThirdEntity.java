package com.q1.sdk.entity;

/**
 * Third-party sign-in data: the WeChat OAuth reply or the QQ login JSON (errcode 0 is ok).
 */
public class ThirdEntity {

    private String access_token;
    private String openid;
    private int errcode;
    private String errmsg;

    public String getAccess_token() {
        return access_token;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getOpenid() {
        return openid;
    }
}
