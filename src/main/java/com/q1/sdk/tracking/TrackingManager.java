/*
 * Acts as the analytics hub: it holds a list of Tracker backends and one EventReporter. track and
 * most track* helpers send EventParams only to EventReporter, and saveAndTrack first stores them
 * with ReportSpUtils. The dispatch* methods fan a call out to every Tracker in list order instead.
 * init builds TrackingConfig objects and initTrackers installs a DefaultTracker as currentTracker;
 * loginInternal, putObject and putString address only that tracker. Before initTrackers the list
 * is empty, so dispatches do nothing, while track already works.
 */
package com.q1.sdk.tracking;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import bolts.Task;

import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.ReportParamsBuilder;
import com.q1.sdk.tracking.impl.DefaultTracker;
import com.q1.sdk.tracking.impl.EventReporter;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ReportSpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class TrackingManager {

    /**
     * Set by initTrackers, cleared by release, and returned by getContext.
     */
    private Context context;

    /**
     * The DefaultTracker created in initTrackers; it stays null until then, and release does not
     * clear it.
     */
    private Tracker currentTracker;

    /**
     * Cleared and refilled by initTrackers; dispatch methods walk it in insertion order.
     */
    private final List<Tracker> trackers = new ArrayList<>();

    private static TrackingManager instance;

    /**
     * Created with the manager, so track and super properties work even before any tracker is
     * initialised.
     */
    private final EventReporter eventReporter = new EventReporter();

    private TrackingManager() {

    }

    public static TrackingManager getInstance() {
        if (instance == null) {
            synchronized (TrackingManager.class) {
                if (instance == null) {
                    instance = new TrackingManager();
                }
            }
        }
        return instance;
    }


    /**
     * The account id is the params' loginId when that is non-empty, otherwise appId + "_100_" +
     * roleId; for example appId 123 and roleId 9 give "123_100_9". Requires initTrackers to have
     * run with a non-empty list, because currentTracker is used without a null check.
     */
    private void loginInternal(EventParams params) {
        //userid
        String loginId = Q1MetaUtils.appId() + "_100_" + params.getGameUserId();
        if (TextUtils.isEmpty(params.getLoginId())) {
            loginId = Q1MetaUtils.appId() + "_100_" + params.getRoleId();
        } else {
            loginId = params.getLoginId();
        }
        Q1LogUtils.d("loginInternal:" + loginId);

        currentTracker.setAccountId(loginId);
    }

    /**
     * After this, every dispatch loop does nothing until initTrackers runs again.
     */
    public void release() {
        context = null;
        trackers.clear();
    }

    /**
     * Reaches only EventReporter, not the Tracker list.
     */
    public void track(EventParams params){
        eventReporter.report(params);
    }

    public void trackEvent(String action, String extra) {
        track(new EventParams.Builder().action(action).extra(extra).build());
    }

    public void dispatchStart() {
        for (Tracker tracker : trackers) {
            tracker.onStart();
        }
    }

    /**
     * The account id is set on currentTracker before the backends receive the login event.
     */
    public void dispatchLoginEvent(EventParams params) {
        loginInternal(params);

        for (Tracker tracker : trackers) {
            tracker.onLoginEvent(params);
        }
    }

    /**
     * Each tracker gets a Q1_LOGOUT property with a null value before onUserLogout is called.
     */
    public void logoutAndDispatch() {
        dispatchString(ReportConstants.Q1_LOGOUT, null);

        for (Tracker tracker : trackers) {
            tracker.onUserLogout();
        }
    }

    /**
     * Like a login, each event also resets the account id on currentTracker.
     */
    public void dispatchEvent(EventParams params) {
        loginInternal(params);
        for (Tracker tracker : trackers) {
            tracker.onEvent(params);
        }
    }

    public void dispatchRoleLevel(int value) {
        for (Tracker tracker : trackers) {
            tracker.setRoleLevel(value);
        }
    }


    public void dispatchTotalRevenue(long value) {
        for (Tracker tracker : trackers) {
            tracker.setTotalRevenue(value);
        }
    }
    public void dispatchNamedLong(String eventName, long value) {
        for (Tracker tracker : trackers) {
            tracker.putLong(eventName, value);
        }
    }

    public void dispatchVipLevel(int vipLevel) {
        for (Tracker tracker : trackers) {
            tracker.setVipLevel(vipLevel);
        }
    }

    public void dispatchRoleName(String roleName) {
        for (Tracker tracker : trackers) {
            tracker.setRoleName(roleName);
        }
    }

    public void dispatchObject(String key, Object value) {
        for (Tracker tracker : trackers) {
            tracker.putObject(key, value);
        }
    }

    /**
     * Passes true as the setProperty flag, while putString passes false and reaches only
     * currentTracker.
     */
    public void dispatchString(String key, String value) {
        for (Tracker tracker : trackers) {
            tracker.setProperty(key, value, true);
        }
    }
    /**
     * Goes through setUpdateObject rather than setProperty.
     */
    public void dispatchSetString(String key, String value) {
        for (Tracker tracker : trackers) {
            tracker.setUpdateObject(key, value);
        }
    }
    public void dispatchSetObject(String key, Object value) {
        for (Tracker tracker : trackers) {
            tracker.setObject(key, value);
        }
    }

    /**
     * Both profile setters use the ACCOUNT_ID key: this one goes through setProperty on every
     * tracker, and setProfileIdOnce goes through setObject.
     */
    public void setProfileId(String accountId) {
        dispatchString(ReportConstants.ACCOUNT_ID, accountId);
    }

    public void setProfileIdOnce(String accountId) {
        dispatchSetObject(ReportConstants.ACCOUNT_ID, accountId);
    }

    /**
     * Super properties are merged into every event sent through EventReporter.
     */
    public void registerSuperProperties(String json) {
        eventReporter.registerSuperProperties(json);
    }

    public void clearSuperProperties() {
        eventReporter.clearSuperProperties();
    }

    /**
     * Does nothing before initTrackers, when currentTracker is still null.
     */
    public void putObject(String key, Object value) {
        if (currentTracker != null) {
            currentTracker.setObject(key, value);
        }
    }

    public void putString(String key, String value) {

        if (currentTracker != null) {
            currentTracker.setProperty(key, value, false);
        }
    }


    public void dispatchOpenSdkError(String errorMsg){
        for (Tracker tracker : trackers) {
            tracker.onOpenSdkError(errorMsg);
        }
    }

    /**
     * Sends an event through EventReporter only; dispatchOpenSdkError is the counterpart that
     * reaches the trackers.
     */
    public void trackOpenSdkError(String errorMsg){
        EventParams params = new EventParams.Builder()
                .action("openSdkError")
                .extra(errorMsg)
                .build();
        track(params);
    }

    /**
     * The update helpers report a constant through ReportHelper as well as sending their event.
     */
    public void trackUpdateBegin(String updateMsg){
        EventParams params = new EventParams.Builder()
                .action("updateBegin")
                .extra(updateMsg)
                .build();
        ReportHelper.report(ReportConstants.Q1_UPDATE_BEGIN);
        track(params);
    }


    public void trackUpdateEnd(String updateMsg){
        EventParams params = new EventParams.Builder()
                .action("updateEnd")
                .extra(updateMsg)
                .build();
        ReportHelper.report(ReportConstants.Q1_UPDATE_END);
        track(params);
    }

    public void dispatchUpdateEnd(String updateMsg){
        for (Tracker tracker : trackers) {
            tracker.onUpdateEnd(updateMsg);
        }
    }

    public void trackChangeUuid(){
        EventParams params = new EventParams.Builder().action("onChangeUuid").build();
        track(params);
    }
    public void dispatchOnEvent(String eventName){
        for (Tracker tracker : trackers) {
            tracker.onPrivacyEvent(eventName);
        }
    }


    public void trackUpdateError(String updateMsg){
        EventParams params = new EventParams.Builder()
                .action("updateError")
                .extra(updateMsg)
                .build();

        ReportHelper.report(ReportConstants.Q1_UPDATE_ERROR);
        track(params);
    }

    /**
     * The caller's params object is changed in place: its action is overwritten before saving.
     */
    public void trackSelectServer(EventParams params) {
        params.setAction("selectServer");
        saveAndTrack(params);
    }

    /**
     * Takes the user id stored in ReportSpUtils, not one passed by the caller.
     */
    public void trackRealNameBegin() {
        EventParams params = new EventParams.Builder()
                .action("realNameBegin")
                .userId(ReportSpUtils.getUserId())
                .build();

        saveAndTrack(params);
    }

    public void trackSdkLogin(EventParams params) {
        params.setAction("sdkLogin");
        saveAndTrack(params);
    }

    public void trackUserLogin(EventParams params) {
        params.setAction("userLogin");
        saveAndTrack(params);
    }

    public void trackLogin(EventParams params) {
        params.setAction("login");
        saveAndTrack(params);
    }

    public void trackLoginBegin(EventParams params) {
        params.setAction("loginBegin");
        saveAndTrack(params);
    }

    public void trackSimulatorLoginError(EventParams params) {
        params.setAction("simulatorLoginError");
        ReportHelper.report(ReportConstants.Q1_SIMULATOR_LOGIN_ERROR);
        saveAndTrack(params);
    }

    public void trackUserInfoSent() {
        EventParams params = new EventParams.Builder().action("q1ads_send_userinfo").build();
        track(params);
    }

    public void trackSdkLoginError(EventParams params) {
        params.setAction("sdkLoginError");
        ReportHelper.report(ReportConstants.Q1_LOGIN_ERROR);
        saveAndTrack(params);
    }

    public void trackLoginError(EventParams params) {
        params.setAction("loginError");
        saveAndTrack(params);
    }

    public void trackUserLoginError(EventParams params) {
        params.setAction("userLoginError");
        saveAndTrack(params);
    }

    public void trackAdCheck() {
        EventParams params = new EventParams.Builder().action("adCheck").build();
        track(params);
    }

    public void trackOpenSdk() {
        EventParams params = new EventParams.Builder().action("openSdk").build();
        track(params);
    }

    public void trackPrivacyAgree() {
        EventParams params = new EventParams.Builder().action("privacyAgree").build();
        track(params);
    }

    public void trackPrivacyNotAgree() {
        EventParams params = new EventParams.Builder().action("privacyNotAgree").build();
        track(params);
    }

    public void trackSessionLogin() {
        EventParams params = new EventParams.Builder().action("q1ads_session_login").build();
        track(params);
    }

    public void trackBindServiceSuccess() {
        EventParams params = new EventParams.Builder().action("q1ads_bind_service_suc").build();
        track(params);
    }

    public void trackReceiveUserInfo() {
        EventParams params = new EventParams.Builder().action("q1ads_receive_userinfo").build();
        track(params);
    }

    /**
     * Example extra: configName "a" and configId "7" give "configName=a;configId=7;".
     */
    public void trackConfigSuccess(String configName, String configId) {
        EventParams params = new EventParams.Builder()
                .action("getConfigSuc")
                .extra("configName=" + configName + ";" + "configId=" + configId+";")
                .build();
        track(params);
    }

    public void trackPayBegin(EventParams params) {
        params.setAction("payBegin");
        saveAndTrack(params);
    }

    public void trackPayEnd(EventParams params) {
        params.setAction("payEnd");
        saveAndTrack(params);
    }

    public void trackPayCancel(EventParams params) {
        params.setAction("payCancel");
        saveAndTrack(params);
    }

    public void trackPayError(EventParams params) {
        params.setAction("payError");
        saveAndTrack(params);
    }

    public void trackLogout(EventParams params) {
        params.setAction("logout");
        saveAndTrack(params);
    }


    public void trackCreate(EventParams params) {
        params.setAction("create");
        saveAndTrack(params);
    }

    public void trackUpgrade(EventParams params) {
        params.setAction("upgrade");
        saveAndTrack(params);
    }

    public void trackExitGame(EventParams params) {
        params.setAction("exitGame");
        saveAndTrack(params);
    }

    /**
     * If the SDK is already initialised, the event is saved and sent on the caller's thread.
     * Otherwise a background task checks once per second; with the counter test below it gives up
     * after 121 sleeps, about 121 s, and the event is then dropped.
     */
    public void trackWhenReady(EventParams params) {
        Log.d("Q1SDK","sdk is init suc:"+Q1Sdk.getInstance().isInitialized());
        if (Q1Sdk.getInstance().isInitialized()) {
            saveAndTrack(params);

        } else {
            // 等待 SDK 初始化完成，最多约 120 秒
            Task.callInBackground(new Callable<Void>() {

                // A per-call counter held in this anonymous Callable, so concurrent waits do not
                // share it.
                int retryCount = 0;

                private Void waitForInit() throws Exception {
                    while (true) {
                        if (Q1Sdk.getInstance().isInitialized()) {
                            break;
                        }
                        if (retryCount > 120) {
                            return null;
                        }
                        retryCount++;
                        Thread.sleep(1000);
                    }
                    // Runs on the background thread, not the caller's.
                    saveAndTrack(params);
                    return null;
                }

                @Override
                public Void call() throws Exception {
                    return waitForInit();
                }
            });

        }
    }

    /**
     * Same wait as trackWhenReady, but the event goes through track, so it is not stored with
     * ReportSpUtils.
     */
    public void trackOrDefer(EventParams params) {
        Log.d("Q1SDK","sdk is init suc:"+Q1Sdk.getInstance().isInitialized());
        if (Q1Sdk.getInstance().isInitialized()) {
            track(params);

        } else {
            // 等待 SDK 初始化完成，最多约 120 秒
            Task.callInBackground(new Callable<Void>() {

                int retryCount = 0;

                private Void waitForInit() throws Exception {
                    while (true) {
                        if (Q1Sdk.getInstance().isInitialized()) {
                            break;
                        }
                        if (retryCount > 120) {
                            return null;
                        }
                        retryCount++;
                        Thread.sleep(1000);
                    }
                    track(params);
                    return null;
                }

                @Override
                public Void call() throws Exception {
                    return waitForInit();
                }
            });

        }
    }

    /**
     * Example extra for errorMsg e, urlStr u and code 404: "errorMsg=e;urlStr=u;errorCode=404;".
     */
    public void trackHttpError(String errorMsg, int errorCode, String urlStr) {

        StringBuilder extra = new StringBuilder();
        extra.append("errorMsg=" + errorMsg + ";");
        extra.append("urlStr=" + urlStr + ";");
        extra.append("errorCode=" + errorCode + ";");

        EventParams params = new EventParams.Builder().action("httpError").extra(extra.toString()).build();

        Q1LogUtils.d("trackHttpError extra:"+extra);
        saveAndTrack(params);
    }

    /**
     * Stores the params with ReportSpUtils before handing them to reportSaved.
     */
    public void saveAndTrack(EventParams params) {
        ReportSpUtils.save(params);
        eventReporter.reportSaved(params);
    }


    public Context getContext() {
        return context;
    }

    /**
     * Sends onCreate, marks the first-device property, then notifies the trackers. The start count
     * is read again after saving, so a stored 4 becomes 5 and startNum 5 is reported.
     */
    public void initCreate() {
        EventParams params = new EventParams.Builder().action("onCreate").build();
        track(params);

        ReportHelper.setUserProperty(ReportConstants.Q1_FIRST_DEVICE_ADD, null);

        for (Tracker tracker : trackers) {
            tracker.onCreate();
        }

        ReportSpUtils.saveFirst(0);

        ReportSpUtils.saveStartNum(ReportSpUtils.getStartNum() + 1);

        ReportHelper.report(ReportConstants.Q1_GAME_START, ReportParamsBuilder.of("startNum", ReportSpUtils.getStartNum()));
        ReportHelper.setUserProperty(ReportConstants.DEVICE_ID, Q1Utils.uuid());
        ReportHelper.setUserProperty(ReportConstants.PID, Q1MetaUtils.pid());

    }

    public void trackResume() {
        EventParams params = new EventParams.Builder().action("onResume").build();
        track(params);

        for (Tracker tracker : trackers) {
            tracker.onResume();
        }
    }

    public void trackPause() {
        EventParams params = new EventParams.Builder().action("onPause").build();
        track(params);

        for (Tracker tracker : trackers) {
            tracker.onPause();
        }
    }

    public void trackStart() {
        EventParams params = new EventParams.Builder().action("onStart").build();
        track(params);
    }

    public void reservedQ(){}

    /**
     * Builds a single config from the thinking app id in the meta data and the SDK's data URL.
     */
    public void init(final Context context) {
        String thinkUrl = Q1Sdk.getInstance().getDataUrl();

        List<TrackingConfig> trackingConfigs = new ArrayList<>();

        TrackingConfig trackingConfig = new TrackingConfig();
        trackingConfig.appId = Q1MetaUtils.thinkingAppId();
        trackingConfig.serverUrl = thinkUrl;

        Q1LogUtils.d("init thinkUrl:"+thinkUrl);


        trackingConfigs.add(trackingConfig);

        initTrackers(context, trackingConfigs);
    }

    /**
     * One config per entry: key is the app id, value the data server URL.
     */
    public void init(final Context context, List<InitEntry> initEntries) {
        List<TrackingConfig> trackingConfigs = new ArrayList<>();
        // An empty list reaches initTrackers, which then only stores the context and keeps the
        // current trackers.
        for (InitEntry entry : initEntries) {
            TrackingConfig trackingConfig = new TrackingConfig();
            trackingConfig.appId = entry.key;
            trackingConfig.serverUrl = entry.value;
            trackingConfigs.add(trackingConfig);
        }
        initTrackers(context, trackingConfigs);
    }

    /**
     * The context is stored even when the list is null or empty; in that case the current trackers
     * are kept. Otherwise the list is rebuilt with one DefaultTracker, and tracker i is
     * initialised with config i.
     */
    public void initTrackers(Context context, List<TrackingConfig> trackingConfigs) {
        this.context = context;
        if (trackingConfigs == null || trackingConfigs.size() == 0) {
            return;
        }

        trackers.clear();

        currentTracker = new DefaultTracker();
        trackers.add(currentTracker);
        for (int i = 0, size = trackingConfigs.size(); i < size; i++) {
            trackers.get(i).init(this.context, trackingConfigs.get(i));
        }
    }

    /**
     * 外游记录
     */
    public void reportOutGame(EventParams params) {
        // Nothing is sent here; the params are stored in Q1Sdk under the U8_OUT_GAME key.
        Q1Sdk.getInstance().putParam(CommConstants.U8_OUT_GAME,params);
    }

    public void reserved(){}

}
