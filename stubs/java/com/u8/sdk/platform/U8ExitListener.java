/*
 * Stand-in for com.u8.sdk.platform.U8ExitListener of the u8 channel framework (not on Maven
 * Central): told when the game is to exit.
 */
package com.u8.sdk.platform;

public interface U8ExitListener {

    void onGameExit();
}
