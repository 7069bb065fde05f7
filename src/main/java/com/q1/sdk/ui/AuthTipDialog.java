/*
 * Small dialog that shows either a caller-given message or the default authentication tip, and
 * closes on confirm. Only the default path highlights part of the text and records in Q1SpUtils
 * that the tip was shown, which AuthenticationDialog checks before opening it again.
 */
package com.q1.sdk.ui;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.q1.sdk.R;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.ResUtils;

public class AuthTipDialog extends BaseSmallDialog {

    private Button confirmButton;
    private TextView tipText;
    /**
     * Empty by default, which makes initView pick the default tip.
     */
    private String tipMessage = "";

    public AuthTipDialog() {
    }

    public AuthTipDialog(String tipMessage) {
        this.tipMessage = tipMessage;
    }

    @Override
    protected void initView() {

        tipText = findViewById(R.id.tv_tip);
        confirmButton = findViewById(R.id.btn_confirm);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_bc9600));

        if (TextUtils.isEmpty(tipMessage)) {

            tipText.setText(ResUtils.getString("q1_auth_tip"));

            SpannableStringBuilder ssb = new SpannableStringBuilder(tipText.getText().toString());
            // Colours characters 12 through 15 of the resource text; SpannableStringBuilder throws
            // if that string is shorter than 16 characters.
            ssb.setSpan(colorSpan, 12, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tipText.setText(ssb);

            Q1SpUtils.saveAuthTipStatus(true);
        } else {
            tipText.setText(tipMessage);
        }

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_auth_tip;
    }

}
