/*
 * Runs the SDK login session: it keeps the stored access/refresh token pair and the cached user,
 * and turns a server login result into reports and navigation. A login entity goes through
 * refreshUserInfo, which stores the tokens, parses the access token into a user, persists it and
 * checks for a locked account, then handleLoginSuccess sends the register or login reports and
 * opens the next screen. login() reuses stored tokens through a refresh request and falls back to
 * the login screen, while the QQ and WeChat entry points turn third-party auth data into a server
 * third-party login. Login-state and user-center callbacks are held in two lists and notified in
 * the order they were added.
 */
package com.q1.sdk.h.dialogs;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.q1.common.util.GsonUtils;
import com.q1.common.util.SpUtils;
import com.q1.common.util.ToastUtils;
import com.q1.sdk.Advertiser;
import com.q1.sdk.R;
import com.q1.sdk.ToutiaoHelper;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.callback.DefaultLoginCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.callback.LoginStateCallback;
import com.q1.sdk.callback.UserCenterStateCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.AccountInfo;
import com.q1.sdk.entity.AdParams;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.entity.LoginEntity;
import com.q1.sdk.entity.LoginTokenEntity;
import com.q1.sdk.entity.ThirdEntity;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.entity.UserSessionInfo;
import com.q1.sdk.manager.LoginNavigator;
import com.q1.sdk.manager.SessionManager;
import com.q1.sdk.helper.AddictionManager;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.ReportParamsBuilder;
import com.q1.sdk.helper.SdkRequestHelper;
import com.q1.sdk.service.UserService;
import com.q1.sdk.service.local.FileUserService;
import com.q1.sdk.tracking.TrackingManager;
import com.q1.sdk.ui.fragment.FloatCenterManager;
import com.q1.sdk.utils.ClipBoardUtil;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ReportSpUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 负责管理session 和 与服务器交互
 */
public class UserManager implements SessionManager {

    public static final String TAG = "UserManager";

    /**
     * Listeners told of login-state changes; addLoginStateCallback keeps at most one copy of each
     * listener, and notifyLoginState skips null entries.
     */
    List<LoginStateCallback> loginStateCallbacks = new ArrayList<>();

    //用户中心状态回调
    List<UserCenterStateCallback> userCenterStateCallbacks = new ArrayList<>();

    /**
     * Cached current user: set by refreshUserInfo, filled lazily from accountService by
     * getUserInfo, and reset to null by logout.
     */
    private UserInfo userInfo;

    // 授权登录类型
    private int authLoginType;

    /**
     * 负责本地账户数据的读取 存储
     */
    private final UserService accountService;

    /**
     * Each token parse, user save, load and clear in this class goes through this one
     * FileUserService instance.
     */
    public UserManager() {
        this.accountService = new FileUserService();
    }

