/*
 * Takes a new password and submits it in one of three ways, chosen by the jumpType from the
 * builder. Type 1 sends updatePassword with the stored old password, type 2 sends setPassword, and
 * any other value sends resetPassword with the current user's name and the code. Every success
 * reports, notifies the SDK UI when the flow came from the SDK, and logs in again with the new
 * password. That login refreshes the user, fires the change-password callback, saves the account
 * and closes the dialog. Failures report, show a toast and still notify, except for error 1004 on
 * the reset path, which opens the old-password-error screen.
 */
package com.q1.sdk.ui.updatepass;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.entity.JumpBuilder;
import com.q1.sdk.entity.LoginEntity;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.helper.CredentialHelper;
import com.q1.sdk.helper.NetworkChecker;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.SdkRequestHelper;
import com.q1.sdk.ui.BaseDialog;
import com.q1.sdk.utils.AntiShakeUtils;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.PasswordEditText;

public class OldPassSettingPassDialog extends BaseDialog {

    private TextView nextSetPassView;
    private PasswordEditText passwordInput;
    private JumpBuilder jumpBuilder;
    /**
     * jumpType, oldPass and captcha are copied from the builder once, in the constructor, and stay
     * fixed while the dialog is open.
     */
    private int jumpType;
    private String oldPass;
    private String captcha;

    public OldPassSettingPassDialog(JumpBuilder builder) {
        this.jumpBuilder = builder;
        this.jumpType = builder.getJumpType();
        this.oldPass = builder.getOldPass();
        this.captcha = builder.getCaptcha();
        Q1LogUtils.d("jumpBuilder:" + jumpBuilder.toString());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_set_pwd;
    }

    /**
     * Also calls notifyPasswordUpdated, so the SDK UI hears back on failure as well as on success.
     */
    private void showUpdateFailure(String message, int errorCode) {
        ReportHelper.report(ReportConstants.REQUEST_UPDATE_OLD_PWD_FAILED,
                ReportHelper.resultParams(message,
                        errorCode));
        Q1ToastUtils.showTips(message);
        notifyPasswordUpdated();
    }

    /**
     * Notifies before logging in again, so the SDK UI hears back even when reLogin returns early
     * or fails.
     */
    private void onUpdateSuccess(String message, String newPass) {
        ReportHelper.report(ReportConstants.REQUEST_UPDATE_OLD_PWD_SUC
                , ReportHelper.resultParams(message, 0));
        notifyPasswordUpdated();
        reLogin(newPass);
    }

    /**
     * Acts only when fromType equals UPDATE_PASS_FORM_SDK; any other origin gets no notice.
     */
    public void notifyPasswordUpdated() {
        if (jumpBuilder.getFromType() == CommConstants.UPDATE_PASS_FORM_SDK) {
            SdkManager.getSdkUiManager().onPasswordUpdated();
        }
    }

    /**
     * Returns quietly when no user is loaded. The user name comes from the user manager, not from
     * the builder, and both it and the new password are encrypted. User info is refreshed before
     * it is read, so the callback and saveAccount (called with 2) see the new login. A failed
     * login goes to onLoginResult with a null user, and the dialog stays open.
     */
    private void reLogin(final String newPass) {

        if (SdkManager.getUserManager().getUserInfo() == null) {
            return;
        }

        SdkRequestHelper.loginByAccount(CredentialHelper.encrypt(SdkManager.getUserManager().getUserInfo().getUserName()), CredentialHelper.encrypt(newPass),
                new InnerCallback<LoginEntity>() {
                    @Override
                    public void onSuccess(LoginEntity entity, String message) {
                        SdkManager.getUserManager().refreshUserInfo(entity);
                        UserInfo userInfo = SdkManager.getUserManager().getUserInfo();
                        CallbackManager.getInstance().onChangPasswordLoginResult(
                                0, userInfo,
                                ResUtils.getString(R.string.q1_login_response_success));
                        SdkManager.getAccountStore().saveAccount(userInfo.getUserName(), newPass,
                                2, userInfo);
                        onCloseAction();
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        CallbackManager.getInstance().onLoginResult(
                                errorCode, null, message);
                    }
                });
    }

