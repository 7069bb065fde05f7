/*
 * Gives a host game one static entry point to the SDK: Activity lifecycle hooks, permission
 * requests, account and payment actions, channel capability queries, event tracking and an
 * embedded H5 game view. Nearly every method looks up Q1Sdk.getInstance() or
 * TrackingManager.getInstance() on each call and hands its arguments through unchanged, so
 * behaviour and threading depend on those singletons. The H5 methods differ: the Activity-based
 * openH5Games creates a fragment, stores it in webFragment and adds it to the activity.
 * hideH5Games and showH5Games later act on that stored fragment, so until openH5Games has run they
 * only log.
 */
package com.q1.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.q1.sdk.callback.ClickCallback;
import com.q1.sdk.callback.H5Callback;
import com.q1.sdk.callback.InnerPermissionCallback;
import com.q1.sdk.callback.PermissionCallback;
import com.q1.sdk.callback.PrivacyPolicyCallback;
import com.q1.sdk.callback.Q1Callback;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.AdClickParams;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.Q1Configuration;
import com.q1.sdk.entity.SdkConfig;
import com.q1.sdk.entity.SdkTypeEnum;
import com.q1.sdk.tracking.TrackingManager;
import com.q1.sdk.utils.Q1HttpUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.webview.H5GameBridge;
import com.q1.sdk.webview.H5GameFragment;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.platform.U8ExitListener;
import com.u8.sdk.platform.U8InitListener;
import com.u8.sdk.verify.UToken;

/**
 * Static facade over the Q1Sdk singleton, TrackingManager and SdkManager; every method forwards to
 * them and keeps no state except webFragment.
 */
public class Q1PlatformSDK {

    /**
     * Holds only the fragment made by the most recent Activity-based openH5Games call and is null
     * before that. A second call replaces the reference while the earlier fragment stays added, so
     * hide and show then reach only the newest one. The sized openH5Games overload never sets it.
     */
    public static H5GameFragment webFragment;

    public static void startApp(String data) {
        com.q1.sdk.manager.SdkManager.getGameLauncher().launchPackage(data);
    }

    public static void bindGame(String data) {
        com.q1.sdk.manager.SdkManager.getGameLauncher().bindClient(data);
    }

    public static void exitProject() {
        Q1Sdk.getInstance().refreshSession();
    }

    /**
     * Only writes a debug log; nothing reaches Q1Sdk or the managers.
     */
    public static void setReporterInfo() {
        Log.d("setReporterInfo", "同步渠道方法");
        //公用的不处理
    }

    public static String getExtParams() {
       // Comes from SdkManager's params manager, not from Q1Sdk.
       return com.q1.sdk.manager.SdkManager.getParamsManager().getExtParams();
    }

    public static void channelSetGiftCode(String s) {
        Q1Sdk.getInstance().setGiftCode(s);
    }

    /**
     * perms reaches Q1Sdk as one array; a call with no arguments hands it an empty array, and
     * Q1Sdk decides how that is judged.
     */
    public static boolean hasPermission(String... perms) {
        return Q1Sdk.getInstance().hasPermissions(perms);
    }

    public static boolean hasRefusalPermission(String... perms) {
        return Q1Sdk.getInstance().hasRefusalPermission(perms);
    }

    public static void setEnvironment(int envType) {
        Q1Sdk.getInstance().setEnvironment(envType);
    }

    public static void setRadidAndRsid(String raid, String rsid) {
        Q1Sdk.getInstance().setRaidAndRsid(raid, rsid);
    }

    public static String sdkVersion() {
        return Q1Sdk.getInstance().getSdkVersion();
    }

    public static String getAndroidId() {
        return Q1Sdk.getInstance().getAndroidId();
    }

    //主界面
    public static void setActivity(Activity activity) {
        Q1Sdk.getInstance().setActivity(activity);
    }

    public static void init(Activity activity, SdkConfig sdkConfig) {
        Q1Sdk.getInstance().init(activity, sdkConfig);
    }

