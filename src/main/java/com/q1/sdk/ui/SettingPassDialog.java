package com.q1.sdk.ui;

import android.view.View;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.CommConstants;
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
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.PasswordEditText;

/**
 * Offer to set a first password for an account without one. Opened by the login checks (jump
 * type SDK_JUMP_UI), setting it or skipping ("next time") goes on with the real-name and
 * anti-addiction checks; opened from the user centre, both just close.
 */
public class SettingPassDialog extends BaseDialog {

    private PasswordEditText passwordInput;
    /**
     * Must not be null: next() reads its jump type on both skip and success.
     */
    private JumpBuilder jumpBuilder;

    public SettingPassDialog(JumpBuilder jumpBuilder) {
        this.jumpBuilder = jumpBuilder;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_set_pwd;
    }

    @Override
    protected void initViews() {
        setTitleRes(R.string.q1_set_password);
        setTitleBarVisible(true);
        setBackButtonVisible(false);
        // Neither back nor close: the only exits are submitting or the "next time" link.
        setCloseVisible(false);
        // Reported whenever the views are built.
        ReportHelper.report(ReportConstants.SHOW_CHANGE_PWD_UI);
        passwordInput = findViewById(R.id.edit_pass);
        passwordInput.init();
        passwordInput.setHint(ResUtils.getString(R.string.q1_pass_tip));
        TextView skipView = findViewById(R.id.tv_next_setpass);
        // The skip link is made visible here.
        skipView.setVisibility(View.VISIBLE);
        // Unlike the commit button, the skip link is not run through AntiShakeUtils.
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
        setViewClickListener(R.id.btn_commit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                ReportHelper.report(ReportConstants.CHANGE_PWD_CLICK_CONFIRM);
                submit();
            }
        });
    }

    /**
     * This is the single exit for skip and success. Only SDK_JUMP_UI continues the login checks;
     * any other jump type just closes.
     */
    private void next() {
        if (jumpBuilder.getJumpType() == CommConstants.SDK_JUMP_UI) {
            SdkManager.getLoginNavigator().checkAuthAndAddiction();
        } else {
            onCloseAction();
        }
    }

    private void submit() {
        String pass = passwordInput.getText();
        // One tip covers both password rules.
        if (!MatcherUtils.matchPass(pass) || !StringUtil.checkPwd(pass)) {
            showTip(ResUtils.getString(R.string.q1_six_sixteen));
            return;
        }
        if (!NetworkChecker.isAvailable()) {
            return;
        }
        SdkRequestHelper.setPassword(CredentialHelper.encrypt(pass), new InnerCallback<String>() {
            @Override
            public void onSuccess(String data, String msg) {
                // A successful set leaves the same way as skipping.
                next();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // On failure the dialog stays open with the server message.
                showTip(msg);
            }
        });
    }
}
