package com.q1.sdk.ui;

import android.view.View;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.callback.DefaultBindAccountCallback;
import com.q1.sdk.helper.CredentialHelper;
import com.q1.sdk.helper.NetworkChecker;
import com.q1.sdk.helper.SdkRequestHelper;
import com.q1.sdk.utils.AntiShakeUtils;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.widget.PasswordEditText;

/**
 * Binds the visitor to an account without a bound phone by that account's password.
 */
public class BindByPasswordDialog extends BaseDialog {

    private String account;
    /**
     * The jump type of the binding flow, passed on by BindingAccountDialog (ViewManager calls the
     * parameter unbind).
     */
    private int jumpType;
    private PasswordEditText passwordEdit;

    public BindByPasswordDialog(String account, int jumpType) {
        this.account = account;
        this.jumpType = jumpType;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_bind_by_password;
    }

    @Override
    protected void initViews() {
        setTitleRes(R.string.q1_text_bind_account);
        setTitleBarVisible(true);
        setCloseVisible(false);
        ((TextView) findViewById(R.id.tv_account)).setText(account);
        passwordEdit = findViewById(R.id.edit_pass);
        passwordEdit.init();
        passwordEdit.setHint(ResUtils.getString(R.string.q1_enter_pass));
        setViewClickListener(R.id.btn_bind, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that AntiShakeUtils rejects is dropped, so rapid taps do not send the bind
                // request twice.
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                bind();
            }
        });
    }

    /**
     * Checks run in order before any request: a password that fails matchPass31 shows the
     * enter-password tip, and with no network the tap does nothing. Account and password are both
     * sent encrypted.
     */
    private void bind() {
        String pass = passwordEdit.getText();
        // Existing accounts may have passwords of 4 to 31 characters.
        if (!MatcherUtils.matchPass31(pass)) {
            showTip(ResUtils.getString(R.string.q1_enter_pass));
            return;
        }
        if (!NetworkChecker.isAvailable()) {
            return;
        }
        // jumpType is passed through unchanged from the page that opened this one.
        SdkRequestHelper.bindAccountByPassword(CredentialHelper.encrypt(account), CredentialHelper.encrypt(pass),
                new DefaultBindAccountCallback(1, jumpType));
    }
}
