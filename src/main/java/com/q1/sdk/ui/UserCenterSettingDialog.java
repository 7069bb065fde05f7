/*
 * Settings page of the user center with a single row; tapping it opens the account settings web
 * page for the current session in WebActivity. The back arrow and key handling both go through the
 * base dialog's back action.
 */
package com.q1.sdk.ui;

import android.view.View;
import android.widget.RelativeLayout;

import com.q1.sdk.R;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.webview.WebActivity;

public class UserCenterSettingDialog extends BaseDialog {

    public static final String TAG = UserCenterSettingDialog.class.getSimpleName();


    private RelativeLayout settingLayout;

    @Override
    protected void initViews() {
        initFullScreen();
        setTitleBarVisible(true);
        setBackButtonVisible(false);
        setTitleRes(R.string.q1_setting);
        settingLayout = findViewById(R.id.rl_setting);

        //返回事件
        if (getTitleView() != null) {
            getTitleView().setOnBackClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackAction();
                }
            });
        }

        bindKeyListener();

        settingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The session is appended directly to the configured URL, so that URL must already
                // end where a session value belongs, such as after a query key.
                String accountUrl = SdkManager.getConfigManager().getAccountSettingUrl() + SdkManager.getUserManager().getSession();
                WebActivity.start(Q1Sdk.getInstance().getActivity(), accountUrl, true, 2);
            }
        });

        // 阻断点击事件
        findViewById(R.id.ly_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 阻断事件
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_setting;
    }

}
