package com.q1.sdk.callback;

/**
 * Outcome of the privacy policy dialogs.
 */
public interface PrivacyPolicyCallback {

    /**
     * Called when the user accepts the policy; onRefused is called when they decline.
     */
    void onAgreed();

    void onRefused();
}
