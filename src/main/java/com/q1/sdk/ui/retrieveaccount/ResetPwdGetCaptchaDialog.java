/*
 * Requests a password-reset code for the mobile number carried in the JumpBuilder and checks the
 * code the user types in. The first code is sent as soon as the views are bound, and the get-code
 * button can send more. Confirm asks the server for the accounts tied to that mobile and code. On
 * success it opens the reset-password screen with a fresh builder that carries the code. The
 * countdown timer is shared by the send callback and dismiss, and the mobile number is encrypted
 * with CredentialHelper before each request.
 */
package com.q1.sdk.ui.retrieveaccount;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.q1.sdk.R;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.entity.JumpBuilder;
import com.q1.sdk.entity.Response;
import com.q1.sdk.entity.RetrieveAccountEntity;
import com.q1.sdk.helper.CaptchaCountdownTimer;
import com.q1.sdk.helper.CredentialHelper;
import com.q1.sdk.helper.NetworkChecker;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.ReportParamsBuilder;
import com.q1.sdk.helper.SdkRequestHelper;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.ui.BaseDialog;
import com.q1.sdk.utils.AntiShakeUtils;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.LineEditText;

import java.util.List;

/**
 * 手机号验证码重置密码处理类
 *
 */
public class ResetPwdGetCaptchaDialog extends BaseDialog {

    /**
     * Supplies the mobile, account and userId that both requests read and that are copied on to
     * the next screen.
     */
    JumpBuilder jumpBuilder;
    private LineEditText captchaInput;
    private Button getCaptchaButton;
    private TextView tipText;
    private int sendCount = 0;
    private CaptchaCountdownTimer countdownTimer;

    public ResetPwdGetCaptchaDialog(JumpBuilder builder) {
        this.jumpBuilder = builder;
        Q1LogUtils.d("ResetPwdCaptchaDialog " + builder.toString());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_phone_captcha_pwd;
    }

