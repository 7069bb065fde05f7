package com.q1.sdk.ui;

import android.app.Activity;

import com.q1.sdk.R;
import com.q1.sdk.callback.PrivacyPolicyCallback;

/**
 * Withdrawal of the privacy consent, shown on the given activity. Confirming does what refusing
 * the policy does (PrivacyConfirmationDialog); only the wording differs.
 */
public class PrivacyRevocationDialog extends PrivacyConfirmationDialog {

    public PrivacyRevocationDialog(Activity activity, PrivacyPolicyCallback callback) {
        super(activity, callback);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_privacy_revocation;
    }
}
