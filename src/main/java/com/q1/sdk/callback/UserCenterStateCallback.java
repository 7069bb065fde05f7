package com.q1.sdk.callback;

/**
 * Notified with the user centre's new state as a plain int.
 */
public interface UserCenterStateCallback {

    void userCenterStateChanged(int state);
}
