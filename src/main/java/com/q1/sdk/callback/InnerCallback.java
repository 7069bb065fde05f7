package com.q1.sdk.callback;

/**
 * Result of one SDK request. msg is the server message; on success a server data of -1 is added as
 * "@@@-1" (see RequestCallback).
 */
public interface InnerCallback<T> {

    void onSuccess(T data, String msg);

    /**
     * Failure gets the code and message; no data is passed.
     */
    void onFailure(int code, String msg);
}
