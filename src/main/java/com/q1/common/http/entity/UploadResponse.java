package com.q1.common.http.entity;

import com.q1.common.http.callback.UploadCallback;

/**
 * 返回响应
 */
public class UploadResponse extends HttpResponse {
    private UploadCallback mUploadCallback;

    public UploadCallback getUploadCallback() {
        return mUploadCallback;
    }

    public void setUploadCallback(UploadCallback uploadCallback) {
        mUploadCallback = uploadCallback;
    }
}
