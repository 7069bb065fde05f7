package com.q1.sdk.ui;

import android.text.TextUtils;
import android.view.View;

import com.q1.sdk.R;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.helper.CredentialHelper;
import com.q1.sdk.helper.JumpTracker;
import com.q1.sdk.helper.NetworkChecker;
import com.q1.sdk.helper.SdkRequestHelper;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.utils.AntiShakeUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.widget.LineEditText;

/**
 * A visitor names an existing account to bind to. An account with a bound phone is confirmed by
 * a captcha to that phone, any other by its password. Back returns to the page that opened this
 * one, which keeps the cancel behaviour of the jump type.
 */
public class BindingAccountDialog extends BaseDialog {

    private int jumpType;
    private LineEditText accountEdit;

    public BindingAccountDialog(int jumpType) {
        this.jumpType = jumpType;
        // The jump type is recorded in JumpTracker when the page is constructed, before the user
        // enters anything.
        JumpTracker.getInstance().setJumpType(jumpType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_binding_account;
    }

    @Override
    protected void initViews() {
        setTitleRes(R.string.q1_text_bind_account);
        setTitleBarVisible(true);
        setCloseVisible(false);
        accountEdit = findViewById(R.id.edit_account);
        setViewClickListener(R.id.btn_next, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                next();
            }
        });
    }

    /**
     * An empty account only shows a tip, and with no network nothing happens. Otherwise the
     * encrypted account is looked up, and the answer decides which of the two bind pages opens.
     */
    private void next() {
        final String account = accountEdit.getText();
        if (TextUtils.isEmpty(account)) {
            showTip(ResUtils.getString(R.string.q1_enter_account));
            return;
        }
        if (!NetworkChecker.isAvailable()) {
            return;
        }
        // The result is the phone bound to the account, empty when it has none.
        SdkRequestHelper.checkBinding(CredentialHelper.encrypt(account), new InnerCallback<String>() {
            @Override
            public void onSuccess(String mobile, String msg) {
                // Only whether a phone exists is logged, not the phone itself.
                Q1LogUtils.d("checkBinding account:" + account + ",hasMobile:" + !TextUtils.isEmpty(mobile));
                // The phone goes to the captcha page; the plain account and the jump type go to
                // either page unchanged.
                if (!TextUtils.isEmpty(mobile)) {
                    SdkManager.getLoginNavigator().showBindByCaptchaDialog(mobile, account, jumpType);
                } else {
                    SdkManager.getLoginNavigator().showBindByPasswordDialog(account, jumpType);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // A failed lookup only shows the server message and leaves this page open for
                // another try.
                showTip(msg);
            }
        });
    }
}
