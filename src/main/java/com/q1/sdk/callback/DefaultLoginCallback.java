/*
 * Completes a login request. Both result paths first settle the shared login state manager: finish
 * or complete when it is supported, reset otherwise. Failures with code 2 or 3 open the bind-phone
 * screen, other failures toast the message, and every failure then goes to
 * CallbackManager.onLoginResult, to reports chosen by loginType and reportType, and to the session
 * manager's failure report. Successes either refresh the stored user info, or finish the login
 * through the session manager or the random-account screen and then save the account. Builder
 * supplies the settings; the no-argument constructor leaves loginType and reportType at 0, so no
 * type-specific report fires.
 */
package com.q1.sdk.callback;

import android.text.TextUtils;

import com.q1.common.util.SpUtils;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.LoginEntity;
import com.q1.sdk.entity.RandomRegisterEntity;
import com.q1.sdk.manager.LoginNavigator;
import com.q1.sdk.login.LoginStateManager;
import com.q1.sdk.manager.SessionManager;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1ToastUtils;

import java.util.HashMap;

public class DefaultLoginCallback implements InnerCallback<LoginEntity> {

    /**
     * Taken from SdkManager once per callback; both result paths drive it near their start.
     */
    private LoginStateManager manager = SdkManager.getLoginStateManager();
    private String username;
    private String password;
    private int reportType;

    private int loginType;
    /**
     * Read once at construction, so a later change in support does not affect this callback.
     */
    boolean support = SdkManager.getLoginStateManager().isSupported();

    /**
     * Set from the builder's isAuth. When true, onSuccess only refreshes user info and skips the
     * login reports, navigation and account save.
     */
    private boolean isRefreshSession = false;
    private boolean isStorage = false;
    private boolean isVisitor = false;
    private boolean isUserCenter = false;

    public DefaultLoginCallback() {
        Q1LogUtils.d("login xxxxx:" + Q1SpUtils.getLoginType());
    }

    public DefaultLoginCallback(Builder builder) {
        this.username = builder.userName;
        this.password = builder.passWord;
        this.loginType = builder.loginType;
        this.reportType = builder.reportType;
        this.isRefreshSession = builder.isAuth;
        this.isStorage = builder.isStorage;
        this.isVisitor = builder.isVisitor;
        this.isUserCenter = builder.isUserCenter;
        // Builder.toString leaves out the password and isUserCenter, so neither appears in this
        // log line.
        Q1LogUtils.d("login builder:" + builder.toString());
    }

    private void setReport(String action, String errorMessage, int resultCode) {
        HashMap<String, Object> params = ReportHelper.resultParams(errorMessage, resultCode);
        ReportHelper.report(action, params);
    }

    @Override
    public void onFailure(int errorCode, String resMsg) {
        if (support) {
            manager.finish(false);
        } else {
            manager.reset();
        }
        LoginNavigator loginNavigator = SdkManager.getLoginNavigator();
        Q1LogUtils.d("login onFailure errorCode:" + errorCode + ",msg:" + resMsg + "，username：" + username);
        // 2: phone not bound, 3: bound phone mismatch
        if (errorCode == 2 || errorCode == 3) {
            // Stores the username as the account param and completes the state before the
            // bind-phone screen is shown with the error code.
            Q1Sdk.getInstance().putParam("account", username);
            manager.complete();
            // Code 2 sends both alert reports, code 3 only the mismatch one.
            if (errorCode == 2) {
                ReportHelper.report(ReportConstants.SHOW_NOBIND_PHONE_ALERT);
            }
            ReportHelper.report(ReportConstants.SHOW_MOBILE_DIFF_BINDPHONE_ALERT);
            loginNavigator.showBindPhone(errorCode);
        } else {
            if (!TextUtils.isEmpty(resMsg)) {
                Q1ToastUtils.showTips(resMsg);
            }
        }
        // Every failure, including the bind-phone cases, reaches the login result listener with a
        // null entity.
        CallbackManager.getInstance().onLoginResult(errorCode, null, resMsg);
        if (isRefreshSession) {
            setReport(ReportConstants.REQUEST_REFRESH_SESSION_FAILED, resMsg, errorCode);
        }

        // The checks are independent. For example, loginType 2 with reportType 2 sends the
        // upgrade-register report, then the account-login failure report, then the general failure
        // report.
        if (loginType == 3) {
            setReport(ReportConstants.REQUEST_ONE_KEY_LOGIN_FAILED, resMsg, errorCode);
        }
        if (loginType == 7) {
            setReport(ReportConstants.REQUEST_WX_LOGIN_FAILED, resMsg, errorCode);
        }
        if (loginType == 8) {
            setReport(ReportConstants.REQUEST_QQ_LOGIN_FAILED, resMsg, errorCode);
        }
        if (reportType == 2) {
            setReport(ReportConstants.REQUEST_UPGRADE_REGISTER_ACCOUNT_FAILED, resMsg, errorCode);
        }
        // reportType 1 counts as an account login whatever loginType is.
        if (loginType == 2 || reportType == 1) {
            setReport(ReportConstants.REQUEST_ACCOUNT_LOGIN_FAILED, resMsg, errorCode);
        }
        if (loginType == 1) {
            setReport(ReportConstants.REQUEST_PHONE_LOGIN_FAILED, resMsg, errorCode);
        }
        if (loginType == 4) {
            setReport(ReportConstants.REQUEST_VISITOR_LOGIN_FAILED, resMsg, errorCode);
        }

        // Sent on every failure, after any type-specific report.
        setReport(ReportConstants.Q1_USER_LOGIN_FAIL, resMsg, errorCode);

        SdkManager.getSessionManager().reportLoginFailure();

    }