    /**
     * Sends a reset code to the encrypted mobile. On success it shows a tip, puts a masked-number
     * notice in tipText and starts the countdown. On failure it shows the server message. This
     * method does no network check: the get-code click checks first, but the call from initViews
     * does not.
     */
    private void sendCaptcha() {
        Q1LogUtils.d("updatePwdBuilder:" + jumpBuilder.toString());
        SdkRequestHelper.sendResetPwdCaptcha(CredentialHelper.encrypt(jumpBuilder.getMobile()), new InnerCallback<Response>() {
            @Override
            public void onSuccess(Response data, String message) {
                showTip(ResUtils.getString(R.string.q1_send_verification_success));
                Q1LogUtils.d("get code onSuccess:" + message);
                String sentTip = ResUtils.getString(R.string.q1_send_verification_for_phone) + " "
                        + StringUtil.getStarMobile(jumpBuilder.getMobile());
                // tipText is used only if findViewById found it in the layout.
                if (tipText != null) {
                    tipText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_888888));
                    tipText.setText(StringUtil.setTextColor(sentTip));
                }
                // A new timer is started on every successful send, giving 60 s at 1 s ticks on the
                // get-code button; dismiss cancels it.
                countdownTimer = new CaptchaCountdownTimer(getCaptchaButton, ResUtils.getString(R.string.q1_get_captcha), 60000L, 1000L);
                countdownTimer.start();

            }

            @Override
            public void onFailure(int errorCode, String message) {
                showTip(message);
            }
        });
    }

    /**
     * Empty input passes, so losing focus on an untouched field shows nothing. Only non-empty text
     * that fails isNumber4 shows the "correct code" tip and returns false.
     */
    private boolean checkCaptchaFormat() {
        String captcha = captchaInput.getText();
        if (!TextUtils.isEmpty(captcha) && !MatcherUtils.isNumber4(captcha)) {
            showTip(ResUtils.getString(R.string.q1_enter_correct_verification_code));
            return false;
        }

        return true;
    }

    /**
     * The checks run in order: empty, then format, then network. Empty input therefore gets "enter
     * code" rather than a format message. A failed network check returns with no tip from this
     * dialog.
     */
    private void submitCaptcha() {
        final String captcha = captchaInput.getText();
        if (TextUtils.isEmpty(captcha)) {
            showTip(ResUtils.getString(R.string.q1_enter_verification_code));
            return;
        }
        if (!checkCaptchaFormat()) {
            return;
        }

        if (!NetworkChecker.isAvailable()) {
            return;
        }

        Q1LogUtils.d("updatePwdBuilder:" + jumpBuilder.toString());
        // The mobile is encrypted but the code is sent as typed, along with the fixed value 7.
        SdkRequestHelper.getRetrieveAccountsByCaptcha(CredentialHelper.encrypt(jumpBuilder.getMobile()), captcha, 7, new InnerCallback<List<RetrieveAccountEntity>>() {
            @Override
            public void onSuccess(List<RetrieveAccountEntity> data, String message) {
                // The returned account list is only logged. The next screen gets its values from
                // jumpBuilder and the local captcha.
                Q1LogUtils.e("getQueryAccountList onSuccess:" + data.toString());
                ReportHelper.report(ReportConstants.REQUEST_PASTDUE_CAPTCHA_PWD_SUC,
                        ReportHelper.resultParams(message, 0));
                // A new builder passes on only the captcha, account, mobile and userId. The
                // captcha is the final local read at submit time, so later edits to the field
                // don't change it.
                JumpBuilder builder = new JumpBuilder().build();
                builder.captcha(captcha);
                builder.account(jumpBuilder.getAccount());
                builder.mobile(jumpBuilder.getMobile());
                builder.userId(jumpBuilder.getUserId());
                SdkManager.getNavigator().showResetPassword(builder);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                ReportHelper.report(ReportConstants.REQUEST_PASTDUE_CAPTCHA_PWD_FAILED,
                        ReportHelper.resultParams(message, errorCode));
                showTip(message);
            }
        });

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Ends the countdown and frees the get-code button; shown again, the dialog sends a new
        // code.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer.onFinish();
        }
    }

    /**
     * Views must be bound before sendCaptcha, because its success callback writes to tipText and
     * getCaptchaButton.
     */
    @Override
    protected void initViews() {
        setTitleRes(R.string.q1_retrieve_password);
        setTitleBarVisible(true);
        setBackButtonVisible(false);
        ReportHelper.reportEvent(ReportConstants.SHOW_PASTDUE_CAPTCHA_PWD_UI);

        captchaInput = findViewById(R.id.edit_code);
        getCaptchaButton = findViewById(R.id.btn_get_code);
        tipText = findViewById(R.id.tv_tip);
        captchaInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);

        // The code is requested on open without a tap.
        sendCaptcha();
        setViewClickListener(R.id.iv_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                onBackAction();
            }
        });

        setViewClickListener(R.id.btn_get_code, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                // The click is reported before the network check, so taps made while offline are
                // still counted.
                ReportHelper.reportEvent(ReportConstants.PASTDUE_CAPTCHA_PWD_CLICK_GET_CAPTCHA);
                if (!NetworkChecker.isAvailable()) {
                    return;
                }
                sendCaptcha();
            }
        });
        setViewClickListener(R.id.btn_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                // The reported captcha is trimmed, but submitCaptcha reads and sends the untrimmed
                // text.
                ReportHelper.report(ReportConstants.PASTDUE_CAPTCHA_PWD_CLICK_CONFIRM, ReportParamsBuilder.create()
                                .put(ReportConstants.ACCOUNT, jumpBuilder.getAccount())
                                .put(ReportConstants.CAPTCHA, captchaInput.getText().trim())
                                .build());
                submitCaptcha();
            }
        });
        // Checks the format when focus leaves the code field. Because checkCaptchaFormat passes
        // empty input, an untouched field shows no tip.
        captchaInput.setFocusChangeListener(new LineEditText.FocusChangeListener() {
            @Override
            public void onFocusChange(boolean focus) {
                if (!focus) {
                    checkCaptchaFormat();
                }
            }
        });
    }

}
