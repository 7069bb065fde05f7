package com.q1.sdk.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.helper.CredentialHelper;
import com.q1.sdk.helper.NetworkChecker;
import com.q1.sdk.helper.SdkRequestHelper;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.utils.AntiShakeUtils;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.LineEditText;
import com.q1.sdk.widget.PasswordEditText;

/**
 * Gives a phone-number account an account name and a password, then goes on with the login
 * checks.
 */
public class SetAccountInfoDialog extends BaseDialog {

    /**
     * Shown masked and sent encrypted; the user never edits it here.
     */
    private String mobile;
    private LineEditText accountEdit;
    private PasswordEditText passwordEdit;

    public SetAccountInfoDialog(String mobile) {
        this.mobile = mobile;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_set_account_info;
    }

    @Override
    protected void initViews() {
        setTitleRes(R.string.q1_set_password);
        setTitleBarVisible(true);
        // No back and no close button: submitting is the only way on.
        setBackButtonVisible(false);
        setCloseVisible(false);
        ((TextView) findViewById(R.id.tv_tip)).setText(StringUtil.getStarMobile(mobile));
        accountEdit = findViewById(R.id.edit_account);
        passwordEdit = findViewById(R.id.edit_pass);
        passwordEdit.init();
        passwordEdit.setHint(ResUtils.getString(R.string.q1_pass_tip));
        setViewClickListener(R.id.btn_commit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                submit();
            }
        });
    }

    /**
     * Checks run in this order: empty account, account format, password, network. The first
     * failure shows its tip and stops.
     */
    private void submit() {
        String account = accountEdit.getText();
        String pass = passwordEdit.getText();
        if (TextUtils.isEmpty(account)) {
            showTip(ResUtils.getString(R.string.q1_enter_account));
            return;
        }
        if (!MatcherUtils.matchUserName(account)) {
            showTip(ResUtils.getString(R.string.q1_account_format_error));
            return;
        }
        // Both password rules must pass; either failure shows the same 6-16 tip.
        if (!MatcherUtils.matchPass(pass) || !StringUtil.checkPwd(pass)) {
            showTip(ResUtils.getString(R.string.q1_six_sixteen));
            return;
        }
        if (!NetworkChecker.isAvailable()) {
            return;
        }
        // Mobile, account and password are all sent encrypted.
        SdkRequestHelper.setAccountInfo(CredentialHelper.encrypt(mobile), CredentialHelper.encrypt(account),
                CredentialHelper.encrypt(pass), new InnerCallback<String>() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        // Success continues the login checks.
                        SdkManager.getLoginNavigator().checkAuthAndAddiction();
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        // Failure keeps the dialog open with the server message.
                        showTip(msg);
                    }
                });
    }
}
