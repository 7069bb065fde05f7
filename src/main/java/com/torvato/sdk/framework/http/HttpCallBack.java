package com.torvato.sdk.framework.http;

public interface HttpCallBack {
    // code: HTTP 状态码，网络异常时为 -1
    void onFail(int code, String msg);

    /**
     * In MReqPublic, msg is the response body on success and the error body or exception message
     * on failure.
     */
    void onSuccess(String msg);
}
