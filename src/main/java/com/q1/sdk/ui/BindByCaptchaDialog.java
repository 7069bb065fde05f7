package com.q1.sdk.ui;

import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.callback.DefaultBindAccountCallback;
import com.q1.sdk.callback.DefaultCodeCallback;
import com.q1.sdk.helper.CredentialHelper;
import com.q1.sdk.helper.NetworkChecker;
import com.q1.sdk.helper.SdkRequestHelper;
import com.q1.sdk.utils.AntiShakeUtils;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.LineEditText;

/**
 * Binds the visitor to an account by a captcha sent to the phone bound to that account.
 */
public class BindByCaptchaDialog extends BaseDialog {

    private String phone;
    private String account;
    private int jumpType;
    private LineEditText codeInput;

    public BindByCaptchaDialog(String phone, String account, int jumpType) {
        this.phone = phone;
        this.account = account;
        this.jumpType = jumpType;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_bind_by_captcha;
    }

    @Override
    protected void initViews() {
        setTitleRes(R.string.q1_text_bind_account);
        setTitleBarVisible(true);
        setCloseVisible(false);
        final TextView tipText = findViewById(R.id.tv_tip);
        final Button codeButton = findViewById(R.id.btn_get_code);
        // Only the masked form of the phone number is shown.
        tipText.setText(StringUtil.getStarMobile(phone));
        codeInput = findViewById(R.id.edit_code);
        // A numeric keyboard matches the 4-digit check in bind().
        codeInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps are dropped before the network check, so a quick double tap cannot
                // request two captchas.
                if (AntiShakeUtils.isInvalidClick(v) || !NetworkChecker.isAvailable()) {
                    return;
                }
                // type 3: bind-account captcha
                SdkRequestHelper.sendCaptcha(CredentialHelper.encrypt(phone), 3, new DefaultCodeCallback(3, codeButton, tipText));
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

    private void bind() {
        String captcha = codeInput.getText();
        // The format is checked before the network, so a malformed code shows its tip even when
        // offline.
        if (!MatcherUtils.isNumber4(captcha)) {
            showTip(ResUtils.getString(R.string.q1_enter_correct_verification_code));
            return;
        }
        if (!NetworkChecker.isAvailable()) {
            return;
        }
        // Account and phone are encrypted, but the captcha is sent as typed.
        SdkRequestHelper.bindAccountByCaptcha(CredentialHelper.encrypt(account), CredentialHelper.encrypt(phone), captcha,
                new DefaultBindAccountCallback(0, jumpType));
    }
}
