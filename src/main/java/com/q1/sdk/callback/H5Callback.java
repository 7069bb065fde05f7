package com.q1.sdk.callback;

/**
 * Receives the track events of the H5 mini-games.
 */
public interface H5Callback {

    /**
     * Both values are forwarded as strings for the receiver to interpret.
     */
    void onTrackEvent(String eventCode, String payload);
}
