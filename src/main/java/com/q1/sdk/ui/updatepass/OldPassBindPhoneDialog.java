/*
 * Binds a security phone number to the account. The user enters a number and requests a code,
 * which is sent with scene value 5 while DefaultCodeCallback is given the code button. The user
 * then submits the number and code. On success it opens the set-password screen with a builder
 * carrying the code, the plain number, jumpType 2 and the incoming fromType. The phone field is
 * shared state: each check rewrites it from the input, and both the send-code and bind requests
 * use it right after a check.
 */
package com.q1.sdk.ui.updatepass;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.q1.sdk.R;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.callback.DefaultCodeCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.entity.JumpBuilder;
import com.q1.sdk.manager.LoginNavigator;
import com.q1.sdk.helper.CredentialHelper;
import com.q1.sdk.helper.NetworkChecker;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.ReportParamsBuilder;
import com.q1.sdk.helper.SdkRequestHelper;
import com.q1.sdk.ui.BaseDialog;
import com.q1.sdk.utils.AntiShakeUtils;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.LineEditText;

public class OldPassBindPhoneDialog extends BaseDialog {
    private LoginNavigator accountHandler;
    private LineEditText phoneInput;
    private LineEditText codeInput;
    private Button codeButton;
    private JumpBuilder jumpBuilder;
    /**
     * Holds the phone text from the most recent checkPhone or checkPhoneFormat call.
     */
    private String phone;

    public OldPassBindPhoneDialog(JumpBuilder jumpBuilder) {
        this.jumpBuilder = jumpBuilder;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_pwd_bind_phone;
    }

    /**
     * An empty number gets its own "enter phone" tip before the format check runs.
     */
    private boolean checkPhone() {
        phone = phoneInput.getText();
        if (TextUtils.isEmpty(phone)) {
            showTip(ResUtils.getString(R.string.q1_enter_phone_number));
            return false;
        }
        if (!checkPhoneFormat()) {
            return false;
        }
        return true;
    }

    /**
     * Rereads the input and overwrites phone. Empty input passes, so losing focus on a blank field
     * shows nothing; only non-empty text that fails isNumber11 shows the format tip.
     */
    private boolean checkPhoneFormat() {
        phone = phoneInput.getText();
        if (!TextUtils.isEmpty(phone) && !MatcherUtils.isNumber11(phone)) {
            showTip(ResUtils.getString(R.string.q1_phone_number_format_error));
            return false;
        }
        return true;
    }

    /**
     * The phone is checked first, then whether the code is empty, then whether it passes
     * isNumber4. At most one tip is shown per attempt.
     */
    private boolean validateInputs() {
        String captcha = codeInput.getText();

        if (!checkPhone()) {
            return false;
        }
        if (TextUtils.isEmpty(captcha)) {
            showTip(ResUtils.getString(R.string.q1_enter_verification_code));
            return false;
        }
        if (!MatcherUtils.isNumber4(captcha)) {
            showTip(ResUtils.getString(R.string.q1_enter_correct_verification_code));
            return false;
        }
        return true;
    }

    /**
     * The captcha is read before validation, but from the same field that validateInputs checks,
     * so both values match.
     */
    private void submitBind() {
        final String captcha = codeInput.getText();

        if (!validateInputs()) {
            return;
        }

        if (!NetworkChecker.isAvailable()) {
            return;
        }

        // The number being bound is kept, as a later focus check may refresh the phone field.
        final String boundPhone = phone;
        // The phone is encrypted for the request; the code is sent as typed.
        SdkRequestHelper.bindSecurityPhone(CredentialHelper.encrypt(boundPhone), captcha, false,
                new InnerCallback<String>() {
                    @Override
                    public void onSuccess(String data, String message) {
                        ReportHelper.report(ReportConstants.REQUEST_BIND_SECURITY_PHONE_SUC
                                , ReportHelper.resultParams(message,0));
                        JumpBuilder builder = new JumpBuilder().build();
                        builder.captcha(captcha);
                        // The next screen receives the plain number, not the encrypted one.
                        builder.mobile(boundPhone);
                        builder.jumpType(2);
                        builder.fromType(jumpBuilder.getFromType());
                        SdkManager.getNavigator().showSettingPass(builder);
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        ReportHelper.report(ReportConstants.REQUEST_BIND_SECURITY_PHONE_FAILED
                                ,ReportHelper.resultParams(message,errorCode));
                        showTip(message);
                    }
                });
    }

    @Override
    protected void initViews() {
        setTitleRes(R.string.q1_security_upgrade);
        setTitleBarVisible(true);
        ReportHelper.reportEvent(ReportConstants.SHOW_BIND_PHONE_UI);
        accountHandler = SdkManager.getNavigator();
        phoneInput = findViewById(R.id.edit_phone);
        codeInput = findViewById(R.id.edit_code);
        codeButton = findViewById(R.id.btn_request_code);
        // Only the phone field's input type is set here.
        phoneInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);

        findViewById(R.id.btn_request_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                // The masked number is reported before checkPhone runs, so invalid or empty input
                // is reported too.
                ReportHelper.report(ReportConstants.BIND_PHONE_CLICK_GET_CAPTCHA,
                        ReportParamsBuilder.of(ReportConstants.MOBILE,StringUtil.getStarMobile(phoneInput.getText())));
                // This check also refreshes phone, which the request below reads.
                if (!checkPhone()) {
                    return;
                }
                if (!NetworkChecker.isAvailable()) {
                    return;
                }

                SdkRequestHelper.sendCaptcha(CredentialHelper.encrypt(phone), 5,
                        new DefaultCodeCallback(5, codeButton, null));
            }
        });

        findViewById(R.id.btn_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report runs before the anti-shake check, so taps that are then rejected are
                // still reported.
                ReportHelper.report(ReportConstants.BIND_PHONE_CLICK_CONFIRM,
                        ReportParamsBuilder.create()
                                .put(ReportConstants.MOBILE, StringUtil.getStarMobile(phoneInput.getText()))
                                .put(ReportConstants.CAPTCHA,codeInput.getText()).build());
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                submitBind();
            }
        });

        // Checks the phone format when focus leaves the field.
        phoneInput.setFocusChangeListener(new LineEditText.FocusChangeListener() {
            @Override
            public void onFocusChange(boolean focus) {
                if (!focus) {
                    checkPhoneFormat();
                }
            }
        });
    }

}
