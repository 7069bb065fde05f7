/*
 * Shows the policy on request. A dismissal at an index reopens the policy view for that index,
 * while a plain dismissal does nothing.
 */
package com.q1.sdk.privacy;

import com.q1.sdk.Q1PlatformSDK;

public class PrivacyPolicyIndexedCallback implements PrivacyPolicyCallback2 {

    @Override
    public void showPolicy() {
        Q1PlatformSDK.showPrivacyPolicyView();
    }

    @Override
    public void onDismissed() {
    }

    @Override
    public void onDismissedAt(int index) {
        Q1PlatformSDK.showPrivacyPolicyView(index);
    }
}
