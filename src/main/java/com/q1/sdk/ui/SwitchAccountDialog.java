package com.q1.sdk.ui;

/**
 * Switch-account list opened by the game: the saved-account list of the user centre shown as a
 * normal centred dialog instead of the full-screen side panel.
 */
public class SwitchAccountDialog extends UserCenterSelectAccountDialog {

    /**
     * Left empty on purpose, so the parent's full-screen setup never runs.
     */
    @Override
    protected void initFullScreen() {
        // stays a centred dialog
    }
}
