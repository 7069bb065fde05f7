/*
 * Opens the privacy policy view on request and ignores both kinds of dismissal.
 */
package com.q1.sdk.privacy;

import com.q1.sdk.Q1PlatformSDK;

public class PrivacyPolicyAdapter implements PrivacyPolicyCallback2 {

    @Override
    public void showPolicy() {
        Q1PlatformSDK.showPrivacyPolicyView();
    }

    @Override
    public void onDismissed() {

    }

    @Override
    public void onDismissedAt(int index) {

    }
}
