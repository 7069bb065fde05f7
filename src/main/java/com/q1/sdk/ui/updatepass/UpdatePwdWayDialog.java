package com.q1.sdk.ui.updatepass;

import android.view.View;

import com.q1.sdk.R;
import com.q1.sdk.entity.JumpBuilder;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.ui.BaseDialog;
import com.q1.sdk.utils.AntiShakeUtils;

/**
 * Lets a user with both a password and a bound phone choose how to prove identity before the new
 * password: the old password, or a captcha to the phone.
 */
public class UpdatePwdWayDialog extends BaseDialog {

    private JumpBuilder jumpBuilder;

    /**
     * The same builder goes unchanged to whichever page the user picks, so its account and
     * fromType reach the next step.
     */
    public UpdatePwdWayDialog(JumpBuilder jumpBuilder) {
        this.jumpBuilder = jumpBuilder;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_update_pwd_way;
    }

    @Override
    protected void initViews() {
        setTitleRes(R.string.q1_update_pass);
        setTitleBarVisible(true);
        // Each choice is debounced per button. The two buttons have different ids, so tapping one
        // right after the other is not filtered.
        findViewById(R.id.btn_update_by_old_pass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                SdkManager.getLoginNavigator().showOldPasswordDialog(jumpBuilder);
            }
        });
        findViewById(R.id.btn_update_by_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                SdkManager.getLoginNavigator().showUpdatePwdGetCaptchaDialog(jumpBuilder);
            }
        });
    }
}