    /**
     * Empty: a host may call it, but nothing is forwarded; onDetachedFromWindow below behaves the
     * same.
     */
    public static void onAttachedToWindow() {
    }

    /**
     * The float ball is created after Q1Sdk.onResume, and onDestroy removes it again after Q1Sdk.onDestroy;
     * keep these pairs together.
     */
    public static void onResume() {
        Q1Sdk.getInstance().onResume();
        Q1Sdk.getInstance().createFloatBall();
    }

    /**
     * The activity and the U8 init listener are always stored, but q1Callback is attached only
     * when Q1Sdk already has an SdkConfig. If getSdkConfig() returns null here, q1Callback is
     * dropped, and nothing in this method keeps it for a config set later.
     */
    public static void setMainActivity(Activity activity, Q1Callback q1Callback, U8InitListener u8InitListener) {
        Q1Sdk.getInstance().setActivity(activity);
        if (Q1Sdk.getInstance().getSdkConfig() != null) {
            Q1Sdk.getInstance().getSdkConfig().setCallback(q1Callback);
        }
        Q1Sdk.getInstance().setInitListener(u8InitListener);
    }


    /**
     * Window focus is passed straight through to Q1Sdk.
     */
    public static void onWindowFocusChanged(boolean hasFocus) {
        Q1Sdk.getInstance().setWindowFocused(hasFocus);
    }

    public static void onStart() {
        Q1Sdk.getInstance().onStart();
    }

