package com.q1.sdk.callback;

/**
 * Notified with the new login state as an int code.
 */
public interface LoginStateCallback {

    void loginStateChanged(int state);
}