    /**
     * 处理登录成功后的上报与界面跳转
     */
    private void handleLoginSuccess(UserInfo userInfo, boolean isRandomAccount, boolean notGoto) {
        // The user id is set on ReportHelper first and also saved to shared preferences, so that
        // the events sent below and later reports carry it.
        Q1LogUtils.d("handleLoginSucLogic");
        ReportHelper.setUserId(userInfo.getUserId());
        //上报数据的时候用到
        SpUtils.putString("report_user_id", userInfo.getUserId());
        Map<String, Object> params = new HashMap<>();
        String account = userInfo.getUserName();
        // An account name matched by isNumber11 (eleven digits) is masked with getStarMobile
        // before it is reported; any other name is sent unchanged.
        if (MatcherUtils.isNumber11(account)) {
            account = StringUtil.getStarMobile(account);
        }
        params.put(ReportConstants.IS_NEW_USER, userInfo.isNewUser());
        params.put(ReportConstants.USERID, userInfo.getUserId());
        params.put(ReportConstants.ACCOUNT, account);
        params.put(ReportConstants.LOGIN_TYPE, Q1SpUtils.getLoginType()); //登录方式上报
        params.put(ReportConstants.LAST_LOGIN_TIME, System.currentTimeMillis());
        // New users get the register reports and a register-success event that carries the
        // register type and the random-account flag; returning users get the advertiser and
        // ad-helper login reports.
        if (userInfo.isNewUser()) {
            //处理注册逻辑数据
            handleRegister(userInfo);
            params.put(ReportConstants.REGISTER_TYPE, Q1SpUtils.getLoginType());//注册方式上报
            params.put(ReportConstants.RANDOM_ACCOUNT, isRandomAccount); //随机游客上报
            ReportHelper.track(ReportConstants.Q1_USER_REGISTER_SUC, params);
            ReportHelper.setUserPropertyOnce(ReportConstants.REGISTER_TIME, System.currentTimeMillis()); //注册时间
            ReportHelper.setUserPropertyOnce(ReportConstants.ACCOUNT_ID, userInfo.getUserId());
        } else {
            //登录上报
            AdParams adParams = new AdParams();
            adParams.loginResult = true;
            Advertiser.getInstance().login(adParams);
            //头条登录上报
            ToutiaoHelper.getInstance().setLogin(true);
        }
        //保存状态 用于判断登录
        Q1SpUtils.saveFirstLogin(false);
        // The login-success event is sent for new and returning users alike, so a new user
        // produces a register event and then a login event built from the same params map.
        ReportHelper.track(ReportConstants.Q1_USER_LOGIN_SUC, params);
        ReportHelper.setUserPropertyOnce(ReportConstants.FIRST_USER_FROM, "Android"); //登录系统
        reportLoginStats(userInfo);
        // With no Application the method stops here, which skips navigation and also skips saving
        // the login account.
        if (Q1Sdk.getInstance().getApplication() == null) return;
        // notGoto closes every login dialog and tells user-center listeners state 0 instead of
        // showing the login-success screen.
        if (notGoto) {
            SdkManager.getSessionManager().notifyUserCenterStateChanged(0);
            SdkManager.getLoginNavigator().dismissAll();
        } else {
            getLoginController().showLoginSuccess();
        }
        Q1LogUtils.d("xxxx:logintype" + Q1SpUtils.getLoginType());
        SdkManager.getAccountManager().saveLoginAccount(userInfo);
    }

    /**
     * Sends an event with ReportHelper's result params built from the message and error code,
     * where 0 is passed on success.
     */
    private void reportEvent(String eventCode, String msg, int error) {
        ReportHelper.track(eventCode, ReportHelper.resultParams(msg, error));
    }

    /**
     * Register reports go out through three channels: a tracking event with action "sdkRegister",
     * an advertiser register flag and the ad helper's register flag.
     */
    private void handleRegister(UserInfo userInfo) {
        //上报第三方，注册上报
        EventParams params = new EventParams.Builder()
                .action("sdkRegister")
                .userId(userInfo.getUserId())
                .build();
        TrackingManager.getInstance().dispatchEvent(params);
        //注册上报
        AdParams adParams = new AdParams();
        adParams.registerResult = true;
        Advertiser.getInstance().register(adParams);
        //头条注册上报
        ToutiaoHelper.getInstance().setRegister(true);
    }

    /**
     * 上报登录统计数据
     */
    private void reportLoginStats(UserInfo userInfo) {
        //累计登录成功
        ReportSpUtils.saveLoginNum("report_login_success_num", ReportSpUtils.getLoginNum("report_login_success_num") + 1);
        // The count is read, incremented and saved before it is reported, so a stored value of 4
        // becomes 5 and 5 is sent as the total.
        ReportHelper.setUserCount(ReportConstants.TOTAL_LOGIN_SUCCESS, ReportSpUtils.getLoginNum("report_login_success_num"));
        ReportHelper.setUserProperty(ReportConstants.REAL_NAME_STATUS, Integer.valueOf(userInfo.getReadNameStatus()));//实名认证状态上报
        ReportHelper.setUserProperty(ReportConstants.NONEKID, Integer.valueOf(userInfo.getNoneKid()));
        ReportHelper.setUserProperty(ReportConstants.IS_VISITOR, Boolean.valueOf(userInfo.isVisitor()));//是否游客账号上报
        ReportHelper.setUserProperty(ReportConstants.LAST_LOGIN_TIME, Long.valueOf(System.currentTimeMillis())); //上次登录时间上报
        ReportHelper.setUserPropertyOnce(ReportConstants.FIRST_LOGIN_TIME, Long.valueOf(System.currentTimeMillis())); //初始化首次登录时间
    }