    private boolean checkPassword() {
        String pass = passwordInput.getText();
        // For non-empty text, isEmpty is false, so matchPass is never called and
        // StringUtil.checkPwd alone decides. For empty text, matchPass is called: if it returns
        // false the else branch shows the tip, and otherwise checkPwd decides. Every rejection
        // shows the same q1_six_sixteen tip.
        if (!(TextUtils.isEmpty(pass) && !MatcherUtils.matchPass(pass))) {
            if (!StringUtil.checkPwd(pass)) {
                showTip(ResUtils.getString(R.string.q1_six_sixteen));
                return false;
            }
        } else {
            showTip(ResUtils.getString(R.string.q1_six_sixteen));
            return false;
        }
        return true;
    }

    private void submitPassword() {

        // Read before checkPassword, from the same field that it checks.
        final String newPass = passwordInput.getText();

        if (!checkPassword()) {
            return;
        }

        if (!NetworkChecker.isAvailable()) {
            return;
        }
        Q1LogUtils.d("jumpBuilder:" + jumpBuilder.toString());
        if (jumpType == 1) {
            // oldPass is sent as it came from the builder, without going through CredentialHelper
            // here; only newPass is encrypted.
            SdkRequestHelper.updatePassword(oldPass,
                    CredentialHelper.encrypt(newPass),
                    new InnerCallback<String>() {
                        @Override
                        public void onSuccess(String data, String message) {
                            onUpdateSuccess(message, newPass);
                        }

                        @Override
                        public void onFailure(int errorCode, String message) {
                            showUpdateFailure(message, errorCode);
                        }
                    });
        } else if (jumpType == 2) {
            SdkRequestHelper.setPassword(CredentialHelper.encrypt(newPass), new InnerCallback<String>() {
                @Override
                public void onSuccess(String data, String message) {
                    onUpdateSuccess(message, newPass);
                }

                @Override
                public void onFailure(int errorCode, String message) {
                    showUpdateFailure(message, errorCode);
                }
            });
        } else {
            // The reset path needs a loaded user for its name and returns with no tip if there is
            // none.
            final UserInfo userInfo = SdkManager.getUserManager().getUserInfo();
            if (userInfo == null) {

                return;
            }

            SdkRequestHelper.resetPassword(CredentialHelper.encrypt(userInfo.getUserName()),
                    CredentialHelper.encrypt(newPass), captcha,
                    new InnerCallback<String>() {
                        @Override
                        public void onSuccess(String data, String message) {
                            onUpdateSuccess(message, newPass);
                        }

                        @Override
                        public void onFailure(int errorCode, String message) {
                            // On 1004 the old-password-error screen opens with the same jumpType
                            // and account, and nothing is reported, toasted or notified. Any other
                            // code goes through showUpdateFailure.
                            if (errorCode == 1004) {
                                JumpBuilder builder = new JumpBuilder().build();
                                builder.jumpType(jumpBuilder.getJumpType());
                                builder.account(jumpBuilder.getAccount());
                                SdkManager.getNavigator().showOldPassError(builder);
                            } else {
                                showUpdateFailure(message, errorCode);
                            }
                        }
                    });
        }
    }

    @Override
    protected void initViews() {
        setTitleRes(R.string.q1_update_pass);
        setTitleBarVisible(true);
        ReportHelper.reportEvent(ReportConstants.SHOW_CHANGE_PWD_UI);
        passwordInput = findViewById(R.id.edit_pass);
        nextSetPassView = findViewById(R.id.tv_next_setpass);
        // The next-set-pass link is always hidden in this dialog.
        nextSetPassView.setVisibility(View.GONE);
        passwordInput.init();
        passwordInput.setHint(ResUtils.getString(R.string.q1_update_old_pass_tip));
        // Taps are filtered by AntiShakeUtils before the click is reported and submitted.
        findViewById(R.id.btn_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                ReportHelper.reportEvent(ReportConstants.CHANGE_PWD_CLICK_CONFIRM);
                submitPassword();
            }
        });
    }

}