    public static void setSdkType(SdkTypeEnum sdkType) {
        Q1Sdk.getInstance().setSdkType(sdkType);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Q1Sdk.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void onNewIntent(Intent intent) {
        Q1Sdk.getInstance().onNewIntent(intent);
    }

    public static void onDetachedFromWindow() {
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Q1Sdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void onRestart() {
        Q1Sdk.getInstance().onStop();
    }

    public static void onStop() {
        Q1Sdk.getInstance().onTrimMemory();
    }

    /**
     * Each request...IfNeed pair below differs only in msg. The overload with msg goes to the
     * matching ...Named method of Q1Sdk and the one without it goes to the plain method; Q1Sdk
     * decides how msg is used and whether a request is made.
     */
    public static void requestNotificationIfNeed(PermissionCallback callback) {
        Q1Sdk.getInstance().requestNotificationPermission(callback);
    }

    public static void requestNotificationIfNeed(String msg, PermissionCallback callback) {
        Q1Sdk.getInstance().requestNotificationPermissionNamed(msg, callback);
    }

    public static void requestRecordPermissionIfNeed(PermissionCallback callback) {
        Q1Sdk.getInstance().requestRecordAudioPermission(callback);
    }

    public static void requestRecordPermissionIfNeed(String msg, PermissionCallback callback) {
        Q1Sdk.getInstance().requestRecordAudioPermissionNamed(msg, callback);
    }

    public static void requestCameraPermissionIfNeed(PermissionCallback callback) {
        Q1Sdk.getInstance().requestCameraPermission(callback);
    }

    public static void requestCameraPermissionIfNeed(String msg, PermissionCallback callback) {
        Q1Sdk.getInstance().requestCameraPermissionNamed(msg, callback);
    }

    public static void requestReadPhoneStatePermissionIfNeed(PermissionCallback callback) {
        Q1Sdk.getInstance().requestPhoneStatePermission(callback);
    }

    public static void requestReadPhoneStatePermissionIfNeed(String msg, PermissionCallback callback) {
        Q1Sdk.getInstance().requestPhoneStatePermissionNamed(msg, callback);
    }

    public static void requestSdcardPermissionIfNeed(PermissionCallback callback) {
        Q1Sdk.getInstance().requestSdCardPermission(callback);
    }

    public static void requestSdcardPermissionIfNeed(String msg, PermissionCallback callback) {
        Q1Sdk.getInstance().requestSdCardPermissionNamed(msg, callback);
    }

    /**
     * Unlike the fixed pairs above, this takes any permission names and reports through
     * InnerPermissionCallback instead of PermissionCallback.
     */
    public static void requestPermissions(String[] perms, InnerPermissionCallback callback) {
        Q1Sdk.getInstance().requestPermissions(perms, callback);
    }

    public static void onPause() {
        Q1Sdk.getInstance().onPause();
    }

    public static void onDestroy() {
        Q1Sdk.getInstance().onDestroy();
        Q1Sdk.getInstance().destroyFloatBall();
    }

    public static void onConfigurationChanged(Configuration config) {
        Q1Sdk.getInstance().onConfigurationChanged(config);
    }

    //账号相关
    public static void channelLogin() {
        Q1Sdk.getInstance().channelLogin();
    }

    public static void visitorUpgrade() {
        Q1Sdk.getInstance().visitorUpgrade();
    }

    public static void switchAccount() {
        Q1Sdk.getInstance().switchAccount();
    }

    public static void logout() {
        Q1Sdk.getInstance().logout();
    }

    /**
     * The three openLink overloads reach three different Q1Sdk methods: this one openWebUrl, the
     * next openGamesWebView with an int isClose, and the last openGamesWeb with explicit
     * orientation and size.
     */
    public static void openLink(String data, boolean isFather) {
        Q1Sdk.getInstance().openWebUrl(data, isFather);
    }

    public static void uploadImage(String file, String title, String text, String planetid, String username, int event) {
        Q1Sdk.getInstance().uploadImage(file, title, text, planetid, username, event);
    }

    public static void openLink(String data, boolean showHint, int isClose) {
        Q1Sdk.getInstance().openGamesWebView(data, showHint, isClose);
    }

    /**
     * Passes false as the final openGamesWeb argument. The sized openH5Games overload at the end
     * calls the same method with true there, with showHint fixed to false and isLand fixed to
     * true.
     */
    public static void openLink(String data, boolean showHint, boolean isLand, int width, int height) {
        Q1Sdk.getInstance().openGamesWeb(data, showHint, isLand, width, height, false);
    }

    public static void openPermissionSetting(int request) {
        Q1Sdk.getInstance().openPermissionSetting(request);
    }

    public static void register() {
        Q1Sdk.getInstance().register();
    }

    public static void authentication() {
        Q1Sdk.getInstance().showAuthentication();
    }

    /**
     * Goes through trackOrDefer, while trackUserEvent uses trackWhenReady; both openH5Games
     * overloads send their h5Open event through here.
     */
    public static void trackStartEvent(EventParams event) {
        TrackingManager.getInstance().trackOrDefer(event);
    }

    //SDK 相关
    public static void adClick(String data, AdClickParams params) {
        // StringUtil.getAdUrl builds the target URL from data and params, and a new Q1HttpUtils is
        // created for each click to request it. The method returns nothing, so no response or
        // error reaches the caller.
        String adUrl = StringUtil.getAdUrl(data, params);
        new Q1HttpUtils().execute(adUrl);
    }

    public static void pay(PayParams params) {
        Q1Sdk.getInstance().pay(params);
    }

    public static void login() {
        Q1Sdk.getInstance().handleLogin();
    }

    public static void showAgeUi() {
        //显示年龄弹窗
        Q1Sdk.getInstance().setAgeDialogShown(false);
        Q1Sdk.getInstance().showAgeAppropriate();
    }

    public static void closeAgeUi() {
        //隐藏年龄弹窗
        Q1Sdk.getInstance().closeAgePop();
    }

    public static void openH5Url(String url) {
        Q1Sdk.getInstance().openH5Page(url);
    }

    public static void channelSubmitExtraData(UserExtraData data) {
        //角色信息上报
        Q1Sdk.getInstance().submitUserExtraData(data);
    }

    public static void channelOldRealNameRegister() {
        Q1Sdk.getInstance().hideFloatBall();
    }

    public static void channelAntiAddiction() {
        Q1Sdk.getInstance().onAppExit();
    }

    public static void setClickCallback(ClickCallback clickCallback) {
        Q1Sdk.getInstance().setClickCallback(clickCallback);
    }

    public static void setU8InitListener(U8InitListener listener) {
        Q1Sdk.getInstance().setInitListener(listener);
    }

    public static void channelExit(U8ExitListener data) {
        // Only registers the exit listener with Q1Sdk; no exit dialog or exit action is started
        // here.
        Q1Sdk.getInstance().setExitListener(data);
    }

    public static UToken channelGetToken() {
        return Q1Sdk.getInstance().getToken();
    }

    public static int channelGetCurrChannel() {
        return Q1Sdk.getInstance().getChannelCode();
    }

    public static boolean channelIsSDKShowSplash() {
        //是否支持SDK显示启动过渡页
        return Q1Sdk.getInstance().isSdkSplashSupported();
    }

    public static boolean channelIsSupport(String data) {
        return Q1Sdk.getInstance().checkChannelPermission(data);
    }

    public static boolean channelIsSupportAccountCenter() {
        //是否支持打开用户中心
        return Q1Sdk.getInstance().isAccountCenterSupported();
    }

    public static boolean shouldShowPrivacyPolicy() {
        //是否应该展示隐私协议  true:展示，false:不展示
        return Q1Sdk.getInstance().shouldShowPrivacyPolicy();
    }

    public static boolean channelIsSupportExit() {
        //是否支持SDK弹出退出框
        return Q1Sdk.getInstance().isExitDialogSupported();
    }

    public static boolean channelIsSupportLogout() {
        //是否支持登出
        return Q1Sdk.getInstance().isLogoutSupported();
    }

    public static boolean channelIsSupportUpdate() {
        //是否支持检查更新
        return Q1Sdk.getInstance().isUpdateSupported();
    }

    public static void channelLogout() {
        Q1Sdk.getInstance().u8Logout();
    }

    public static void channelPay(PayParams params) {
        Q1Sdk.getInstance().payInternal(params);
    }

    public static boolean channelQueryAntiAddiction() {
        return Q1Sdk.getInstance().isAntiAddictionQueryEnabled();
    }

    public static void channelQueryProducts(Activity activity) {
        Q1Sdk.getInstance().queryProducts(activity);
    }

    public static boolean channelRealNameRegister() {
        return Q1Sdk.getInstance().isRealNameRegistered();
    }

    public static void channelShowProtocol(Activity activity) {
        Q1Sdk.getInstance().showProtocol(activity);
    }

    public static void channelShowUserCenter() {
        Q1Sdk.getInstance().channelShowUserCenter();
    }

    public static void channelSwitchAccount() {
        Q1Sdk.getInstance().channelSwitchAccount();
    }

    public static void channelSwitchLogin() {
        //重新登录
        Q1Sdk.getInstance().logoutAndLogin();
    }

    public static void showUserCenter() {
        //打开用户中心
        Q1Sdk.getInstance().showUserCenter();
    }

    public static boolean isForbidLogin() {
        return Q1Sdk.getInstance().isEmulatorLoginBlocked();
    }

    public static boolean isForbidRegister() {
        return Q1Sdk.getInstance().isEmulatorRegisterBlocked();
    }

    public static void showRedPacketView() {
        Q1Sdk.getInstance().loadRedPacketState();
    }

    /**
     * The index overload only logs its index; both overloads open the default privacy policy dialog.
     */
    public static void showPrivacyPolicyView(int index) {
        Q1Sdk.getInstance().showPrivacyPolicyAt(index);
    }

    public static void showPrivacyPolicyView() {
        Q1Sdk.getInstance().showDefaultPrivacyPolicy();
    }

    public static SdkConfig getConfig() {
        return Q1Sdk.getInstance().getSdkConfig();
    }

    public static Q1Configuration getConfiguration() {
        return Q1Sdk.getInstance().getConfiguration();
    }

    public static String getCompanyName() {
        return Q1Sdk.getInstance().getCompanyName();
    }

    public static void showComplianceView(PrivacyPolicyCallback callback) {
        Q1Sdk.getInstance().registerPrivacyPolicy(callback);
    }

    public static boolean isChannelSDK() {
        return Q1Sdk.getInstance().isChannelMode();
    }

    public static boolean shouldShowChannelPrivacyPolicy() {
        return Q1Sdk.getInstance().shouldShowChannelPolicy();
    }

    public static void showChannelPrivacyPolicy(PrivacyPolicyCallback callback) {
        Q1Sdk.getInstance().showPrivacyPolicy(callback);
    }

    public static String getModel() {
        return Q1Sdk.getInstance().getDeviceModel();
    }

    public static boolean isSimulator() {
        return Q1Sdk.getInstance().isAccountReady();
    }

    public static void trackLoginBegin(EventParams event) {
        TrackingManager.getInstance().trackLoginBegin(event);
    }

    /**
     * Empty: the event is dropped and TrackingManager is not called; trackSdkLoginError below is
     * empty as well.
     */
    public static void trackSdkLogin(EventParams event) {}

    public static void trackUserLogin(EventParams event) {
        TrackingManager.getInstance().trackUserLogin(event);
    }

    /**
     * Role tracking maps to TrackingManager methods without the Role prefix: trackRoleLogin to
     * trackLogin, trackRoleLogout to trackLogout, trackCreateRole to trackCreate, trackLevelUp to
     * trackUpgrade and trackRoleLoginError to trackLoginError.
     */
    public static void trackRoleLogin(EventParams event) {
        TrackingManager.getInstance().trackLogin(event);
    }

    public static void trackRoleLogout(EventParams event) {
        TrackingManager.getInstance().trackLogout(event);
    }

    public static void trackSelectServer(EventParams event) {
        TrackingManager.getInstance().trackSelectServer(event);
    }

    public static void trackCreateRole(EventParams event) {
        TrackingManager.getInstance().trackCreate(event);
    }

    public static void trackLevelUp(EventParams event) {
        TrackingManager.getInstance().trackUpgrade(event);
    }

    public static void trackPayBegin(EventParams event) {
        TrackingManager.getInstance().trackPayBegin(event);
    }

    public static void trackPayEnd(EventParams event) {
        TrackingManager.getInstance().trackPayEnd(event);
    }

    public static void trackPayCancel(EventParams event) {
        TrackingManager.getInstance().trackPayCancel(event);
    }

    public static void trackPayError(EventParams event) {
        TrackingManager.getInstance().trackPayError(event);
    }

    public static void trackExitGame(EventParams event) {
        TrackingManager.getInstance().trackExitGame(event);
    }

    public static void trackSdkLoginError(EventParams event) {}

    public static void trackUserLoginError(EventParams event) {
        TrackingManager.getInstance().trackUserLoginError(event);
    }

    public static void trackRoleLoginError(EventParams event) {
        TrackingManager.getInstance().trackLoginError(event);
    }

    /**
     * Takes a raw event name and data string, and reaches the same trackEvent call that
     * ReportDataHelper.track uses.
     */
    public static void trackEvent(String event, String data) {
        TrackingManager.getInstance().trackEvent(event, data);
    }

    public static void trackUserEvent(EventParams event) {
        TrackingManager.getInstance().trackWhenReady(event);
    }

    /**
     * The three update-tracking methods take a plain String rather than EventParams.
     */
    public static void trackUpdateBegin(String event) {
        TrackingManager.getInstance().trackUpdateBegin(event);
    }

    public static void trackUpdateEnd(String event) {
        TrackingManager.getInstance().trackUpdateEnd(event);
    }

    public static void trackUpdateError(String event) {
        TrackingManager.getInstance().trackUpdateError(event);
    }

    public static boolean isVisitor() {
        return Q1Sdk.getInstance().isVisitor();
    }

    public static int getIdAuth() {
        return Q1Sdk.getInstance().getAccountStatus();
    }

    public static int getRealNameStatus() {
        return Q1Sdk.getInstance().getRealNameStatus();
    }

    public static boolean isIdAuth() {
        return Q1Sdk.getInstance().isAntiAddictionLimited();
    }

    /**
     * Shorthand for the four-argument overload with autoShow false, which leaves the fragment
     * visible once it is added.
     */
    public static void openH5Games(Activity activity, String urls,H5Callback callback) {
        openH5Games(activity,urls,false,callback);
    }

    /**
     * Embeds the H5 game as a platform Fragment over the activity's content root. The checks run
     * first: a null activity logs an error, and a null or empty urls returns silently. In both
     * cases no event is tracked, webFragment is unchanged and callback is not registered.
     */
    public static void openH5Games(Activity activity, String urls, boolean autoShow, H5Callback callback) {
        if(activity==null){
            Q1LogUtils.e("openH5Games Activity 不能为空");
            return;
        }
        if (TextUtils.isEmpty(urls)) {
            return;
        }
        // The h5Open event is recorded before the fragment is created or added.
        trackStartEvent(new EventParams.Builder().action("h5Open").build());
        webFragment = new H5GameFragment();
        Bundle bundle = new Bundle();
        // The URL reaches the fragment only through its arguments, under the key url. setArguments
        // has to come before the add, because a platform Fragment refuses new arguments once it is
        // active.
        bundle.putString("url", urls);
        webFragment.setArguments(bundle);
        // android.R.id.content is the activity's root content view, so the fragment lies over the
        // game's own layout. commit() only schedules the transaction on the main thread instead of
        // running it at once.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, webFragment).commit();
        // With autoShow true, a second transaction hides the fragment right after the add, so it
        // stays invisible until showH5Games is called. With false, it appears as soon as the add
        // runs.
        if(autoShow) {
            activity.getFragmentManager().beginTransaction().hide(webFragment).commit();
        }
        // The callback is registered last, while both transactions are still only scheduled. When
        // this runs on the main thread, the callback is therefore set on Q1Sdk before the fragment
        // attaches.
        Q1Sdk.getInstance().setH5Callback(callback);
    }

    /**
     * Needs both a non-null activity and a webFragment set by the Activity-based openH5Games; if
     * either is missing, it is logged and ignored.
     */
    public static void hideH5Games(Activity activity){
        if(activity==null){
            Q1LogUtils.e("hideH5Games Activity 不能为空");
            return;
        }
        if (webFragment == null) {
            Q1LogUtils.e("hideH5Games webFragment 不能为空");
            return;
        }
        activity.getFragmentManager().beginTransaction().hide(webFragment).commit();
    }

    /**
     * Same checks as hideH5Games; this is how a fragment opened with autoShow true becomes
     * visible.
     */
    public static void showH5Games(Activity activity){
        if(activity==null){
            Q1LogUtils.e("showH5Games Activity 不能为空");
            return;
        }
        if (webFragment == null) {
            Q1LogUtils.e("showH5Games webFragment 不能为空");
            return;
        }
        activity.getFragmentManager().beginTransaction().show(webFragment).commit();
    }

    public static void h5GameTriggerEvent(String eventType,String eventInfo){
        H5GameBridge.getInstance().triggerEvent(eventType,eventInfo);
    }

    public static void showChangeAccountPassword(){
        Q1Sdk.getInstance().openUpdatePassword();
    }

    /**
     * Opens the game through Q1Sdk.openGamesWeb instead of a fragment. No Activity is needed, and
     * webFragment, hideH5Games and showH5Games play no part; width and height pass straight
     * through.
     */
    public static void openH5Games(String urls, int width, int height,H5Callback callback) {
        if (TextUtils.isEmpty(urls)) {
            return;
        }
        trackStartEvent(new EventParams.Builder().action("h5Open").build());
        Q1Sdk.getInstance().openGamesWeb(urls,false,true,width, height,true);
        Q1Sdk.getInstance().setH5Callback(callback);
    }

}
