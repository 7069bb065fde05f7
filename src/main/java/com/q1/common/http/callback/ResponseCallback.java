package com.q1.common.http.callback;

/**
 * http请求结果回调, onStart与结果回调都在主线程
 */
public interface ResponseCallback<T> {
    void onStart();

    void onSuccess(T data);

    void onFailure(int code, Throwable e);

    void onFinish();
}
