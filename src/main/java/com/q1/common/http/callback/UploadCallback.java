package com.q1.common.http.callback;

/**
 * 上传文件返回的callback
 */
public interface UploadCallback<T> extends ResponseCallback<T> {
    void onProgressUpload(int progress);
}
