package com.q1.sdk.ui.updatepass;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.q1.sdk.R;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.entity.JumpBuilder;
import com.q1.sdk.entity.Response;
import com.q1.sdk.entity.RetrieveAccountEntity;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.helper.CaptchaCountdownTimer;
import com.q1.sdk.helper.CredentialHelper;
import com.q1.sdk.helper.NetworkChecker;
import com.q1.sdk.helper.SdkRequestHelper;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.ui.BaseDialog;
import com.q1.sdk.utils.AntiShakeUtils;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.LineEditText;

import java.util.List;

/**
 * Password change by a captcha to the user's bound phone: the captcha is sent on open, and once
 * verified the new-password page opens in reset mode with it.
 */
public class UpdatePwdGetCaptchaDialog extends BaseDialog {

    private JumpBuilder jumpBuilder;
    private String mobile;
    private LineEditText captchaInput;
    private Button getCaptchaButton;
    private TextView tipText;

    public UpdatePwdGetCaptchaDialog(JumpBuilder jumpBuilder) {
        this.jumpBuilder = jumpBuilder;
        // The builder from ViewManager.showUpdatePassword carries no phone; the logged-in user's
        // bound number is used then.
        mobile = jumpBuilder.getMobile();
        UserInfo userInfo = SdkManager.getSessionManager().getUserInfo();
        if (TextUtils.isEmpty(mobile) && userInfo != null) {
            mobile = userInfo.getMobileNumber();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_phone_captcha_pwd;
    }

    /**
     * Sends the reset captcha to the encrypted bound phone. On success the tip shows the masked
     * number and the button starts its countdown. On failure only the server message is shown.
     */
    private void sendCaptcha() {
        SdkRequestHelper.sendResetPwdCaptcha(CredentialHelper.encrypt(mobile), new InnerCallback<Response>() {
            @Override
            public void onSuccess(Response data, String msg) {
                showTip(ResUtils.getString(R.string.q1_send_verification_success));
                tipText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_888888));
                tipText.setText(StringUtil.setTextColor(ResUtils.getString(R.string.q1_send_verification_for_phone)
                        + " " + StringUtil.getStarMobile(mobile)));
                // 60000 ms in 1000 ms steps gives 60 ticks before the button shows its label
                // again.
                new CaptchaCountdownTimer(getCaptchaButton, ResUtils.getString(R.string.q1_get_captcha), 60000L, 1000L).start();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                showTip(msg);
            }
        });
    }

    /**
     * Checks the input before any request: first empty, then a failed isNumber4 match, each with
     * its own tip. With no network it returns without sending anything.
     */
    private void submitCaptcha() {
        final String captcha = captchaInput.getText();
        if (TextUtils.isEmpty(captcha)) {
            showTip(ResUtils.getString(R.string.q1_enter_verification_code));
            return;
        }
        if (!MatcherUtils.isNumber4(captcha)) {
            showTip(ResUtils.getString(R.string.q1_enter_correct_verification_code));
            return;
        }
        if (!NetworkChecker.isAvailable()) {
            return;
        }
        // 7 is passed to the request as it stands. The returned account list is not read; only
        // success or failure decides what happens next.
        SdkRequestHelper.getRetrieveAccountsByCaptcha(CredentialHelper.encrypt(mobile), captcha, 7,
                new InnerCallback<List<RetrieveAccountEntity>>() {
                    @Override
                    public void onSuccess(List<RetrieveAccountEntity> data, String msg) {
                        // Jump type 3 (neither update nor first set) makes the next page reset
                        // the password with this captcha.
                        JumpBuilder builder = new JumpBuilder().build();
                        builder.captcha(captcha);
                        // The new builder carries only the captcha, the account, the jump type and
                        // fromType. Account and fromType come from the builder this dialog was
                        // opened with.
                        builder.account(jumpBuilder.getAccount());
                        builder.jumpType(3);
                        builder.fromType(jumpBuilder.getFromType());
                        SdkManager.getLoginNavigator().showOldPassSettingPassDialog(builder);
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        showTip(msg);
                    }
                });
    }

    @Override
    protected void initViews() {
        setTitleRes(R.string.q1_update_pass);
        setTitleBarVisible(true);
        setBackButtonVisible(false);
        captchaInput = findViewById(R.id.edit_code);
        getCaptchaButton = findViewById(R.id.btn_get_code);
        tipText = findViewById(R.id.tv_tip);
        captchaInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        // Runs only after the views are bound, because the success callback writes to tipText and
        // getCaptchaButton. This first send skips the debounce and network checks that the resend
        // button applies.
        sendCaptcha();
        setViewClickListener(R.id.iv_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackAction();
            }
        });
        setViewClickListener(R.id.btn_get_code, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resends are debounced and skipped when offline.
                if (AntiShakeUtils.isInvalidClick(v) || !NetworkChecker.isAvailable()) {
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
                submitCaptcha();
            }
        });
    }
}
