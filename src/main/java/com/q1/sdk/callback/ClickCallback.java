package com.q1.sdk.callback;

/**
 * Tells the game that the recharge button of the user centre was clicked.
 */
public interface ClickCallback {

    /**
     * Takes no arguments; it only signals the click.
     */
    void onClickRechargeCallback();
}
