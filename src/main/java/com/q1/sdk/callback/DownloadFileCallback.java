package com.q1.sdk.callback;

/**
 * Progress and result of a file download by DownloadUtils, named by the saved file.
 */
public interface DownloadFileCallback {

    void onProgressUpdate(String fileName, int progress);

    void onSuccess(String fileName);

    /**
     * Failure carries the cause along with the file it was for.
     */
    void onFailure(String fileName, Throwable t);
}
