/*
 * Callbacks for showing the privacy policy and reacting to its dismissal.
 */
package com.q1.sdk.privacy;

public interface PrivacyPolicyCallback2 {

    void showPolicy();

    void onDismissed();

    void onDismissedAt(int index);
}
