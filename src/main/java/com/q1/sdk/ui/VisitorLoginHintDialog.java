/*
 * Upgrade prompt for guest accounts. What it reports and what cancel does depend on the jump type
 * given to the constructor. The constructor stores the type in JumpTracker before any view exists.
 * Both bind buttons pass the same type on to the navigator, so the next screen knows where the
 * flow started.
 */
package com.q1.sdk.ui;

import android.view.View;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.manager.LoginNavigator;
import com.q1.sdk.helper.JumpTracker;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.ResUtils;

public class VisitorLoginHintDialog extends BaseDialog {
    private LoginNavigator navigator;
    private TextView cancelView;
    /**
     * Defaults to 115, but the only constructor always overwrites it.
     */
    private int jumpType = 115;

    public VisitorLoginHintDialog(int jumpType) {
        super();
        this.jumpType = jumpType;
        Q1LogUtils.d("VisitorLoginHintDialog jumpType:" + this.jumpType);
        JumpTracker.getInstance().setJumpType(this.jumpType);
    }

    @Override
    protected void initViews() {
        setTitleRes(R.string.q1_guest_login);
        setTitleBarVisible(false);

        // Only 115, 116 and 117 report a show event; any other type, such as USER_CENTER_JUMP_UI,
        // shows nothing here.
        if (jumpType == 115) {
            ReportHelper.report(ReportConstants.SHOW_UPGRADE_UI);
        }
        if (jumpType == 116) {
            ReportHelper.report(ReportConstants.SHOW_UPGRADE_FROM_GAME_UI);
        }
        if (jumpType == 117) {
            ReportHelper.report(ReportConstants.SHOW_UPGRADE_FROM_ADDICTION_UI);
        }

        navigator = SdkManager.getLoginNavigator();
        cancelView = findViewById(R.id.tv_cancel);
        // Every type except 115 marks the visitor jump as coming from the game side.
        if (jumpType != 115) {
            CommConstants.setGameJumpVisitorState(true);
        }
        setViewClickListener(R.id.btn_binding_account, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.report(ReportConstants.UPGRADE_CLICK_BIND_ACCOUNT);
                navigator.showBindAccount(jumpType);
            }
        });
        setViewClickListener(R.id.btn_visitor_upgrade, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.report(ReportConstants.UPGRADE_CLICK_BIND_PHONE);
                navigator.showBindPhone(false, jumpType);
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.report(ReportConstants.UPGRADE_CLICK_NEXT_TIME);
                // Types 115, 116, USER_CENTER_JUMP_UI and 117 each have a cancel action. For any
                // other type, cancel only sends the report and the dialog stays open.
                if (jumpType == 115) {
                    // For 115 the login flow continues as a guest and this dialog is not closed
                    // here.
                    SdkManager.getLoginNavigator().continueVisitorLogin();
                    return;
                }
                if (jumpType == 116
                        || jumpType == CommConstants.USER_CENTER_JUMP_UI) {
                    onCloseAction();
                    return;
                }
                // 防沉迷中点击“退出游戏”：退出登录并退出游戏
                if (jumpType == 117) {
                    Q1Sdk.getInstance().logout();
                    onCloseAction();
                    SdkManager.getExitManager().exitApp();
                }
            }
        });
        // Only type 117 relabels cancel as exit game, matching the logout-and-exit branch in its
        // handler.
        if (jumpType == 117) {
            cancelView.setText(ResUtils.getString(R.string.q1_exit_game));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_visitor_login_hint;
    }
}
