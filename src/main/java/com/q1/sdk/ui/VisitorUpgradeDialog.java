package com.q1.sdk.ui;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.callback.DefaultCodeCallback;
import com.q1.sdk.callback.DefaultLoginCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.helper.CredentialHelper;
import com.q1.sdk.helper.NetworkChecker;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.SdkRequestHelper;
import com.q1.sdk.utils.AntiShakeUtils;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.widget.LineEditText;

/**
 * A visitor becomes a formal account by binding a phone. After the bind the token is refreshed as
 * an upgrade login, which runs the usual login-success path. Back returns to the page that opened
 * this one, which keeps the cancel behaviour of the jump type.
 */
public class VisitorUpgradeDialog extends BaseDialog {

    private LineEditText phoneInput;
    private LineEditText codeInput;

    /**
     * Both arguments are only logged; the dialog behaves the same for every value.
     */
    public VisitorUpgradeDialog(boolean needDowngrade, int jumpType) {
        Q1LogUtils.d("VisitorUpgradeDialog needDowngrade:" + needDowngrade + ",jumpType:" + jumpType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_visitor_upgrade;
    }

    @Override
    protected void initViews() {
        setTitleRes(R.string.q1_trial_upgrade);
        setTitleBarVisible(true);
        // With no close button, the only way out is back, which returns to the opener and keeps
        // its cancel behaviour.
        setCloseVisible(false);
        phoneInput = findViewById(R.id.edit_phone);
        codeInput = findViewById(R.id.edit_code);
        final Button codeButton = findViewById(R.id.btn_get_code);
        final TextView tipText = findViewById(R.id.tv_tip);
        // Phone and captcha are digits only; checkPhone and MatcherUtils.isNumber4 still check the
        // text.
        phoneInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        codeInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounce comes first, so a rejected double tap shows no tip; checkPhone shows
                // its own tip before the network is checked.
                if (AntiShakeUtils.isInvalidClick(v) || !checkPhone() || !NetworkChecker.isAvailable()) {
                    return;
                }
                // Marks the bind as a visitor upgrade for the captcha reports.
                SpUtils.putBoolean("q1_visitor_bind_phone", true);
                // The phone is sent encrypted. The same 5 goes to the request and to
                // DefaultCodeCallback; keep the two equal.
                SdkRequestHelper.sendCaptcha(CredentialHelper.encrypt(phoneInput.getText()), 5,
                        new DefaultCodeCallback(5, codeButton, tipText));
            }
        });
        setViewClickListener(R.id.btn_bind, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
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
        String captcha = codeInput.getText();
        // The phone is checked again because it may have been edited after the code was sent.
        if (!checkPhone()) {
            return;
        }
        // No request is sent unless the captcha passes MatcherUtils.isNumber4.
        if (!MatcherUtils.isNumber4(captcha)) {
            showTip(ResUtils.getString(R.string.q1_enter_correct_verification_code));
            return;
        }
        if (!NetworkChecker.isAvailable()) {
            return;
        }
        SdkRequestHelper.bindSecurityPhone(CredentialHelper.encrypt(phoneInput.getText()), captcha, false,
                new InnerCallback<String>() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        ReportHelper.report(ReportConstants.REQUEST_BIND_SECURITY_PHONE_SUC, ReportHelper.resultParams(msg, 0));
                        // Reported before the refresh, so the bind counts as successful whatever
                        // the refresh answers.
                        SdkRequestHelper.refreshToken(new DefaultLoginCallback.Builder()
                                .reportType(2)
                                .isVisitor(true).build(), true);
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        ReportHelper.report(ReportConstants.REQUEST_BIND_SECURITY_PHONE_FAILED, ReportHelper.resultParams(msg, errorCode));
                        // The server message is shown as is; phone and code stay filled in for a
                        // retry.
                        showTip(msg);
                    }
                });
    }
}
