package com.q1.sdk.ui;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.callback.DefaultCodeCallback;
import com.q1.sdk.helper.CredentialHelper;
import com.q1.sdk.helper.NetworkChecker;
import com.q1.sdk.helper.SdkRequestHelper;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.utils.AntiShakeUtils;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.widget.LineEditText;

/**
 * Forgot password (link of the account login): a captcha to the account's bound phone, then the
 * new password on ResetPassDialog, which sends both to the find-password request.
 */
public class RetrievePassDialog extends BaseDialog {

    /**
     * Account typed on the login screen, used only to prefill the account field.
     */
    private String account;
    private LineEditText accountEdit;
    private LineEditText phoneEdit;
    private LineEditText codeEdit;

    public RetrievePassDialog(String account) {
        this.account = account;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_retrieve_pass;
    }

    @Override
    protected void initViews() {
        setTitleRes(R.string.q1_retrieve_password);
        setTitleBarVisible(true);
        accountEdit = findViewById(R.id.edit_account);
        phoneEdit = findViewById(R.id.edit_phone);
        codeEdit = findViewById(R.id.edit_code);
        final Button codeButton = findViewById(R.id.btn_get_code);
        final TextView tipText = findViewById(R.id.tv_tip);
        // The field stays editable; the reset step gets the field's text, not this prefill.
        accountEdit.getEditText().setText(account);
        phoneEdit.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        codeEdit.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounce first, then the input tips, then the network check, so wrong input is
                // reported even offline.
                if (AntiShakeUtils.isInvalidClick(v) || !checkInput() || !NetworkChecker.isAvailable()) {
                    return;
                }
                // type 4: find-password captcha; jump type 111 shows the help text on error 1002
                SdkRequestHelper.sendCaptcha(CredentialHelper.encrypt(phoneEdit.getText()), 4,
                        new DefaultCodeCallback(4, codeButton, tipText, 111));
            }
        });
        setViewClickListener(R.id.btn_next, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No network check here: this button only opens ResetPassDialog, and the request
                // is made there.
                if (AntiShakeUtils.isInvalidClick(v) || !checkInput()) {
                    return;
                }
                String code = codeEdit.getText();
                // An empty code gets its own tip before the format check.
                if (TextUtils.isEmpty(code)) {
                    showTip(ResUtils.getString(R.string.q1_enter_verification_code));
                    return;
                }
                if (!MatcherUtils.isNumber4(code)) {
                    showTip(ResUtils.getString(R.string.q1_enter_correct_verification_code));
                    return;
                }
                // The code is passed on as typed and is checked by the server only when
                // ResetPassDialog submits. The phone is not passed on.
                SdkManager.getLoginNavigator().showResetPassDialog(accountEdit.getText(), code);
            }
        });
    }

    /**
     * Shared by both buttons, so the phone must still be a valid 11-digit number at the next step,
     * even though only the account and code go on.
     */
    private boolean checkInput() {
        if (TextUtils.isEmpty(accountEdit.getText())) {
            showTip(ResUtils.getString(R.string.q1_enter_account));
            return false;
        }
        String phone = phoneEdit.getText();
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
}
