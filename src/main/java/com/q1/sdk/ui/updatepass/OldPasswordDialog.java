package com.q1.sdk.ui.updatepass;

import android.text.TextUtils;
import android.view.View;

import com.q1.sdk.R;
import com.q1.sdk.entity.JumpBuilder;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.ui.BaseDialog;
import com.q1.sdk.utils.AntiShakeUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.widget.PasswordEditText;

/**
 * Asks for the current password, then opens the new-password page in update mode (jump type 1)
 * with it. The old password stays plain: the update request sends it as entered.
 */
public class OldPasswordDialog extends BaseDialog {

    private JumpBuilder jumpBuilder;
    private PasswordEditText passwordInput;

    public OldPasswordDialog(JumpBuilder jumpBuilder) {
        this.jumpBuilder = jumpBuilder;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_set_pwd;
    }

    @Override
    protected void initViews() {
        setTitleRes(R.string.q1_update_pass);
        setTitleBarVisible(true);
        // The shared layout's next-step text has no use on this page.
        findViewById(R.id.tv_next_setpass).setVisibility(View.GONE);
        passwordInput = findViewById(R.id.edit_pass);
        passwordInput.init();
        passwordInput.setHint(ResUtils.getString(R.string.q1_enter_pass));
        findViewById(R.id.btn_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                String oldPass = passwordInput.getText();
                // Only emptiness is checked here; whether the password is right is left to the
                // update request.
                if (TextUtils.isEmpty(oldPass)) {
                    showTip(ResUtils.getString(R.string.q1_enter_pass));
                    return;
                }
                // The copy keeps account and from type.
                SdkManager.getLoginNavigator().showOldPassSettingPassDialog(
                        new JumpBuilder(jumpBuilder).jumpType(1).oldPass(oldPass));
            }
        });
    }
}
