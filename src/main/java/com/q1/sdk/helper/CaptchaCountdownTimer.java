package com.q1.sdk.helper;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮倒计时: 计时中按钮不可点并显示剩余秒数, 结束后恢复文字并可点击
 */
public class CaptchaCountdownTimer extends CountDownTimer {

    private final TextView mButton;
    private final String mText;

    public CaptchaCountdownTimer(TextView button, String text, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mButton = button;
        mText = text;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mButton.setEnabled(false);
        mButton.setClickable(false);
        // Rounds up so the label never reads 0s while time remains: 1500 ms left gives (1500 +
        // 999) / 1000 = 2s.
        mButton.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        // Puts back the label passed to the constructor, replacing the last seconds value.
        mButton.setText(mText);
        mButton.setEnabled(true);
        mButton.setClickable(true);
    }
}