    /**
     * Picks up a token pair that another app left on the clipboard as JSON containing
     * "refreshToken", and saves it so that the login() call that follows can sign in with it.
     */
    private void handleClipboardLogin() {
        try {
            String content = ClipBoardUtil.paste();
            Q1LogUtils.d("剪切板content length：" + (content == null ? 0 : content.length()));
            // The cheap text check rejects unrelated clipboard content before any JSON parsing is
            // tried.
            if (TextUtils.isEmpty(content) || !content.contains("refreshToken")) {
                return;
            }
            LoginTokenEntity loginTokenEntity = GsonUtils.toBean(content, LoginTokenEntity.class);
            if (loginTokenEntity == null) {
                return;
            }
            //token为空则放弃登录
            if (TextUtils.isEmpty(loginTokenEntity.getAccessToken()) || TextUtils.isEmpty(loginTokenEntity.getRefreshToken())) {
                return;
            }
            // If parsing yields no user, reading its id throws, and the catch below logs it, so
            // login still goes on with the tokens that were already stored.
            UserInfo userInfo = accountService.parseToken(loginTokenEntity.getAccessToken());
            //快应用登陆
            EventParams params = new EventParams.Builder()
                    .action("appletLogin")
                    .userId(userInfo.getUserId())
                    .build();
            TrackingManager.getInstance().dispatchEvent(params);
            ReportHelper.track("appletLogin", ReportParamsBuilder.build("userId", userInfo.getUserId()));
            // Tokens are saved only after both are found non-empty; login() reads them straight
            // back through getAccessToken and getRefreshToken.
            Q1SpUtils.saveRefreshToken(loginTokenEntity.getRefreshToken());
            Q1SpUtils.saveAccessToken(loginTokenEntity.getAccessToken());
            // The clipboard is cleared after a successful pickup so the same tokens are not read
            // again on the next login.
            ClipBoardUtil.clear();
        } catch (JsonSyntaxException jsonSyntaxException) {
            Q1LogUtils.e("Json 解析类型失败msg:" + jsonSyntaxException.getMessage());
            jsonSyntaxException.printStackTrace();
        } catch (Exception e) {
            Q1LogUtils.e("获取剪切板内容异常msg:" + e.getMessage());
            e.printStackTrace();
        }
    }

    private LoginNavigator getLoginController() {
        return SdkManager.getLoginNavigator();
    }

    @Override
    public UserInfo refreshUserInfo(LoginEntity entity) {
        // Returns the parsed user, or null when the access token is empty or the account is
        // locked; on an exception it returns whatever had been assigned, which is null if parsing
        // itself threw.
        UserInfo userInfo = null;
        try {
            String token = entity.getAccessToken();
            // Both tokens are stored before the emptiness check, so the entity's values, even
            // empty ones, replace the stored pair.
            Q1SpUtils.saveAccessToken(entity.getAccessToken());
            Q1SpUtils.saveRefreshToken(entity.getRefreshToken());
            if (TextUtils.isEmpty(entity.getAccessToken())) {
                Q1LogUtils.d("refresh failed, token is empty");
                return null;
            }
            userInfo = accountService.parseToken(token);
            // 登陆成功保存实名认证相关数据
            userInfo.setRealName(entity.getRealName());
            userInfo.setMobile(entity.getMobile());
            if (!TextUtils.isEmpty(userInfo.getMobileNumber())) {
                Q1SpUtils.savePhone(userInfo.getMobileNumber());
            }
            // The raw access token becomes the user's session and the request token, so later SDK
            // requests are signed with it.
            userInfo.setSession(token);
            accountService.saveUserInfo(userInfo);
            SdkRequestHelper.setToken(token);
            Q1LogUtils.d("refresh user info succeed");
            // The user is cached before the lock check, so a locked account stays cached even
            // though null is returned.
            this.userInfo = userInfo;
            Q1LogUtils.d("userInfo：" + userInfo.toString());
            if (checkAccountLocked(userInfo)) return null;
        } catch (Exception e) {
            Q1LogUtils.d("refresh userInfo failed, " + e.getMessage());
        }
        return userInfo;
    }

