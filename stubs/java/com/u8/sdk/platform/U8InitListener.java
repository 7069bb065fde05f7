/*
 * Stand-in for com.u8.sdk.platform.U8InitListener of the u8 channel framework (not on Maven
 * Central): told the result of the SDK initialisation.
 */
package com.u8.sdk.platform;

public interface U8InitListener {

    void onInitResult(int code, String msg);
}
