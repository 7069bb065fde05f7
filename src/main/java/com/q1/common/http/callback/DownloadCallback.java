package com.q1.common.http.callback;

/**
 * 文件下载回调
 */
public interface DownloadCallback {
    /**
     * progress is a whole percentage from 0 to 100.
     */
    void onProgressUpdate(int progress);

    void onSuccess();

    void onFailure(Throwable t);
}
