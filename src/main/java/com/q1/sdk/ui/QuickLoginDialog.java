package com.q1.sdk.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.q1.sdk.R;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.helper.NetworkChecker;
import com.q1.sdk.manager.ConfigManager;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.widget.ProtocolTextView;

/**
 * 本机号码一键登录页（登录类型3），登录本身交给一键登录管理
 */
public class QuickLoginDialog extends BaseDialog {

    private CheckBox agreeCheckBox;
    private boolean agreementRequired;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_quick_login;
    }

    @Override
    protected void initViews() {
        ConfigManager config = SdkManager.getConfigManager();
        setTitleBarVisible(true);
        setBackButtonVisible(false);
        setCloseVisible(config.isShowCloseButton());
        setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing reports code 1000 with no data and a cancel message, then closes the
                // page.
                CallbackManager.getInstance().onLoginResult(1000, null, ResUtils.getString(R.string.q1_login_response_cancal));
                onCloseAction();
            }
        });

        // When no check is required, the agreement row is hidden and login never looks at the box.
        agreementRequired = config.isPolicyCheckRequired();
        findViewById(R.id.rl_protocol).setVisibility(agreementRequired ? View.VISIBLE : View.GONE);
        agreeCheckBox = findViewById(R.id.checkbox_agree);
        // The box starts from the stored agreement, and every change is written back, so the next
        // page sees the same choice.
        agreeCheckBox.setChecked(Q1SpUtils.hasPolicy());
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Q1SpUtils.savePolicy(isChecked);
            }
        });
        ((ProtocolTextView) findViewById(R.id.tv_protocol)).setCheckBox(agreeCheckBox);

        setViewClickListener(R.id.btn_quick_login, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agreement is checked before the network, so an unchecked box always shows the
                // tip, even offline.
                if (agreementRequired && !agreeCheckBox.isChecked()) {
                    showTip(ResUtils.getString(R.string.q1_user_agreement));
                    return;
                }
                if (!NetworkChecker.isAvailable()) {
                    return;
                }
                // From here the one-key flow and its result belong to the quick-login manager.
                SdkManager.getQuickLoginManager().showOneKeyLogin();
            }
        });
        setViewClickListener(R.id.tv_phone_login, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkManager.getLoginNavigator().showPhoneLogin();
            }
        });
        setViewClickListener(R.id.tv_other_login, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkManager.getLoginNavigator().showOtherLogin();
            }
        });
    }
}
