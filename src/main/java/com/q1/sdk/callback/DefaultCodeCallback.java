/*
 * Handles the reply to a request for a verification code. On success it starts a 60-second
 * countdown on the get-code button, shows which phone the code went to, and reports a success
 * event. On failure it shows the tip and reports a failure event. Both paths first run
 * splitMessage, which sets tipMessage and codeNumber, and the reports that follow read those
 * fields. captchaType picks the report action, and for type 1 the optional go-text view is shown
 * when the config allows it and codeNumber is -1.
 */
package com.q1.sdk.callback;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.helper.CaptchaCountdownTimer;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.ReportParamsBuilder;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;

import java.util.HashMap;

public class DefaultCodeCallback implements InnerCallback<String> {
    private Button mBtnGetcode;
    private TextView mTextView;
    private TextView mTvGoText;
    private int captchaType;
    /**
     * Stays -1 unless the four-argument int constructor sets it; only the value 111 changes the
     * text that onFailure shows.
     */
    private int jumpType = -1;
    /**
     * Set by splitMessage to the part before the first "@@@"; if splitting throws, it keeps the
     * value from the previous response.
     */
    private String tipMessage;
    private String codeNumber;
    /**
     * A new timer is created on every onSuccess; the field is public so callers can reach the
     * running one.
     */
    public CaptchaCountdownTimer mCountDownTimerUtils;

    /**
     * Read once when the callback is built and used only to resolve colour resources.
     */
    public Context mContext = Q1Sdk.getInstance().getContext();

    public DefaultCodeCallback(int type, Button btn, TextView tv) {
        mBtnGetcode = btn;
        mTextView = tv;
        captchaType = type;
    }

    public DefaultCodeCallback(int type, Button btn, TextView tv, int jumpType) {
        mBtnGetcode = btn;
        mTextView = tv;
        captchaType = type;
        this.jumpType = jumpType;
    }

    /**
     * Only this constructor sets the view that type 1 results may make visible.
     */
    public DefaultCodeCallback(int type, Button btn, TextView tv, TextView tvGo) {
        mBtnGetcode = btn;
        mTextView = tv;
        captchaType = type;
        mTvGoText = tvGo;
    }

    private void setTextView(String message) {
        if (mTextView != null) {
            mTextView.setText(message);
        }
    }

