/*
 * Sets a new password for an account, using the verification code passed in. resetPassword checks
 * the input, sends the encrypted account and password with the plain code, and on success logs in
 * with the new password. The same format check also runs when the password field loses focus, so
 * the tip can appear before submission.
 */
package com.q1.sdk.ui;

import android.text.TextUtils;
import android.view.View;

import com.q1.sdk.R;
import com.q1.sdk.callback.DefaultLoginCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.helper.CredentialHelper;
import com.q1.sdk.helper.SdkRequestHelper;
import com.q1.sdk.helper.NetworkChecker;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.PasswordEditText;

/**
 * className: ResetPassDialog
 * <p>
 * packageName: com.q1.sdk.ui
 **/
public class ResetPassDialog extends BaseDialog {

    private PasswordEditText passwordEdit;

    private String account;

    private String verifyCode;

    private String newPass;

    public ResetPassDialog(String account, String verifyCode) {
        this.account = account;
        this.verifyCode = verifyCode;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_reset_pwd;
    }

    /**
     * Because && binds before ||, the check fails when a non-empty password fails matchPass, or
     * whenever StringUtil.checkPwd rejects it; either case shows the 6-to-16 tip.
     */
    private boolean checkPasswordFormat() {
        newPass = passwordEdit.getText();
        if (!TextUtils.isEmpty(newPass) && !MatcherUtils.matchPass(newPass) || !StringUtil.checkPwd(newPass)) {
            showTip(ResUtils.getString(R.string.q1_six_sixteen));
            return false;
        }
        return true;
    }

    private void resetPassword() {
        // The order is empty check, then format check, then network check; each failing step ends
        // the call before any request.
        newPass = passwordEdit.getText();
        if (TextUtils.isEmpty(newPass)) {
            showTip(ResUtils.getString(R.string.q1_enter_pass));
            return;
        }
        if (!checkPasswordFormat()) {
            return;
        }
        if (!NetworkChecker.isAvailable()) {
            return;
        }
        // Account and password are encrypted before sending; the verification code goes as given.
        SdkRequestHelper.findPassword(CredentialHelper.encrypt(account), CredentialHelper.encrypt(newPass), verifyCode, new InnerCallback() {
            public void onResetSuccess(String data, String msg) {
                ReportHelper.report(ReportConstants.REQUEST_RESTPWD_CONFIRM_SUC, ReportHelper.resultParams(msg, 0));
                // Network is checked again before the automatic login; without it the reset stands
                // but no login is attempted.
                if (!NetworkChecker.isAvailable()) {
                    return;
                }
                // The callback keeps the plain account and new password, while the request itself
                // sends encrypted copies.
                DefaultLoginCallback callback = new DefaultLoginCallback.Builder().userName(account).passWord(newPass).loginType(2).build();
                SdkRequestHelper.loginByAccount(CredentialHelper.encrypt(account), CredentialHelper.encrypt(newPass), callback);
            }

            @Override
            public void onFailure(int code, String msg) {
                ReportHelper.report(ReportConstants.REQUEST_RESTPWD_CONFIRM_FAILED, ReportHelper.resultParams(msg, code));
                // Server failures are shown in the dialog tip rather than as a toast.
                showTip(msg);
            }

            @Override
            public void onSuccess(Object data, String msg) {
                onResetSuccess((String) data, msg);
            }
        });
    }

    @Override
    protected void initViews() {
        setTitleRes(R.string.q1_reset_password);
        setTitleBarVisible(true);
        ReportHelper.reportEvent(ReportConstants.SHOW_RESTPWD_UI);
        passwordEdit = findViewById(R.id.edit_pass);
        passwordEdit.setHint(ResUtils.getString(R.string.q1_pass_tip));
        passwordEdit.init();
        findViewById(R.id.btn_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.reportEvent(ReportConstants.RESTPWD_CLICK_CONFIRM);
                resetPassword();
            }
        });
        // Losing focus runs the format check only to show the tip; nothing is submitted.
        passwordEdit.setFocusChangeListener(new PasswordEditText.MyOnFocusChangeListener() {
            @Override
            public void hideSoftInput(boolean hasFocus) {
                if (!hasFocus) {
                    checkPasswordFormat();
                }
            }
        });
    }
}
