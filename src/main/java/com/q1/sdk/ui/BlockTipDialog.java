package com.q1.sdk.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.manager.SdkManager;

/**
 * 账号被封禁提示：确认后退出当前账号并回到登录
 */
public class BlockTipDialog extends BaseDialog {

    private UserInfo userInfo;

    public BlockTipDialog(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_block_tip;
    }

    @Override
    protected void initViews() {
        setTitleRes(R.string.q1_tip);
        setTitleBarVisible(true);
        // Back and close are hidden, so confirm is the only button.
        setBackButtonVisible(false);
        setCloseVisible(false);
        // Without a server message the layout's own text stays.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getIdCardLockedMsg())) {
            ((TextView) findViewById(R.id.tv_content)).setText(userInfo.getIdCardLockedMsg());
        }
        setViewClickListener(R.id.btn_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order matters: the account is logged out first, then this dialog closes,
                // then login opens from the logged-out state.
                Q1Sdk.getInstance().logout();
                onCloseAction();
                SdkManager.getLoginNavigator().login();
            }
        });
    }
}
