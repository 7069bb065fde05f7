package com.q1.common.http.callback;

/**
 * 用于处理文件上传对上层的影响
 */
public interface UploadListener {
    void onProgressUpload(int size);
}
