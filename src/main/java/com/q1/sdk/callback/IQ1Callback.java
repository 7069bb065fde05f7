package com.q1.sdk.callback;

/**
 * Result of a binding call of Q1SdkOpenApi for the game.
 */
public interface IQ1Callback<T> {

    void onSuccess(T data);

    /**
     * Errors come as a code and message, with no data.
     */
    void onError(int code, String message);
}
