/*
 * Shows the authentication tip with part of its text highlighted and records that the tip was
 * shown. Confirm opens the auth flow with 112 and closes this dialog. The help link opens the help
 * screen.
 */
package com.q1.sdk.ui;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.q1.sdk.R;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.ResUtils;

/**
 * 游戏认证提示对话框
 */
public class GameAuthTipDialog
    extends BaseSmallDialog {
    private TextView tipText;
    private Button confirmButton;

    @Override
    protected void initViews() {

        // 初始化视图
        tipText = findViewById(R.id.tv_tip);
        confirmButton = findViewById(R.id.btn_confirm);

        final ForegroundColorSpan foregroundColorSpan =
            new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_bc9600));
        tipText.setText(ResUtils.getString("q1_auth_tip"));
        SpannableStringBuilder builder = new SpannableStringBuilder(tipText.getText().toString());
        // Colours the characters at indexes 12 to 15; end index 16 is exclusive. The tip string
        // must be at least 16 characters long, or setSpan throws IndexOutOfBoundsException.
        builder.setSpan(foregroundColorSpan, 12, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipText.setText(builder);
        // The shown status is saved as soon as the views are set up, before the user taps
        // anything.
        Q1SpUtils.saveAuthTipStatus(true);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkManager.getLoginNavigator().showAuth(112);
                close();
            }
        });
        setViewClickListener(R.id.tv_help, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkManager.getLoginNavigator().showHelp();
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_game_auth_tip;
    }
}
