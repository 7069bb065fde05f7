package com.q1.sdk.ui;

import android.view.View;

import com.q1.sdk.R;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.PrivacyPolicyCallback;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.tracking.TrackingManager;
import com.q1.sdk.utils.Q1SpUtils;

/**
 * 隐私政策同意弹窗：正文中的《…》链接打开对应协议，不同意时先进入二次确认
 */
public class PrivacyPolicyDialog extends BaseDialog {

    public static final String TAG = PrivacyPolicyDialog.class.getSimpleName();

    private PrivacyPolicyCallback callback;

    /**
     * Without a callback, agreeing still saves, tracks and reports the agreement; only onAgreed is
     * skipped.
     */
    public PrivacyPolicyDialog() {
    }

    public PrivacyPolicyDialog(PrivacyPolicyCallback callback) {
        this.callback = callback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_privacy_policy;
    }

    @Override
    protected void initViews() {
        setViewClickListener(R.id.btn_agree, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order: the flag is saved, tracked and reported to CallbackManager, then this
                // page closes, and only after that does the caller's callback run.
                saveAgreement();
                TrackingManager.getInstance().trackPrivacyAgree();
                CallbackManager.getInstance().onAgreeResult(true);
                onCloseAction();
                if (callback != null) {
                    callback.onAgreed();
                }
            }
        });
        setViewClickListener(R.id.btn_disagree, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation opens on the small-dialog stack, so this page stays under it and
                // is seen again when the user goes back.
                SdkManager.getLoginNavigator().showPrivacyConfirmationDialog(callback);
            }
        });
    }

    /**
     * Overridable: ChannelPrivacyPolicyDialog stores a different flag here and keeps the rest of
     * the agree flow.
     */
    protected void saveAgreement() {
        Q1SpUtils.saveAgreePrivacyPolicy(true);
    }
}
