package com.q1.sdk.manager;

import com.q1.common.util.GsonUtils;
import com.q1.sdk.callback.LoginStateCallback;
import com.q1.sdk.callback.UserCenterStateCallback;
import com.q1.sdk.entity.LoginEntity;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.entity.UserSessionInfo;

/**
 * The signed-in session: tokens, user info, login and logout. Implemented by UserManager.
 */
public interface SessionManager {
    /**
     * Saves the tokens and parses the user. Returns null when the token is empty or the account is
     * locked.
     */
    UserInfo refreshUserInfo(LoginEntity entity);

    void login();

    void notifyLoginState(int state);

    void addLoginStateCallback(LoginStateCallback callback);

    void removeLoginStateCallback(LoginStateCallback callback);

    void addUserCenterCallback(UserCenterStateCallback callback);

    void removeUserCenterCallback(UserCenterStateCallback callback);

    void loginWithEntity(LoginEntity loginEntity, boolean isRandomAccount, boolean notGoto);

    void saveRegisterAccount(String userName, String password);

    boolean checkAccountLocked(UserInfo info);

    boolean restoreSession(String userSession);

    void reportRoleInfo();

    void loginByQq(int type);

    void loginByWechat();

    void logout();

    void notifyUserCenterStateChanged(int state);

    int getNoneKid();

    void exitAccount();

    void openUserCenter();

    UserInfo getUserInfo();

    String getRefreshToken();

    String getAccessToken();

    void reportLoginFailure();

    UserSessionInfo getSessionInfo();

    void setAuthLoginType(int type);

    /**
     * getToken and getSession both return getAccessToken, so an implementation overrides only
     * getAccessToken and both aliases follow.
     */
    default String getToken() {
        return getAccessToken();
    }

    default String getSession() {
        return getAccessToken();
    }

    /**
     * Forwards the same three arguments to loginWithEntity, so login handling belongs in
     * loginWithEntity and not here.
     */
    default void onLoginSuccess(LoginEntity loginEntity, boolean isRandomAccount, boolean notGoto) {
        loginWithEntity(loginEntity, isRandomAccount, notGoto);
    }

    /**
     * The session tokens as JSON, handed to the game on a token update.
     */
    default String getTokenInfo() {
        return GsonUtils.toJson(getSessionInfo());
    }
}
