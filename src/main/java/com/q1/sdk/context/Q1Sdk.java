package com.q1.sdk.context;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.q1.common.util.SpUtils;
import com.q1.sdk.callback.ClickCallback;
import com.q1.sdk.callback.H5Callback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.callback.InnerPermissionCallback;
import com.q1.sdk.callback.PermissionCallback;
import com.q1.sdk.callback.PrivacyPolicyCallback;
import com.q1.sdk.callback.Q1Callback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.SpConstants;
import com.q1.sdk.entity.JumpBuilder;
import com.q1.sdk.entity.LoginEntity;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.Q1Configuration;
import com.q1.sdk.entity.SdkConfig;
import com.q1.sdk.entity.SdkTypeEnum;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.helper.SdkRequestHelper;
import com.q1.sdk.manager.ConfigManager;
import com.q1.sdk.manager.LoginNavigator;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.service.ConfigService;
import com.q1.sdk.tracking.TrackingManager;
import com.q1.sdk.ui.fragment.FloatCenterManager;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.PopUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.webview.H5WebViewActivity;
import com.q1.sdk.webview.WebActivity;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.platform.U8ExitListener;
import com.u8.sdk.platform.U8InitListener;
import com.u8.sdk.verify.UToken;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's running state (activity, config, login flags, shared params, game callbacks) and the
 * entry points behind Q1PlatformSDK.
 */
public class Q1Sdk {

    /**
     * Double-checked locking needs volatile, so other threads never see a half-built instance
     * through this reference.
     */
    private static volatile Q1Sdk instance;

    private Activity activity;
    private Application application;
    // null until init
    private SdkConfig sdkConfig;
    // set before init, applied to the config there
    private int environment = -1;
    /**
     * Like environment: a type set before init overrides the one in the passed config.
     */
    private SdkTypeEnum sdkType;
    /**
     * Volatile so threads other than the one running init see the flag; init sets it last.
     */
    private volatile boolean initialized;

    // values handed between dialogs and flows
    private final Map<String, Object> params = new HashMap<>();

    private boolean sdkLogin;
    /**
     * While true, showAgeAppropriate does nothing; only setAgeDialogShown changes it.
     */
    private boolean ageDialogShown;
    // window focus of the game activity
    private boolean windowFocused;
    private String giftCode;

    private ClickCallback clickCallback;
    private H5Callback h5Callback;
    private U8InitListener initListener;
    private U8ExitListener exitListener;

    private Q1Sdk() {
    }

    /**
     * The lock is taken only while the instance is still null; later calls return without locking.
     */
    public static Q1Sdk getInstance() {
        if (instance == null) {
            synchronized (Q1Sdk.class) {
                if (instance == null) {
                    instance = new Q1Sdk();
                }
            }
        }
        return instance;
    }

    // ---------------- lifecycle ----------------