    @Override
    public void login() {
        // Clipboard pickup runs first, only when the isOpenPaste meta flag is set, so tokens it
        // finds can be used by the check below.
        if (Q1MetaUtils.isOpenPaste()) {
            //先获取快应用上报的数据
            handleClipboardLogin();
        }
        // Addiction rest flags and jump state are reset on each login call, before the token check
        // decides which path to take.
        AddictionManager.getInstance().clearRestFlags();
        CommConstants.clearJumpState();
        ReportHelper.report(ReportConstants.Q1_CALL_LOGIN);// 调用登录
        String accessToken = getAccessToken();
        Q1LogUtils.d("login token:" + (TextUtils.isEmpty(accessToken) ? "empty" : "***"));
        String refreshToken = getRefreshToken();
        // Both tokens are needed for auto login; if either is missing or empty, for example after
        // logout stored empty strings, the login screen is shown instead.
        if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(refreshToken)) {
            getLoginController().showLogin();
            return;
        }
        ReportHelper.report(ReportConstants.Q1_AUTO_LOGIN);// token自动登录统计
        // 请求刷新token
        SdkRequestHelper.refreshToken(new InnerCallback<LoginEntity>() {

            @Override
            public void onSuccess(LoginEntity loginEntity, String msg) { //刷新token请求成功
                ReportHelper.track(ReportConstants.REQUEST_REFRESH_SESSION_SUC, ReportHelper.resultParams(msg, 0));
                // The user is refreshed here so the header user name can be set before
                // loginWithEntity refreshes again and runs the success handling.
                SdkManager.getSessionManager().refreshUserInfo(loginEntity);

                if (getUserInfo() != null) {
                    String userName = getUserInfo().getUserName();
                    ReportHelper.setHeaderUserName(userName);//refreshtoken登录,headerusername用处
                }

                loginWithEntity(loginEntity, false, false);
            }

            @Override
            public void onFailure(int code, String errMsg) { //刷新token请求失败
                // A failed refresh sends the user to manual login, shows the session tip and
                // counts the attempt as a login failure.
                getLoginController().showLogin();
                Q1ToastUtils.showTips(ResUtils.getString(R.string.login_error_hint_session_valid));
                ReportHelper.track(ReportConstants.REQUEST_REFRESH_SESSION_FAILED, ReportHelper.resultParams(errMsg, code));
                ReportHelper.track(ReportConstants.Q1_USER_LOGIN_FAIL, ReportHelper.resultParams(errMsg, code));
                reportLoginFailure();
            }

        }, false);
    }

    @Override
    public void notifyLoginState(int state) {
        // Listeners are called in the order they were added; the float icon is hidden after all of
        // them have run.
        for (LoginStateCallback loginStateCallback : loginStateCallbacks) {
            if (loginStateCallback != null) {
                loginStateCallback.loginStateChanged(state);
            }
        }
        //隐藏浮标等
        FloatCenterManager.getInstance().hideFloat();
    }

    @Override
    public void addLoginStateCallback(LoginStateCallback callback) {
        // Removing before adding keeps one copy and moves it to the end, so a listener added again
        // is notified last; null is ignored.
        if (callback != null) {
            loginStateCallbacks.remove(callback);
            loginStateCallbacks.add(callback);
        }
    }

    @Override
    public void addUserCenterCallback(UserCenterStateCallback callback) {
        if (callback != null) {
            // Null is ignored, but unlike login-state listeners an existing entry is not removed
            // first, so adding the same callback twice means it is called twice.
            userCenterStateCallbacks.add(callback);
        }
    }

    @Override
    public void loginWithEntity(LoginEntity loginEntity, boolean isRandomAccount, boolean notGoto) {
        // Success handling runs only when refreshUserInfo returns a user, so an empty token, a
        // locked account or a parse failure stops the login here.
        UserInfo userInfo = refreshUserInfo(loginEntity);
        if (userInfo == null) return;
        handleLoginSuccess(userInfo, isRandomAccount, notGoto);
    }

    @Override
    public void saveRegisterAccount(String userName, String password) {
        SpUtils.putString("q1_reg_account", userName);
        SpUtils.putString("q1_reg_pass", password);
    }

    @Override
    public boolean checkAccountLocked(UserInfo info) {
        // Only an id-card lock status equal to FANG_HAO_STATUES counts as locked; it opens the
        // locked-account screen and returns true, and a null info returns false.
        if (info != null && info.getIdCardLockedStatus() == CommConstants.FANG_HAO_STATUES) {//是被封号的账号
            Q1LogUtils.d("满足被封号:" + info.getIdCardLockedStatus());
            SdkManager.getLoginNavigator().showAccountLocked(info);
            return true;
        }
        return false;
    }

    @Override
    public boolean restoreSession(String userSession) {
        // Restores a session handed over as JSON; it returns true only when both tokens are
        // present and saved, and false for empty input, missing tokens or any exception.
        if (!TextUtils.isEmpty(userSession)) {
            try {
                UserSessionInfo userSessionInfo = GsonUtils.toBean(userSession, UserSessionInfo.class);
                if (userSessionInfo != null && !TextUtils.isEmpty(userSessionInfo.getAccessToken()) &&
                        !TextUtils.isEmpty(userSessionInfo.getRefreshToken())) {
                    Q1SpUtils.saveRefreshToken(userSessionInfo.getRefreshToken());
                    Q1SpUtils.saveAccessToken(userSessionInfo.getAccessToken());
                    //保存账号密码
                    if (!TextUtils.isEmpty(userSessionInfo.getUsername())
                            && !TextUtils.isEmpty(userSessionInfo.getPassword())) {
                        // Credentials are saved only when both name and password are present, with
                        // a fresh empty UserInfo and the fixed value 2 passed as given.
                        SdkManager.getAccountManager().saveAccount(userSessionInfo.getUsername(), userSessionInfo.getPassword(), 2, new UserInfo());
                    }
                    TrackingManager.getInstance().trackReceiveUserInfo();
                    Q1LogUtils.d("Q1ADS:是我收到的消息 成功保存了!!");
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void reportRoleInfo() {
        // Sends the stored role data through trackLogout and then clears the session with
        // logout().
        TrackingManager.getInstance().trackLogout(new com.q1.sdk.entity.EventParams.Builder()
                .userId(ReportSpUtils.getUserId())
                .roleId(ReportSpUtils.id())
                .roleName(ReportSpUtils.name())
                .serverId(ReportSpUtils.serverId())
                .roleLevel(ReportSpUtils.level())
                .vipLevel(ReportSpUtils.vipLevel())
                .build());
        logout();
    }

    @Override
    public void loginByQq(int type) {
        // The auth result is parsed as ThirdEntity; only errcode 0 goes on to the server
        // third-party login, with the QQ app id and the fixed codes 102 and 8 passed as given.
        SdkManager.getQqAuthManager().requestAuth(new InnerCallback<String>() {
            @Override
            public void onSuccess(String data, String msg) {
                Q1LogUtils.d("qqLogin onSuccess:" + msg);
                if (!TextUtils.isEmpty(data)) {
                    reportEvent(ReportConstants.REQUEST_QQ_AUTH_SUC, msg, 0);
                    ThirdEntity qqEntity = GsonUtils.toBean(data, ThirdEntity.class);
                    if (qqEntity == null) {
                        Q1LogUtils.d("qq auth return qqEntity is null:");
                        return;
                    }
                    Q1LogUtils.d("qqLogin entity:" + (TextUtils.isEmpty(qqEntity.getAccess_token()) ? "empty" : "***"));
                    // A non-zero errcode is shown as the message followed by the code, and no
                    // server login is made.
                    if (qqEntity.getErrcode() == 0) {
                        DefaultLoginCallback callback = new DefaultLoginCallback.Builder()
                                .loginType(8)
                                .build();
                        SdkRequestHelper.thirdLogin(Q1MetaUtils.getQqAppId(), 102, qqEntity.getAccess_token(), qqEntity.getOpenid(), callback);
                    } else {
                        ToastUtils.makeText(msg + qqEntity.getErrcode());
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                reportEvent(ReportConstants.REQUEST_QQ_AUTH_FAILED, msg, code);
                Q1LogUtils.d("qqLogin onFailure:" + code + ",msg:" + msg + SdkManager.getQqAuthManager().getLoginType());
                // The extra tip depends on the code and the auth manager's login type both being
                // -12345, and is shown only when confirmation is pending and type is 1.
                if (code == -12345 && SdkManager.getQqAuthManager().getLoginType() == -12345) {
                    boolean qqInstalled = SdkManager.getAppChecker().isQqInstalled();
                    boolean isWaitingConfirm = SdkManager.getLoginConfig().isWaitingConfirm();
                    Q1LogUtils.d(type + "qqLogin onFailure:" + isWaitingConfirm + qqInstalled);

                    if (isWaitingConfirm && type == 1) {
                        Q1ToastUtils.showTips(qqInstalled ? "请在手机QQ上确认登录" : "请用手机QQ扫码并确认登录");
                    }

                }
                // The failure message is always toasted, whether or not the tip above was also
                // shown.
                ToastUtils.makeText(msg);
            }
        }, type);
    }

    @Override
    public void removeLoginStateCallback(LoginStateCallback callback) {
        // Removing a listener that was never added leaves the list unchanged.
        loginStateCallbacks.remove(callback);
    }

    @Override
    public void removeUserCenterCallback(UserCenterStateCallback callback) {
        userCenterStateCallbacks.remove(callback);
    }

    @Override
    public void logout() {
        // Logout stores empty tokens instead of removing them; login() treats empty as absent, so
        // the next login shows the login screen.
        Advertiser.getInstance().setUserUniqueId(null);
        Q1SpUtils.saveAccessToken("");
        Q1SpUtils.saveRefreshToken("");
        accountService.clearUserInfo();
        // The cache is cleared after accountService.clearUserInfo, so getUserInfo loads whatever
        // that service still has.
        userInfo = null;
        SdkRequestHelper.setToken("");
        Q1LogUtils.d("q1sdk logout");
        AddictionManager.getInstance().clearRestFlags();
        AddictionManager.getInstance().stopSchedule();
        CommConstants.clearJumpState();
        Q1Sdk.getInstance().setSdkLogin(false);
        ReportSpUtils.clearRoleInfo();

    }

    @Override
    public void notifyUserCenterStateChanged(int state) {
        // Listeners are called in the order added, including any that were added more than once;
        // null entries are skipped.
        if (userCenterStateCallbacks != null) {
            Q1LogUtils.d("xxxuserCenterStateChange:" + userCenterStateCallbacks.size());
        }
        for (UserCenterStateCallback callback : userCenterStateCallbacks) {
            if (callback != null) {
                callback.userCenterStateChanged(state);
            }
        }
    }

    @Override
    public int getNoneKid() {
        UserInfo userInfo = getUserInfo();
        // Returns 0 when no user is cached and none can be loaded.
        return userInfo == null ? 0 : userInfo.getNoneKid();
    }

    @Override
    public void exitAccount() {
        // The SDK-level logout runs before the login screen opens, so that screen starts with no
        // session.
        Q1Sdk.getInstance().logout();
        getLoginController().showLogin();
    }

    @Override
    public void openUserCenter() {
        getLoginController().showUserCenter();
    }

    @Override
    public UserInfo getUserInfo() {
        // Loads from local storage only while the cache is null; once set, the cached user is
        // returned until logout clears it.
        if (userInfo == null) {
            userInfo = accountService.loadUserInfo();
        }
        return userInfo;
    }

    @Override
    public String getRefreshToken() {
        return Q1SpUtils.getRefreshToken();
    }

    @Override
    public String getAccessToken() {
        return Q1SpUtils.getAccessToken();
    }

    @Override
    public void reportLoginFailure() {
        //累计登录失败
        ReportSpUtils.saveLoginNum("report_login_fail_num", ReportSpUtils.getLoginNum("report_login_fail_num") + 1);
        // The failure count is read, incremented and saved, then reported, so a stored 2 is sent
        // as 3.
        ReportHelper.setUserCount(ReportConstants.TOTAL_LOGIN_FAIL, ReportSpUtils.getLoginNum("report_login_fail_num"));
    }

    @Override
    public UserSessionInfo getSessionInfo() {
        // Returns null unless both tokens are non-empty; the user name is taken from the last user
        // and may be null.
        String token = SdkManager.getSessionManager().getAccessToken();
        String refreshToken = SdkManager.getSessionManager().getRefreshToken();
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(refreshToken)) {
            return null;
        }
        UserSessionInfo sessionInfo = new UserSessionInfo(refreshToken, token);
        UserInfo lastUserInfo = SdkManager.getSessionManager().getUserInfo();
        String lastLoginName = lastUserInfo == null ? null : lastUserInfo.getUserName();
        // The password is added only when the account manager has a stored account under that
        // name.
        AccountInfo.Account account = SdkManager.getAccountManager().getAccount(lastLoginName);
        if (account != null) {
            sessionInfo.setPassword(account.getPassword());
        }
        sessionInfo.setUsername(lastLoginName);
        return sessionInfo;
    }

    @Override
    public void setAuthLoginType(int type) {
        this.authLoginType = type;
    }

    @Override
    public void loginByWechat() {
        //微信登录
        SdkManager.getWeChatAuthManager().startAuth(new InnerCallback<String>() {
            @Override
            public void onSuccess(String data, String msg) {
                // As with QQ, only errcode 0 leads to the server third-party login, here with the
                // WeChat app id and the fixed codes 105 and 7 passed as given.
                Q1LogUtils.d("wxLogin onSuccess:" + msg);
                if (!TextUtils.isEmpty(data)) {
                    reportEvent(ReportConstants.REQUEST_WX_AUTH_SUC, msg, 0);
                    ThirdEntity wxEntity = GsonUtils.toBean(data, ThirdEntity.class);
                    if (wxEntity == null) {
                        Q1LogUtils.d("wx auth return wxEntity is null:");
                        return;
                    }
                    Q1LogUtils.d("wxLogin wxEntity:" + (TextUtils.isEmpty(wxEntity.getAccess_token()) ? "empty" : "***"));
                    if (wxEntity.getErrcode() == 0) {
                        DefaultLoginCallback callback = new DefaultLoginCallback.Builder()
                                .loginType(7)
                                .build();
                        SdkRequestHelper.thirdLogin(Q1MetaUtils.getWxAppId(), 105, wxEntity.getAccess_token(), wxEntity.getOpenid(), callback);

                    } else {
                        ToastUtils.makeText(msg + wxEntity.getErrcode());
                    }
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                // An auth failure is reported with its code and its message is shown as a toast.
                reportEvent(ReportConstants.REQUEST_WX_AUTH_FAILED, msg, code);
                ToastUtils.makeText(msg);
            }
        });
    }

}
