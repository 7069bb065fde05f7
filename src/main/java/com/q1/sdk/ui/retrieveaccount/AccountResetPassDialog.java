package com.q1.sdk.ui.retrieveaccount;

import android.text.TextUtils;
import android.view.View;

import com.q1.sdk.R;
import com.q1.sdk.callback.DefaultLoginCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.entity.JumpBuilder;
import com.q1.sdk.helper.CredentialHelper;
import com.q1.sdk.helper.NetworkChecker;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.SdkRequestHelper;
import com.q1.sdk.ui.BaseDialog;
import com.q1.sdk.utils.AntiShakeUtils;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.PasswordEditText;

/**
 * New password for a retrieved account, authorised by the captcha verified on the previous page;
 * on success it logs in with the new password.
 */
public class AccountResetPassDialog extends BaseDialog {

    private JumpBuilder jumpBuilder;
    private PasswordEditText passwordEdit;

    public AccountResetPassDialog(JumpBuilder jumpBuilder) {
        this.jumpBuilder = jumpBuilder;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_reset_pwd;
    }

    @Override
    protected void initViews() {
        setTitleRes(R.string.q1_reset_password);
        setTitleBarVisible(true);
        ReportHelper.report(ReportConstants.SHOW_RESTPWD_UI);
        passwordEdit = findViewById(R.id.edit_pass);
        passwordEdit.setHint(ResUtils.getString(R.string.q1_pass_tip));
        passwordEdit.init();
        findViewById(R.id.btn_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                ReportHelper.report(ReportConstants.RESTPWD_CLICK_CONFIRM);
                submit();
            }
        });
    }

    private void submit() {
        // The account comes from the previous page through the JumpBuilder.
        final String account = jumpBuilder.getAccount();
        final String newPass = passwordEdit.getText();
        if (TextUtils.isEmpty(newPass)) {
            showTip(ResUtils.getString(R.string.q1_enter_pass));
            return;
        }
        // Both checks must pass; a failure of either shows the same tip.
        if (!MatcherUtils.matchPass(newPass) || !StringUtil.checkPwd(newPass)) {
            showTip(ResUtils.getString(R.string.q1_six_sixteen));
            return;
        }
        // The network is checked last, so input errors are shown even offline.
        if (!NetworkChecker.isAvailable()) {
            return;
        }
        // Account and new password are sent encrypted; the captcha is the one carried over from
        // the previous page.
        SdkRequestHelper.resetPassword(CredentialHelper.encrypt(account), CredentialHelper.encrypt(newPass),
                jumpBuilder.getCaptcha(), new InnerCallback<String>() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        ReportHelper.report(ReportConstants.REQUEST_RESTPWD_CONFIRM_SUC, ReportHelper.resultParams(msg, 0));
                        // The callback gets the plain account and password, while the login
                        // request sends them encrypted. loginType 2 marks this login.
                        DefaultLoginCallback callback = new DefaultLoginCallback.Builder()
                                .userName(account).passWord(newPass).loginType(2).build();
                        SdkRequestHelper.loginByAccount(CredentialHelper.encrypt(account), CredentialHelper.encrypt(newPass), callback);
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        ReportHelper.report(ReportConstants.REQUEST_RESTPWD_CONFIRM_FAILED, ReportHelper.resultParams(msg, errorCode));
                        // The page stays open with the entered password for a retry.
                        showTip(msg);
                    }
                });
    }
}
