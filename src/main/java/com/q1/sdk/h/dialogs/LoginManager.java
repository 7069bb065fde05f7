package com.q1.sdk.h.dialogs;

import com.q1.common.util.SpUtils;
import com.q1.sdk.callback.DefaultLoginCallback;
import com.q1.sdk.constant.SpConstants;
import com.q1.sdk.helper.SdkRequestHelper;
import com.q1.sdk.login.LoginStateManager;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.utils.Q1LogUtils;

/**
 * 一键登录与登录状态. No carrier one-key login SDK is part of this build, so one-key login is
 * reported unsupported and the flows fall back to phone or account login.
 */
public class LoginManager implements LoginStateManager {

    public static final String TAG = "LoginManager";

    // one-key support state: 0 unknown, 1 pending, 2 supported, -1 unsupported
    private static final int STATE_UNSUPPORTED = -1;

    private boolean loggingIn;

    // a QQ QR-code login waiting for the user to confirm
    private boolean waitingConfirm;

    private int getState() {
        return SpUtils.getInt(SpConstants.SP_SHANYAN_PHONE_INFO, 0);
    }

    @Override
    public boolean isSupported() {
        return getState() == 2;
    }

    @Override
    public boolean isEnabled() {
        return isSupported() && SdkManager.getConfigManager().isOneKeyLoginEnabled();
    }

    @Override
    public boolean isAvailable() {
        return isSupported();
    }

    @Override
    public void prepare() {
        SpUtils.putInt(SpConstants.SP_SHANYAN_PHONE_INFO, STATE_UNSUPPORTED);
    }

    // a first login with no login page is a guest login
    @Override
    public void loginWithoutUi() {
        loggingIn = true;
        SdkRequestHelper.loginAsGuest(new DefaultLoginCallback.Builder().loginType(4).build());
    }

    @Override
    public void showOneKeyLogin() {
        Q1LogUtils.d("one-key login unsupported, phone login instead");
        SdkManager.getLoginNavigator().showPhoneLogin();
    }

    @Override
    public void prepareGuestLogin() {
        loggingIn = true;
    }

    // no OAuth provider is part of this build
    @Override
    public void startOauthLogin() {
        Q1LogUtils.d("oauth login unsupported, account login instead");
        SdkManager.getLoginNavigator().showAccountLogin();
    }

    @Override
    public void setScanLogin() {
        waitingConfirm = true;
    }

    @Override
    public boolean isWaitingConfirm() {
        return waitingConfirm;
    }

    @Override
    public boolean intercept() {
        return loggingIn;
    }

    @Override
    public void complete() {
        reset();
    }

    @Override
    public void finish(boolean success) {
        reset();
    }

    @Override
    public void reset() {
        loggingIn = false;
        waitingConfirm = false;
    }
}
