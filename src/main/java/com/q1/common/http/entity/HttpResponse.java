package com.q1.common.http.entity;

import com.q1.common.constant.Constants;

import java.util.Map;

/**
 * 返回结果
 */
public class HttpResponse {
    private String mUrl;
    private String mBody;
    private int    mCode   =Constants.CODE_INNER_ERROR;
    private Throwable      mError;
    private Map<String, Object> mParams;

    public String getBody() {
        return mBody;
    }

    public int getCode() {
        return mCode;
    }

    public Throwable getError() {
        return mError;
    }

    public Map<String, Object> getParams() {
        return mParams;
    }

    public void setBody(String body) {
        mBody = body;
    }

    public void setCode(int code) {
        mCode = code;
    }

    public void setError(Throwable throwable) {
        mError = throwable;
    }

    public void setParams(Map<String, Object> params) {
        mParams = params;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    @Override
    public String toString() {
        return "HttpResponse{" +
                "mUrl='" + mUrl + '\'' +
                ", mBody='" + mBody + '\'' +
                ", mCode=" + mCode +
                ", mError=" + mError +
                ", mParams=" + mParams +
                '}';
    }
}