    @Override
    public void onSuccess(LoginEntity entity, String msg) {
        SessionManager session = SdkManager.getSessionManager();
        // On every success, including refreshes, this clears the saved register account and the
        // edit-save flag and resets isBind.
        session.saveRegisterAccount("", "");
        SpUtils.putBoolean("q1_edit_save", false);
        Q1Sdk.getInstance().putParam("isBind", false);
        Q1LogUtils.d(loginType + ",login success" + entity.toString() + "isRefreshSession:" + isRefreshSession);
        if (support) {
            manager.complete();
        } else {
            manager.reset();
        }

        // A session refresh only updates the stored user info and reports success; it sends no
        // login-type reports, does no navigation and saves no account.
        if (isRefreshSession) {
            session.refreshUserInfo(entity);
            ReportHelper.report(ReportConstants.REQUEST_REFRESH_SESSION_SUC, ReportHelper.resultParams(msg, 0));
        } else {
            if (loginType == 3) {
                setReport(ReportConstants.REQUEST_ONE_KEY_LOGIN_SUC, msg, 0);
            }
            if (loginType == 7) {
                setReport(ReportConstants.REQUEST_WX_LOGIN_SUC, msg, 0);
            }
            if (loginType == 8) {
                setReport(ReportConstants.REQUEST_QQ_LOGIN_SUC, msg, 0);
            }
            if (reportType == 2) {
                setReport(ReportConstants.REQUEST_UPGRADE_REGISTER_ACCOUNT_SUC, msg, 0);
            }

            if (loginType == 1) {
                setReport(ReportConstants.REQUEST_PHONE_LOGIN_SUC, msg, 0);
            }
            if (loginType == 2 || reportType == 1) {
                setReport(ReportConstants.REQUEST_ACCOUNT_LOGIN_SUC, msg, 0);
            }
            if (loginType == 4) {
                setReport(ReportConstants.REQUEST_VISITOR_LOGIN_SUC, msg, 0);
            }

            Q1LogUtils.d("loginType:" + loginType + ",isStorage：" + isStorage);
            // Type 6 shows the random-account screen with the credentials and entity instead of
            // finishing the login through the session manager.
            if (loginType == 6) {
                RandomRegisterEntity registerEntity = new RandomRegisterEntity();
                registerEntity.setAccount(username);
                registerEntity.setPass(password);
                registerEntity.setStoragePermission(isStorage);
                registerEntity.setLoginEntity(entity);
                registerEntity.setRandomAccount(true);
                registerEntity.setUserCenter(isUserCenter);
                LoginNavigator loginNavigator = SdkManager.getLoginNavigator();
                loginNavigator.showRandomAccount(registerEntity);

            } else {
                session.onLoginSuccess(entity, false, isUserCenter);
            }

            // random account logins are stored as account logins
            if (loginType == 5 || loginType == 6) {
                // The field itself is overwritten, so if this callback runs again it reports as an
                // account login (type 2).
                loginType = 2;
            }

            // An empty username falls back to the current session user. This assumes
            // getUserInfo() is non-null after a successful login.
            if (TextUtils.isEmpty(username)) {
                username = SdkManager.getSessionManager().getUserInfo().getUserName();
            }
            // Saves under the final loginType (a type 6 login is saved as type 2), together with
            // the session's current user info.
            SdkManager.getAccountStore().saveAccount(username, password, loginType, session.getUserInfo());
        }

    }


    /**
     * Collects the settings for the callback constructor; fields left unset stay null, 0 or false.
     */
    public static class Builder {

        private String userName;
        private int loginType;
        private boolean isAuth;
        private int reportType;
        private boolean isStorage = false;
        private boolean isVisitor = false;
        private String passWord;
        private boolean isUserCenter = false;

        public Builder userName(String val) {
            this.userName = val;
            return this;
        }

        public Builder passWord(String val) {
            this.passWord = val;
            return this;
        }

        public Builder loginType(int val) {
            this.loginType = val;
            return this;
        }

        /**
         * Becomes isRefreshSession in the callback.
         */
        public Builder isAuth(boolean val) {
            this.isAuth = val;
            return this;
        }


        public Builder isStorage(boolean val) {
            this.isStorage = val;
            return this;
        }

        public Builder isVisitor(boolean val) {
            this.isVisitor = val;
            return this;
        }

        public Builder isUserCenter(boolean val) {
            this.isUserCenter = val;
            return this;
        }

        /**
         * 1 reports as an account login and 2 adds the upgrade-register report; other values add
         * nothing.
         */
        public Builder reportType(int val) {
            this.reportType = val;
            return this;
        }

        public DefaultLoginCallback build() {
            return new DefaultLoginCallback(this);
        }

        @Override
        public String toString() {
            return "Builder{" +
                    "userName='" + userName + '\'' +
                    ", loginType=" + loginType +
                    ", isAuth=" + isAuth +
                    ", reportType=" + reportType +
                    ", isStorage=" + isStorage +
                    ", isVisitor=" + isVisitor +
                    '}';
        }
    }
}
