package com.q1.sdk.ui;

import com.q1.sdk.callback.PrivacyPolicyCallback;
import com.q1.sdk.utils.Q1SpUtils;

/**
 * The privacy policy page of channel mode; agreeing is stored as "channel policy shown" instead
 * of the SDK's own agreement flag.
 */
public class ChannelPrivacyPolicyDialog extends PrivacyPolicyDialog {

    public ChannelPrivacyPolicyDialog(PrivacyPolicyCallback callback) {
        super(callback);
    }

    @Override
    protected void saveAgreement() {
        Q1SpUtils.saveShouldShowChannelPriPolicy(false);
    }
}