    public void init(Activity activity, SdkConfig config) {
        // The application comes from this activity, and SpUtils is set up before anything below
        // reads preferences.
        this.activity = activity;
        this.application = activity.getApplication();
        SpUtils.init(application);
        this.sdkConfig = config;
        // An environment or SDK type set before init overrides the value in the passed config.
        if (environment != -1) {
            sdkConfig.setEnvironment(environment);
        }
        if (sdkType != null) {
            sdkConfig.setSdkTypeEnum(sdkType);
        }
        ConfigService properties = SdkManager.getPropertiesService();
        // Properties load first because the log level passed to the logger comes from them.
        properties.load();
        Q1LogUtils.init(properties.getLogLevel(), Q1Utils.getLogCachePatch());
        TrackingManager trackingManager = TrackingManager.getInstance();
        // Tracking is initialised before its create and open events are sent.
        trackingManager.init(application);
        trackingManager.initCreate();
        trackingManager.trackOpenSdk();
        SdkManager.getConfigManager().load();
        SdkManager.getLoginStateManager().prepare();
        SdkManager.getGameLauncher().init(activity);
        // Set only after every step above, so an exception in any of them leaves the SDK
        // uninitialised.
        initialized = true;
        Q1LogUtils.d("Q1Sdk init finish, version:" + getSdkVersion());
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void onResume() {
        TrackingManager.getInstance().trackResume();
    }

    public void onPause() {
        TrackingManager.getInstance().trackPause();
    }

    public void onStart() {
        TrackingManager.getInstance().trackStart();
        TrackingManager.getInstance().dispatchStart();
        // Bound in onStart and unbound in onStop, so the two calls stay paired.
        SdkManager.getGameLauncher().bind(activity);
    }

    public void onStop() {
        SdkManager.getGameLauncher().unbind(activity);
    }

    // releases the cached bitmap
    public void onTrimMemory() {
        Q1Utils.mBitmap = null;
    }

    public void onDestroy() {
        TrackingManager.getInstance().release();
    }

    // a companion app may hand a session over in the launch intent
    public void onNewIntent(Intent intent) {
        // A null intent or a missing or empty extra leaves the current session as it is.
        String userInfo = intent == null ? null : intent.getStringExtra("userInfo");
        if (!TextUtils.isEmpty(userInfo)) {
            SdkManager.getSessionManager().restoreSession(userInfo);
        }
    }

    public void onConfigurationChanged(Configuration configuration) {
        Q1LogUtils.d("onConfigurationChanged orientation:" + configuration.orientation);
        // The float centre and float ball are both refreshed for the new configuration.
        FloatCenterManager.getInstance().refreshFragment();
        SdkManager.getFloatBall().refresh();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both handlers receive every result, so their request codes must not collide.
        SdkManager.getPermissionChecker().onActivityResult(requestCode, resultCode, data);
        SdkManager.getQqAuthManager().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SdkManager.getPermissionChecker().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void setWindowFocused(boolean windowFocused) {
        this.windowFocused = windowFocused;
    }

    public void onAppExit() {
        SdkManager.getAppManager().exitApp();
    }

    public void createFloatBall() {
        SdkManager.getFloatBall().create(activity);
    }

    public void destroyFloatBall() {
        SdkManager.getFloatBall().destroy();
    }

    public void hideFloatBall() {
        SdkManager.getFloatBall().hide();
    }

    // ---------------- activity, context, config ----------------

    public Activity getActivity() {
        return activity;
    }

    /**
     * A null activity clears only the activity; application is set just once, from the first
     * non-null activity.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
        if (activity != null && application == null) {
            application = activity.getApplication();
        }
    }

    /**
     * Returns the application, so it is null before init or setActivity.
     */
    public Context getContext() {
        return application;
    }

    public Application getApplication() {
        return application;
    }

    public SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    public Q1Callback getCallback() {
        // null before init, so callers must check it before reporting a result.
        return sdkConfig == null ? null : sdkConfig.getCallback();
    }

    public ClickCallback getClickCallback() {
        return clickCallback;
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public H5Callback getH5Callback() {
        return h5Callback;
    }

    public void setH5Callback(H5Callback h5Callback) {
        this.h5Callback = h5Callback;
    }

    public void setInitListener(U8InitListener initListener) {
        this.initListener = initListener;
    }

    // stored only, no exit flow starts here
    public void setExitListener(U8ExitListener exitListener) {
        this.exitListener = exitListener;
    }

    /**
     * Before init the value is kept and applied during init; after init it changes the config
     * directly.
     */
    public void setEnvironment(int environment) {
        this.environment = environment;
        if (sdkConfig != null) {
            sdkConfig.setEnvironment(environment);
        }
    }

    // environment 4 is the test environment
    public boolean isTestEnvironment() {
        // The config value comes first, then the value set before init; manifest meta-data is used
        // only when that is -1.
        int env = sdkConfig != null ? sdkConfig.getEnvironment() : environment;
        if (env == -1) {
            env = Q1MetaUtils.getEnvironment();
        }
        return env == 4;
    }

    public void setSdkType(SdkTypeEnum sdkType) {
        this.sdkType = sdkType;
        if (sdkConfig != null) {
            sdkConfig.setSdkTypeEnum(sdkType);
        }
    }

    // -1 when not configured
    public int getPid() {
        return sdkConfig == null ? -1 : sdkConfig.getPid();
    }

    public String getSdkVersion() {
        return Q1Utils.getVersion();
    }

    // the meta-data Q1_THINKING_URL, when set, takes the place of "https://data." + host domain
    public String getDataUrl() {
        String url = Q1MetaUtils.thinkingServerUrl();
        return TextUtils.isEmpty(url) ? getConfiguration().getThinkUrl() : url;
    }

    public Q1Configuration getConfiguration() {
        // A new object is built on every call, so nothing set on it is kept.
        return new Q1Configuration();
    }

    public String getCompanyName() {
        return SdkManager.getConfigManager().getCompanyName();
    }

    public String getDeviceModel() {
        return Q1Utils.getModel();
    }

    public String getAndroidId() {
        return SdkManager.getDeviceInfo().getAndroidId();
    }

    public boolean isSimulator() {
        return SdkManager.getDeviceInfo().isSimulator();
    }

    public boolean isChannelMode() {
        return SdkManager.getChannelService().isChannel();
    }

    // true while the privacy policy is not agreed: nothing may be collected then
    public boolean shouldCollectInfo() {
        return !Q1SpUtils.hasAgreePrivacyPolicy();
    }

    /**
     * A stored null cannot be told apart from a missing key; both return def.
     */
    public Object getParam(String key, Object def) {
        Object value = params.get(key);
        return value == null ? def : value;
    }

    public void putParam(String key, Object value) {
        // Keys are shared by every flow, so putting an existing key replaces the earlier value.
        params.put(key, value);
    }

    public void removeParam(String key) {
        params.remove(key);
    }

    // both are kept only when they form a valid "$radid:rsid$" pair
    public void setRaidAndRsid(String radid, String rsid) {
        // For example, radid "12" and rsid "34" are tested as "$12:34$"; on a mismatch neither is
        // saved.
        if (!MatcherUtils.matchRadidAndRsid("$" + radid + ":" + rsid + "$")) {
            Q1LogUtils.e("radid or rsid format error:" + radid + "," + rsid);
            return;
        }
        Q1SpUtils.saveRadid(radid);
        Q1SpUtils.saveRsid(rsid);
    }

    public void setGiftCode(String giftCode) {
        this.giftCode = giftCode;
    }

    // ---------------- permissions ----------------

    public boolean hasPermissions(String... permissions) {
        return SdkManager.getPermissionChecker().hasPermissions(permissions);
    }

    // true when one of them was refused for good
    public boolean hasRefusalPermission(String... permissions) {
        // A permission with no mapped key is skipped; the stored value -1 marks a refusal, and the
        // default is 0.
        for (String permission : permissions) {
            String key = null;
            if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                key = SpConstants.READ_PHONE_STATE;
            } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)
                    || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                // Both storage permissions share one key, so refusing either one counts for both.
                key = SpConstants.EXTERNAL_STORAGE;
            } else if (Manifest.permission.CAMERA.equals(permission)) {
                key = SpConstants.CAMERA;
            } else if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
                key = SpConstants.RECORD_AUDIO;
            } else if (Manifest.permission.ACCESS_NOTIFICATION_POLICY.equals(permission)) {
                key = SpConstants.ACCESS_NOTIFICATION_POLICY;
            }
            if (key != null && SpUtils.getInt(key, 0) == -1) {
                return true;
            }
        }
        return false;
    }

    public void requestNotificationPermission(PermissionCallback callback) {
        navigator().requestNotificationPermission(callback);
    }

    public void requestNotificationPermissionNamed(String tip, PermissionCallback callback) {
        navigator().requestNotificationPermission(tip, callback);
    }

    public void requestRecordAudioPermission(PermissionCallback callback) {
        navigator().requestRecordAudioPermission(callback);
    }

    public void requestRecordAudioPermissionNamed(String tip, PermissionCallback callback) {
        navigator().requestRecordAudioPermission(tip, callback);
    }

    public void requestCameraPermission(PermissionCallback callback) {
        navigator().requestCameraPermission(callback);
    }

    public void requestCameraPermissionNamed(String tip, PermissionCallback callback) {
        navigator().requestCameraPermission(tip, callback);
    }

    public void requestPhoneStatePermission(PermissionCallback callback) {
        navigator().requestPhoneStatePermission(callback);
    }

    public void requestPhoneStatePermissionNamed(String tip, PermissionCallback callback) {
        navigator().requestPhoneStatePermission(tip, callback);
    }

    public void requestSdCardPermission(PermissionCallback callback) {
        navigator().requestStoragePermission(callback);
    }

    public void requestSdCardPermissionNamed(String tip, PermissionCallback callback) {
        navigator().requestStoragePermission(tip, callback);
    }

    public void requestPermissions(String[] permissions, InnerPermissionCallback callback) {
        SdkManager.getPermissionChecker().requestPermission(permissions, callback);
    }

    // opens the app's system settings page; the result comes back with this request code
    public void openPermissionSetting(int requestCode) {
        // Needs a current activity; the settings page opens for this app's package.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }

    // ---------------- login, session, account ----------------

    private LoginNavigator navigator() {
        return SdkManager.getLoginNavigator();
    }

    public void handleLogin() {
        // A restored session ends the call here; the login flow runs only when nothing could be
        // restored.
        if (SdkManager.getGameLauncher().tryRestoreSession()) {
            return;
        }
        SdkManager.getSessionManager().login();
    }

    public void logout() {
        // Role info is reported before the float ball is hidden.
        SdkManager.getSessionManager().reportRoleInfo();
        hideFloatBall();
    }

    public void logoutAndLogin() {
        SdkManager.getSessionManager().exitAccount();
    }

    public void switchAccount() {
        navigator().showSwitchAccountDialog();
    }

    // 116: upgrade asked by the game
    public void visitorUpgrade() {
        navigator().showVisitorLoginHintDialog(116);
    }

    public void register() {
        navigator().showAccountLoginRegisterDialog(new JumpBuilder().build());
    }

    // real-name form opened from the game (113)
    public void showAuthentication() {
        navigator().showAuthenticationDialog(113);
    }

    public void openUpdatePassword() {
        // The SDK jump source (118) tells the page it was opened from the SDK rather than the user
        // centre (119).
        navigator().showUpdatePassword(new JumpBuilder().jumpType(CommConstants.SDK_JUMP_UI).build());
    }

    public void refreshSession() {
        // On failure the error is only logged and the current session stays as it was.
        SdkRequestHelper.refreshToken(new InnerCallback<LoginEntity>() {
            @Override
            public void onSuccess(LoginEntity entity, String msg) {
                SdkManager.getSessionManager().refreshUserInfo(entity);
            }

            @Override
            public void onFailure(int code, String msg) {
                Q1LogUtils.d("refreshSession failed:" + code + "," + msg);
            }
        }, false);
    }

    public void setSdkLogin(boolean sdkLogin) {
        this.sdkLogin = sdkLogin;
    }

    public boolean isSdkLogin() {
        return sdkLogin;
    }

    // a signed-in session exists
    public boolean isAccountReady() {
        // Needs both a non-empty access token and user info; either one alone is not enough.
        return !TextUtils.isEmpty(SdkManager.getSessionManager().getAccessToken())
                && SdkManager.getSessionManager().getUserInfo() != null;
    }

    public boolean isVisitor() {
        UserInfo userInfo = SdkManager.getSessionManager().getUserInfo();
        return userInfo != null && userInfo.isVisitor();
    }

    public int getAccountStatus() {
        return SdkManager.getSessionManager().getNoneKid();
    }

    public int getRealNameStatus() {
        UserInfo userInfo = SdkManager.getSessionManager().getUserInfo();
        // 0 when nobody is signed in.
        return userInfo == null ? 0 : userInfo.getReadNameStatus();
    }

    // only an adult with a verified real name is not limited
    public boolean isAntiAddictionLimited() {
        UserInfo userInfo = SdkManager.getSessionManager().getUserInfo();
        // A missing user counts as limited.
        return userInfo == null || !(userInfo.getNoneKid() == 1 && userInfo.getReadNameStatus() == 1);
    }

    public boolean isEmulatorLoginBlocked() {
        // Blocked only on a simulator, and only when the config disallows simulator login.
        return !SdkManager.getConfigManager().isSimulatorLoginAllowed() && isSimulator();
    }

    public boolean isEmulatorRegisterBlocked() {
        return !SdkManager.getConfigManager().isSimulatorRegisterAllowed() && isSimulator();
    }

    // ---------------- pay ----------------

    /**
     * A visitor or a user without real name is stopped by a dialog first; the dialog resumes the
     * payment from the "freeParams" entry.
     */
    public void pay(PayParams payParams) {
        // Stored before any check, so it holds the latest request even when the payment stops
        // here.
        putParam("reportFreeParamsInfo", payParams);
        UserInfo userInfo = SdkManager.getSessionManager().getUserInfo();
        if (userInfo == null) {
            Q1ToastUtils.showTips("请先登录");
            return;
        }
        ConfigManager config = SdkManager.getConfigManager();
        // The visitor check comes first: a visitor stops here even when the real-name rule would
        // also apply.
        if (userInfo.isVisitor() && config.getFreeType() != 0) {
            putParam("freeParams", payParams);
            navigator().showVisitorFreeHintDialog();
            return;
        }
        // For example, flag 1, noneKid 0 and status 1 still open the dialog; only status 2 passes.
        if (config.getRealNameFlag() != 0 && userInfo.getNoneKid() == 0 && userInfo.getReadNameStatus() != 2) {
            putParam("freeParams", payParams);
            navigator().showPayAuthenticationDialog();
            return;
        }
        // Reached only by a signed-in user who passed both checks above.
        SdkManager.getPayManager().pay(payParams);
    }

    // channel pay: the plain SDK pays itself
    public void payInternal(PayParams payParams) {
        pay(payParams);
    }

    public void queryProducts(Activity activity) {
        Q1LogUtils.d("queryProducts: no product catalogue outside a channel");
    }

    // ---------------- channel ----------------

    public void channelLogin() {
        handleLogin();
    }

    public void channelSwitchAccount() {
        switchAccount();
    }

    public void channelShowUserCenter() {
        showUserCenter();
    }

    public void u8Logout() {
        logout();
    }

    // no channel token outside a channel
    public UToken getToken() {
        return null;
    }

    public int getChannelCode() {
        return SdkManager.getChannelService().getChannelCode();
    }

    // the SDK shows no splash of its own
    public boolean isSdkSplashSupported() {
        return false;
    }

    public boolean checkChannelPermission(String function) {
        return SdkManager.getChannelService().isSupport(function);
    }

    // the SDK has an account centre
    public boolean isAccountCenterSupported() {
        return true;
    }

    // the SDK has no exit dialog
    public boolean isExitDialogSupported() {
        return false;
    }

    // the SDK supports logout
    public boolean isLogoutSupported() {
        return true;
    }

    // the SDK has no update check
    public boolean isUpdateSupported() {
        return false;
    }

    // anti-addiction queries are on
    public boolean isAntiAddictionQueryEnabled() {
        return SdkManager.getConfigManager().needShowAddiction();
    }

    // the user passed real-name registration
    public boolean isRealNameRegistered() {
        return getRealNameStatus() == 1;
    }

    public void submitUserExtraData(UserExtraData data) {
        SdkManager.getChannelService().submitExtraData(data);
    }

    public void showProtocol(Activity activity) {
        navigator().showAgreement(0, 2);
    }

    // ---------------- pages ----------------

    public void showUserCenter() {
        navigator().showUserCenter();
    }

    public void loadRedPacketState() {
        SdkManager.getRedPacketManager().load();
    }

    public void openWebUrl(String url, boolean isFather) {
        WebActivity.start(activity, url, isFather, 2);
    }

    public void openGamesWebView(String url, boolean showHint, int isClose) {
        WebActivity.startWithType(activity, url, showHint, 2, isClose);
    }

    // the page window takes the given size; an H5 game page reports its events like the H5 game fragment
    public void openGamesWeb(String url, boolean showHint, boolean isLand, int width, int height, boolean isH5Game) {
        Q1LogUtils.d("openGamesWeb size:" + width + "x" + height + ",h5Game:" + isH5Game);
        // isLand chooses landscape, otherwise portrait; width and height are passed to the page
        // unchanged.
        WebActivity.startSized(activity, url, showHint, isLand ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                width, height, isH5Game);
    }

    public void openH5Page(String url) {
        H5WebViewActivity.start(activity, url);
    }

    public void uploadImage(String userId, String roleId, String serverId, String serverName, String url, int type) {
        navigator().showImageDialog(userId, roleId, serverId, serverName, url, type, activity);
    }

    public boolean shouldShowPrivacyPolicy() {
        // Shown only when the config enables it and the user has not agreed yet.
        return SdkManager.getConfigManager().isPrivacyPolicyEnabled() && !Q1SpUtils.hasAgreePrivacyPolicy();
    }

    public void registerPrivacyPolicy(PrivacyPolicyCallback callback) {
        navigator().showPrivacyPolicyDialog(callback);
    }

    public boolean shouldShowChannelPolicy() {
        return Q1SpUtils.shouldShowChannelPrivacyPolicy();
    }

    public void showPrivacyPolicy(PrivacyPolicyCallback callback) {
        navigator().showChannelPrivacyPolicyDialog(callback);
    }

    // the policy dialog has no tabs to select, it opens as a whole
    public void showPrivacyPolicyAt(int index) {
        Q1LogUtils.d("switchTab:" + index);
        showDefaultPrivacyPolicy();
    }

    public void showDefaultPrivacyPolicy() {
        navigator().showDefaultPrivacyPolicyDialog();
    }

    public void showAgeAppropriate() {
        // Skipped when already shown or when there is no activity; this method never sets the flag
        // itself.
        if (ageDialogShown || activity == null) {
            return;
        }
        PopUtils.showAgePop(activity);
    }

    public void closeAgePop() {
        PopUtils.closeAgePop();
    }

    public void setAgeDialogShown(boolean ageDialogShown) {
        this.ageDialogShown = ageDialogShown;
    }

    public String getFloatBtnSchemeId() {
        return SdkManager.getConfigManager().getFloatBtnSchemeId();
    }

    // the game's config decides whether the float ball is shown
    public boolean showInitHint() {
        // false before init.
        return sdkConfig != null && sdkConfig.isNeedShowHint();
    }
}
