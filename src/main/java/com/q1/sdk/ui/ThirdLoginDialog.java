package com.q1.sdk.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.q1.sdk.R;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.helper.NetworkChecker;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.manager.ConfigManager;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.widget.ProtocolTextView;

/**
 * 第三方（微信/QQ）登录页
 */
public class ThirdLoginDialog extends BaseDialog {

    private CheckBox agreeCheckBox;
    private boolean agreementRequired;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_third_login;
    }

    @Override
    protected void initViews() {
        ConfigManager config = SdkManager.getConfigManager();
        setTitleBarVisible(true);
        setBackButtonVisible(false);
        // Whether the close button shows comes from the config.
        setCloseVisible(config.isShowCloseButton());
        setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing reports a cancelled login (code 1000) to the game before the dialog
                // closes.
                CallbackManager.getInstance().onLoginResult(1000, null, ResUtils.getString(R.string.q1_login_response_cancal));
                onCloseAction();
            }
        });

        // When not required, the protocol row is hidden and canLogin skips the agreement check.
        agreementRequired = config.isPolicyCheckRequired();
        findViewById(R.id.rl_protocol).setVisibility(agreementRequired ? View.VISIBLE : View.GONE);
        agreeCheckBox = findViewById(R.id.checkbox_agree);
        // The box starts from the saved agreement, and every change is saved, so the choice
        // carries over to other login screens.
        agreeCheckBox.setChecked(Q1SpUtils.hasPolicy());
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Q1SpUtils.savePolicy(isChecked);
            }
        });
        ((ProtocolTextView) findViewById(R.id.tv_protocol)).setCheckBox(agreeCheckBox);

        View wxIcon = findViewById(R.id.iv_wx);
        View qqIcon = findViewById(R.id.iv_qq);
        // Each login icon shows only when the config enables it.
        wxIcon.setVisibility(config.isWxLoginEnabled() ? View.VISIBLE : View.GONE);
        qqIcon.setVisibility(config.isQqLoginEnabled() ? View.VISIBLE : View.GONE);
        wxIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both icons go through canLogin, so the agreement and network rules match.
                if (!canLogin()) {
                    return;
                }
                ReportHelper.report(ReportConstants.OTHER_CLICK_WX_LOGIN);
                SdkManager.getThirdLoginManager().loginByWechat();
            }
        });
        qqIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canLogin()) {
                    return;
                }
                ReportHelper.report(ReportConstants.OTHER_CLICK_QQ_LOGIN);
                SdkManager.getThirdLoginManager().loginByQq(0);
            }
        });
        setViewClickListener(R.id.tv_other_login, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching screens needs neither the agreement nor the network.
                SdkManager.getLoginNavigator().showOtherLogin();
            }
        });
    }

    /**
     * The agreement is checked before the network, so the agreement tip shows even offline.
     */
    private boolean canLogin() {
        if (agreementRequired && !agreeCheckBox.isChecked()) {
            showTip(ResUtils.getString(R.string.q1_user_agreement));
            return false;
        }
        return NetworkChecker.isAvailable();
    }
}
