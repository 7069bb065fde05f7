/*
 * Shows the anti-addiction notice whose text comes from the AddictionEntity passed in, and turns
 * its confirm button into an exit path. When the dialog attaches, initView stops the
 * AddictionManager schedule and reads the current user. A visitor whose upgrade is enabled in
 * metadata is sent to navigator dialog 117. Everyone else is logged out, and the app exits after a
 * one-second pause.
 */
package com.q1.sdk.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.entity.AddictionEntity;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.helper.AddictionManager;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.ResUtils;

public class AddictionDialog extends BaseDialog {

    private Button confirmButton;
    private UserInfo userInfo;
    private AddictionEntity addictionEntity;

    public AddictionDialog(AddictionEntity addictionEntity) {
        this.addictionEntity = addictionEntity;
    }

    @Override
    protected void initView() {

        setTitleText(ResUtils.getString(R.string.q1_tip));
        setCloseVisible(false);
        setBackButtonVisible(false);

        // Stopping the schedule keeps further reminders from firing while this notice is up; the
        // click path stops it again before exiting.
        AddictionManager.getInstance().stopSchedule();
        userInfo = SdkManager.getUserManager().getUserInfo();
        // 内容
        TextView contentText = findViewById(ResUtils.getId("tv_content"));
        confirmButton = findViewById(ResUtils.getId("btn_confirm"));

        //判断游客是否开放升级权限
        if (userInfo.isVisitor() && Q1MetaUtils.isVisitorUpgrade()) {
            confirmButton.setText(ResUtils.getString(R.string.q1_trial_upgrade));
        }

        // With no entity, the content text stays as laid out and the confirm button gets no
        // listener.
        if (addictionEntity == null) {
            return;
        }

        contentText.setText(addictionEntity.getMsg());

        // 设置点击“ 确 定 ” 监听事件
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ReportHelper.reportEvent(ReportConstants.PREVENT_ADDICTION_USER_ENSURE_EXIT);

                // 判断是否是游客帐号 并且游客帐号开放升级
                if (userInfo.isVisitor() && Q1MetaUtils.isVisitorUpgrade()) {
                    SdkManager.getNavigator().showDialog(117);
                    return;
                }

                Q1Sdk.getInstance().logout();

                // The sleep runs on the thread delivering the click, after logout and before the
                // rest flags are cleared; any exception skips the remaining steps silently.
                try {
                    Thread.sleep(1000);
                    AddictionManager.getInstance().stopSchedule();

                    AddictionManager.getInstance().clearRestFlags();
                    SdkManager.getSystemHelper().exitApp();
                } catch (Exception ignored) {
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_addiction;
    }

}