    // message format: tip@@@code
    private void splitMessage(String msg) {
        try {
            // For "Too many requests@@@-1" this gives tipMessage "Too many requests" and
            // codeNumber "-1". With no separator, or with "tip@@@" (the trailing empty part is
            // dropped), codeNumber becomes "". A null msg throws inside the try, and both fields
            // keep their earlier values.
            String[] message = msg.split("@@@");
            if (message.length > 0) {
                tipMessage = message[0];
                codeNumber = message.length > 1 ? message[1] : "";
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sends one report event carrying the tip, the result code and the code number taken from the
     * split response.
     */
    private void track(String action, String msg, int code, String codeNumber) {
        HashMap<String, Object> params = ReportParamsBuilder.create()
                .put(ReportConstants.MSG, msg)
                .put(ReportConstants.RESULT_CODE, code)
                .put(ReportConstants.CODE_NUMBER, codeNumber).build();
        ReportHelper.report(action, params);
    }

    @Override
    public void onFailure(int errorCode, String resMsg) {
        Q1LogUtils.d("get code failure:" + resMsg + "errorCode:" + errorCode);

        // Must run before the reports below, because they read tipMessage and codeNumber.
        splitMessage(resMsg);

        if (captchaType == 3) {
            track(ReportConstants.REQUEST_BIND_ACCOUNT_GETECAPTCHA_FAILED, tipMessage, errorCode, codeNumber);
        }

        if (captchaType == 5) {
            // A stored flag, false when never set, decides whether a type 5 failure counts as an
            // upgrade bind or a plain bind.
            if (SpUtils.getBoolean("q1_visitor_bind_phone", false)) {
                track(ReportConstants.REQUEST_UPGRADE_BIND_CAPTCHA_FAILED, tipMessage, errorCode, codeNumber);
            } else {
                track(ReportConstants.REQUEST_BIND_GET_CAPTCHA_FAILED, tipMessage, errorCode, codeNumber);
            }
        }

        if (captchaType == 4) {
            track(ReportConstants.REQUEST_FINDPW_CAPTCHA_FAILED, tipMessage, errorCode, codeNumber);
        }

        if (captchaType == 1) {
            track(ReportConstants.REQUEST_PHONE_CAPTCHA_FAILED, tipMessage, errorCode, codeNumber);

            // The go-text view appears only when the config enables it and the code number is
            // exactly -1, as in "tip@@@-1".
            if (SdkManager.getConfig().isShowGoText() && !TextUtils.isEmpty(codeNumber) && Integer.parseInt(codeNumber) == -1) {
                if (mTvGoText != null) {
                    mTvGoText.setVisibility(View.VISIBLE);
                }
            }
        }

        // Reporting happens before this check, so an empty tip is still tracked but nothing is
        // shown.
        if (TextUtils.isEmpty(tipMessage)) {
            return;
        }

        // With jump type 111 and error 1002, a help string replaces the server tip.
        if (jumpType == 111 && errorCode == 1002) {
            mTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_bc9600));
            setTextView(ResUtils.getString(R.string.q1_help));
        } else {
            // Without a text view, the tip falls back to a toast.
            if (mTextView != null) {
                mTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_bc9600));
                setTextView(tipMessage);
            } else {
                Q1ToastUtils.showTips(tipMessage);
            }
        }
    }

    @Override
    public void onSuccess(String phone, String data) {
        Q1LogUtils.d("get code success:" + data);

        splitMessage(data);

        // Counts down 60 000 ms in 1 000 ms ticks (60 ticks) on the button, with the get-captcha
        // string passed to the timer.
        mCountDownTimerUtils = new CaptchaCountdownTimer(mBtnGetcode, ResUtils.getString(R.string.q1_get_captcha), 60 * 1000, 1 * 1000);
        mCountDownTimerUtils.start();

        if (captchaType == 1) {
            if (SdkManager.getConfig().isShowGoText()) {
                if (!TextUtils.isEmpty(codeNumber) && Integer.parseInt(codeNumber) == -1) {
                    if (mTvGoText != null) {
                        mTvGoText.setVisibility(View.VISIBLE);
                    }
                }
            }

            track(ReportConstants.REQUEST_PHONE_CAPTCHA_SUC, ResUtils.getString(R.string.q1_send_verification_success), 0, codeNumber);
        }

        // The phone argument is appended after the sent-to string, and the result passes through
        // StringUtil.setTextColor before display.
        String text = ResUtils.getString(R.string.q1_send_verification_for_phone) + " " + phone;
        if (mTextView != null) {
            mTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_888888));
            mTextView.setText(StringUtil.setTextColor(text));
        }
        // The toast shows on every success, whether or not a text view exists.
        Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_send_verification_success));

        if (captchaType == 3) {
            track(ReportConstants.REQUEST_BIND_ACCOUNT_GETECAPTCHA_SUC, ResUtils.getString(R.string.q1_send_verification_success), 0, codeNumber);
        }

        if (captchaType == 5) {
            if (SpUtils.getBoolean("q1_visitor_bind_phone", false)) {
                track(ReportConstants.REQUEST_UPGRADE_BIND_CAPTCHA_SUC, ResUtils.getString(R.string.q1_send_verification_success), 0, codeNumber);
            } else {
                track(ReportConstants.REQUEST_BIND_GET_CAPTCHA_SUC, ResUtils.getString(R.string.q1_send_verification_success), 0, codeNumber);
            }
        }

        if (captchaType == 4) {
            track(ReportConstants.REQUEST_FINDPW_CAPTCHA_SUC, ResUtils.getString(R.string.q1_send_verification_success), 0, codeNumber);
        }
    }
}
