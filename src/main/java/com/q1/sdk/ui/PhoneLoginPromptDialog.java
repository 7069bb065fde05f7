/*
 * Small prompt whose tip text is chosen by a type code passed at construction. initView reads
 * needAccountLogin once. That value picks both the button label and tip set and where the confirm
 * button leads: account login through showLogin(2), or the account center through
 * showAccountCenter(2, 0). Types 2 and 3 each have a tip in both sets; any other type leaves the
 * layout's own tip text.
 */
package com.q1.sdk.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.manager.LoginNavigator;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.ResUtils;

/**
 * 手机号登录/绑定提示弹窗
 */

public class PhoneLoginPromptDialog extends BaseSmallDialog {
    private Button confirmButton;
    private TextView tipText;
    /**
     * Only the values 2 and 3 change the tip text.
     */
    private int promptType;
    //登录跳转
    private LoginNavigator accountNavigator;

    public PhoneLoginPromptDialog(int promptType) {
        this.promptType = promptType;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_prompt;
    }

    /**
     * 以字符串形式获取本地化的string
     *
     * @param id 字符串ID
     */
    private String getResString(int id) {
        return ResUtils.getString(id);
    }

    @Override
    protected void initView() {
        setTitleRes(R.string.q1_tip);
        setCloseVisible(false);
        setBackButtonVisible(true);

        accountNavigator = SdkManager.getLoginNavigator();
        tipText = findViewById(R.id.tv_tip);
        confirmButton = findViewById(R.id.btn_ok);

        // Captured once as a final local, so the click target matches the tip chosen at init even
        // if the config changes later.
        final boolean needAccountLogin = SdkManager.getConfigManager().needAccountLogin();
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prompt closes before navigating, so it is not left under the next page.
                close();
                Q1LogUtils.e("needAccountLogin:" + needAccountLogin);
                if (needAccountLogin) {
                    accountNavigator.showLogin(2);
                } else {
                    //打开个人中心
                    SdkManager.getLoginNavigator().showAccountCenter(2, 0);
                }
            }
        });
        if (needAccountLogin) {
            showAccountTips();
        } else {
            showAccountCenterTips();
        }
    }

    private void showAccountTips() {
        confirmButton.setText(ResUtils.getString(R.string.q1_go_account));
        // Two separate ifs on one value; at most one can match.
        if (promptType == 2) {
            setTipText(getResString(R.string.q1_login_not_bind_phone));
        }
        if (promptType == 3) {
            setTipText(getResString(R.string.q1_login_bind_phone_different_jump));
        }
    }

    private void setTipText(String tip) {
        tipText.setText(tip);
    }

    private void showAccountCenterTips() {
        confirmButton.setText(ResUtils.getString(R.string.q1_go_account_center));
        if (promptType == 2) {
            setTipText(getResString(R.string.q1_login_not_bind_phone_jump));
        }
        if (promptType == 3) {
            setTipText(getResString(R.string.q1_login_bind_phone_different));
        }
    }
}
