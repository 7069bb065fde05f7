package com.q1.sdk.ui;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.callback.DefaultCodeCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.entity.JumpBuilder;
import com.q1.sdk.helper.CredentialHelper;
import com.q1.sdk.helper.NetworkChecker;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.SdkRequestHelper;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.utils.AntiShakeUtils;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.widget.LineEditText;

/**
 * Post-login offer to bind a security phone. Binding or skipping (the title-bar close) both go on
 * with the real-name and anti-addiction checks.
 */
public class SecurityUpgradeDialog extends BaseDialog {

    /**
     * Filled in initViews; the fields and button exist only after the layout is set.
     */
    private LineEditText phoneInput;
    private LineEditText codeInput;
    private Button codeButton;

    // Only opened by the login checks (jump type SDK_JUMP_UI), so the builder carries nothing
    // this dialog needs.
    public SecurityUpgradeDialog(JumpBuilder jumpBuilder) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_pwd_bind_phone;
    }

    @Override
    protected void initViews() {
        setTitleRes(R.string.q1_security_upgrade);
        setTitleBarVisible(true);
        // The close button is the only way out, and it skips the binding rather than cancelling
        // the login.
        setBackButtonVisible(false);
        setCloseVisible(true);
        // Skipping goes on with the same checks as a successful bind.
        setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkManager.getLoginNavigator().checkAuthAndAddiction();
            }
        });
        // Reported each time the views are built, whether or not the user binds.
        ReportHelper.report(ReportConstants.SHOW_BIND_PHONE_UI);
        phoneInput = findViewById(R.id.edit_phone);
        codeInput = findViewById(R.id.edit_code);
        codeButton = findViewById(R.id.btn_request_code);
        phoneInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        codeInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);

        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is checked before the network, so format tips show even offline.
                if (AntiShakeUtils.isInvalidClick(v) || !checkPhone() || !NetworkChecker.isAvailable()) {
                    return;
                }
                // A plain (non-visitor) bind: DefaultCodeCallback reports the bind-phone events.
                SpUtils.putBoolean("q1_visitor_bind_phone", false);
                // Captcha type 5, no tip view and no jump type, unlike the find-password captcha.
                SdkRequestHelper.sendCaptcha(CredentialHelper.encrypt(phoneInput.getText()), 5,
                        new DefaultCodeCallback(5, codeButton, null));
            }
        });
        setViewClickListener(R.id.btn_bind, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm click is reported before any validation, so it is counted even when
                // bind() rejects the input.
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                ReportHelper.report(ReportConstants.BIND_PHONE_CLICK_CONFIRM);
                bind();
            }
        });
    }

    private boolean checkPhone() {
        String phone = phoneInput.getText();
        if (TextUtils.isEmpty(phone)) {
            showTip(ResUtils.getString(R.string.q1_enter_phone_number));
            return false;
        }
        if (!MatcherUtils.isNumber11(phone)) {
            showTip(ResUtils.getString(R.string.q1_phone_number_format_error));
            return false;
        }
        return true;
    }

    private void bind() {
        // There is no separate empty check: an empty code gets the "correct code" tip.
        String captcha = codeInput.getText();
        if (!checkPhone()) {
            return;
        }
        if (!MatcherUtils.isNumber4(captcha)) {
            showTip(ResUtils.getString(R.string.q1_enter_correct_verification_code));
            return;
        }
        // The network is checked last, so the input tips show offline.
        if (!NetworkChecker.isAvailable()) {
            return;
        }
        // The phone is sent encrypted and the captcha as typed.
        SdkRequestHelper.bindSecurityPhone(CredentialHelper.encrypt(phoneInput.getText()), captcha, false,
                new InnerCallback<String>() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        ReportHelper.report(ReportConstants.REQUEST_BIND_SECURITY_PHONE_SUC, ReportHelper.resultParams(msg, 0));
                        // Success moves on exactly like skipping.
                        SdkManager.getLoginNavigator().checkAuthAndAddiction();
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        // On failure the dialog stays open and shows the server's message.
                        ReportHelper.report(ReportConstants.REQUEST_BIND_SECURITY_PHONE_FAILED, ReportHelper.resultParams(msg, errorCode));
                        showTip(msg);
                    }
                });
    }
}
