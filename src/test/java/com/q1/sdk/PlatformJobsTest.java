package com.q1.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.q1.common.http.helper.HttpHelper;
import com.q1.common.util.SpUtils;
import com.q1.mender.patch.entity.ReportParams;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.callback.InnerPermissionCallback;
import com.q1.sdk.callback.PermissionCallback;
import com.q1.sdk.callback.PrivacyPolicyCallback;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.DBEventEntity;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.mender.MenderPatchReporter;
import com.q1.sdk.network.ApiRouter;
import com.q1.sdk.network.ReportRetryTask;
import com.q1.sdk.store.EventDbHelper;
import com.q1.sdk.ui.LeftTopDialog;
import com.q1.sdk.ui.PrePermissionDialog;
import com.q1.sdk.utils.NetWorkUtils;
import com.q1.sdk.utils.Q1HttpUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.SerializableUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.stub.PlatformServer;
import com.ym.hxwzl.start.AppDriver;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The platform library's jobs for a game: event reporting, permissions, privacy, the remaining public calls. */
@RunWith(RobolectricTestRunner.class)
public class PlatformJobsTest {
    private static final String PAGE = "http://sdkapi.4g.sample.local.example:800/page/";
    private AppDriver driver;
    private final List<String> heard = new ArrayList<>();
    /**
     * Privacy refusal records a bare "refused". A permanent permission refusal adds a space and
     * the permission's label, so heard() can tell them apart.
     */
    private final PermissionCallback permission = new PermissionCallback() {
        public void onPermissionGranted(String p) { heard.add("granted " + p); }
        public void onPermissionDenied(String p) { heard.add("denied " + p); }
        public void onPermissionDeniedPermanently(String p) { heard.add("refused " + p); }
    };
    private final PrivacyPolicyCallback privacy = new PrivacyPolicyCallback() {
        public void onAgreed() { heard.add("agreed"); }
        public void onRefused() { heard.add("refused"); }
    };

    @Before
    public void setUp() {
        driver = new AppDriver();
        // the library keeps its preferences in the first application it met: make it this test's application
        SpUtils.init(driver.app());
    }

    private boolean reported(String action, String field, String value) {
        return driver.waitFor(() -> report(action, field, value) != null, 10000);
    }

    private static JSONObject report(String action, String field, String value) {
        for (JSONObject r : PlatformServer.reports) {
            // With a null field, value is never read. The first matching report wins.
            if (action.equals(r.optString("action")) && (field == null || value.equals(r.optString(field)))) {
                return r;
            }
        }
        return null;
    }

    private boolean heard(String what) {
        return driver.waitFor(() -> heard.contains(what), 10000);
    }

    /**
     * Only visible texts from every open dialog are collected, so a closed explanation no longer
     * counts.
     */
    private List<String> shown() {
        List<View> all = new ArrayList<>();
        for (Dialog d : driver.dialogs()) {
            collect(d.getWindow().getDecorView(), all);
        }
        List<String> texts = new ArrayList<>();
        for (View v : all) {
            if (v instanceof android.widget.TextView && v.isShown()) {
                texts.add(((android.widget.TextView) v).getText().toString());
            }
        }
        return texts;
    }

    private static DBEventEntity stored(String action) {
        for (DBEventEntity e : EventDbHelper.getInstance().getAllEvents()) {
            // Each stored row holds a serialized params map whose "action" names the event.
            if (action.equals(((Map<?, ?>) SerializableUtils.deserialize(e.getParamsBytes())).get("action"))) {
                return e;
            }
        }
        return null;
    }

    private WebView page(Activity a) {
        List<View> all = new ArrayList<>();
        collect(a.getWindow().getDecorView(), all);
        for (View v : all) {
            if (v instanceof WebView) {
                return (WebView) v;
            }
        }
        return null;
    }

    private static void collect(View v, List<View> out) {
        out.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    @Test
    public void eventsReachTheServerAndFailedOnesAreKeptAndSentAgain() {
        driver.startGame();
        assertTrue(reported("openSdk", null, null));
        Q1PlatformSDK.trackEvent("shopOpen", "tab=1");
        assertTrue(reported("shopOpen", "extra", "tab=1"));
        ReportDataHelper.createRole(3, "S3", 10, "Bob", 1, 0, 0, 7, "u7");
        assertTrue(reported("create", "roleName", "Bob"));
        ReportDataHelper.login(7, 9, "Ann", 5, 1, 3);
        assertTrue(reported("login", "loginId", "1001_100_9"));
        ReportDataHelper.levelUp(6);
        assertTrue(reported("user_set", "extra", "{\"roleLevel\":6}"));
        Q1PlatformSDK.trackLevelUp(new EventParams.Builder().build());
        assertTrue(reported("upgrade", "roleName", "Ann"));
        // trackLevelUp with empty params takes its role from the login and the level from levelUp:
        // Ann, 6.
        assertEquals(6, report("upgrade", null, null).optInt("roleLevel"));

        // While reports fail, an event is kept in the database instead of being lost.
        PlatformServer.failReports = true;
        Q1PlatformSDK.trackEvent("kept", "1");
        assertTrue(driver.waitFor(() -> stored("kept") != null, 10000));
        // A second passes with reports still failing, and the event must still be missing from the
        // server.
        driver.settle(1000);
        PlatformServer.failReports = false;
        assertNull(report("kept", null, null));
        DBEventEntity row = stored("kept");
        @SuppressWarnings("unchecked")
        ReportRetryTask again = new ReportRetryTask(row.getUrl(), (Map<String, Object>) SerializableUtils.deserialize(row.getParamsBytes()));
        // The row's id ties the retry to it, so a successful resend deletes the row, as checked
        // below.
        again.setTaskId(row.getId());
        again.run();
        assertTrue(reported("kept", "extra", "1"));
        assertNull(stored("kept"));
    }

    @Test
    public void regionalEnvironmentsSendTheSdksRequestsToThePlatformsHosts() {
        driver.startGame();
        Q1PlatformSDK.setEnvironment(1);
        try {
            assertEquals("https://sdkapi.sample.example/api/sdk/v2/appsetting", ApiRouter.buildUrl(ApiRouter.Endpoint.GET_APPSETTING));
            assertEquals("https://p-m.sample.example/payment/MOrderAdd", ApiRouter.buildUrl(ApiRouter.Endpoint.ORDER));
        } finally {
            // Restored in finally, so a failing assertion still leaves environment 4 for what runs
            // after.
            Q1PlatformSDK.setEnvironment(4);
        }
    }

    @Test
    public void permissionsAreAskedExplainedAndAnswered() {
        driver.startGame();
        assertFalse(Q1PlatformSDK.hasPermission(Manifest.permission.CAMERA));
        Q1PlatformSDK.requestCameraPermissionIfNeed("to scan codes", permission);
        // The given reason is shown in a dialog before the system prompt. The message lists the
        // shown texts on failure.
        assertTrue(shown().toString(), shown().contains("to scan codes"));
        driver.answerPermissions(true);
        // The callback names the permission by its label, not its manifest name.
        assertTrue(heard("granted 相机"));
        assertFalse(shown().contains("to scan codes"));
        assertTrue(Q1PlatformSDK.hasPermission(Manifest.permission.CAMERA));
        Q1PlatformSDK.requestCameraPermissionIfNeed(permission);
        assertTrue(heard("granted "));

        Q1PlatformSDK.requestRecordPermissionIfNeed(permission);
        assertTrue(shown().toString(), shown().contains("我们将使用录音权限,用以提供音频录入体验游戏内[语音聊天]功能"));
        driver.answerPermissions(false);
        // A denial here counts as permanent, so the next request below shows no explanation.
        assertTrue(heard("refused 录音"));
        assertTrue(Q1PlatformSDK.hasRefusalPermission(Manifest.permission.RECORD_AUDIO));
        Q1PlatformSDK.requestRecordPermissionIfNeed("again", permission);
        assertFalse(shown().contains("again"));
        driver.answerPermissions(false);

        Q1PlatformSDK.requestReadPhoneStatePermissionIfNeed(permission);
        driver.answerPermissions(true);
        assertTrue(heard("granted 设备"));
        Q1PlatformSDK.requestSdcardPermissionIfNeed("for saves", permission);
        driver.answerPermissions(true);
        assertTrue(heard("granted 存储"));
        Q1PlatformSDK.requestNotificationIfNeed(permission);
        Q1PlatformSDK.requestNotificationIfNeed("news", permission);
        // Asking for notifications is reported as push_request_auth.
        assertTrue(reported("push_request_auth", null, null));

        final List<String> granted = new ArrayList<>();
        Q1PlatformSDK.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new InnerPermissionCallback() {
            public void onPermissionGranted(List<String> p) { granted.addAll(p); }
            public void onPermissionDenied(List<String> p) { }
            public void onPermissionDeniedPermanently(List<String> p) { }
        });
        driver.answerPermissions(true);
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION), granted);

        Q1PlatformSDK.openPermissionSetting(9);
        assertTrue(driver.takeEvents().contains("started android.settings.APPLICATION_DETAILS_SETTINGS package:com.ym.hxwzl"));
    }

    @Test
    public void permissionTipOfAnUnknownTypeShowsAndCloses() {
        driver.startGame();
        // Dialogs are built on the main thread through act. Type 9 is not a known type, yet the
        // tip must show and close.
        driver.act(() -> new PrePermissionDialog(9, permission).show());
        assertTrue(driver.topDialog() instanceof PrePermissionDialog);
        driver.click("btn_cancel");
        assertFalse(driver.topDialog() instanceof PrePermissionDialog);
    }

    @Test
    public void privacyPolicyIsAgreedRefusedAndRevoked() {
        Activity game = driver.startGame();
        assertFalse(Q1PlatformSDK.shouldShowPrivacyPolicy());
        // Revoking consent makes the policy due again.
        SdkManager.getLoginNavigator().showPrivacyRevocationDialog(game, privacy);
        driver.settle(200);
        driver.click("btn_ok");
        assertTrue(heard("refused"));
        assertTrue(Q1PlatformSDK.shouldShowPrivacyPolicy());

        // Cleared, so the privacyAgree below can only come from this agreement.
        PlatformServer.reports.clear();
        Q1PlatformSDK.showComplianceView(privacy);
        driver.settle(200);
        android.widget.TextView body = (android.widget.TextView) driver.find("tv_protocol");
        ((android.text.Spanned) body.getText()).getSpans(0, body.length(), android.text.style.ClickableSpan.class)[1].onClick(body);
        driver.settle(200);
        assertEquals(PAGE + "privacy", shadowOf(page(driver.foreground())).getLastLoadedUrl());
        driver.foreground().finish();
        driver.settle(200);
        // Disagreeing asks to confirm. Cancelling returns to the policy, where it is then agreed.
        driver.click("btn_disagree");
        driver.click("btn_cancel");
        driver.click("btn_agree");
        assertTrue(heard("agreed"));
        assertFalse(Q1PlatformSDK.shouldShowPrivacyPolicy());
        assertTrue(reported("privacyAgree", null, null));

        assertTrue(Q1PlatformSDK.shouldShowChannelPrivacyPolicy());
        Q1PlatformSDK.showChannelPrivacyPolicy(privacy);
        driver.settle(200);
        driver.click("btn_agree");
        assertFalse(Q1PlatformSDK.shouldShowChannelPrivacyPolicy());

        Q1PlatformSDK.showPrivacyPolicyView(1);
        driver.settle(200);
        driver.click("btn_disagree");
        driver.click("btn_ok");
        // With 1, refusing the policy and confirming finishes the game's activity.
        assertTrue(game.isFinishing());
    }

    @Test
    public void remainingCallsPatchReportsAndDebugDialogs() {
        Activity game = driver.startGame();
        Q1PlatformSDK.setRadidAndRsid("123", "456");
        assertEquals("123", Q1Utils.radid());
        Q1PlatformSDK.setRadidAndRsid("x:y", "456");
        // A value like "x:y" is not taken, and the earlier one stays.
        assertEquals("123", Q1Utils.radid());
        // device ids stay unread while the privacy policy is not agreed
        Q1SpUtils.saveAgreePrivacyPolicy(false);
        assertEquals("", Q1PlatformSDK.getAndroidId());
        // The id exists only after the empty read. Agreeing below is what lets it be read.
        android.provider.Settings.Secure.putString(game.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "a1b2");
        Q1PlatformSDK.showComplianceView(null);
        driver.settle(200);
        driver.click("btn_agree");
        assertEquals("a1b2", Q1PlatformSDK.getAndroidId());
        assertFalse(Q1PlatformSDK.sdkVersion().isEmpty());
        assertTrue(Q1PlatformSDK.channelIsSupportLogout());
        Q1PlatformSDK.onPause();
        assertTrue(reported("onPause", null, null));

        ReportParams failed = new ReportParams();
        failed.code = 3;
        MenderPatchReporter.getInstance().onDownloadFailed(failed);
        assertTrue(reported("sdkDownloadPatchFailed", "extra", "code=3"));

        Q1PlatformSDK.showChannelPrivacyPolicy(null);
        driver.settle(200);
        Dialog corner = null;
        for (Dialog d : driver.dialogs()) {
            // The last LeftTopDialog found is kept; with none, the next line throws.
            corner = d instanceof LeftTopDialog ? d : corner;
        }
        View tap = ((ViewGroup) corner.findViewById(android.R.id.content)).getChildAt(0);
        // Ten taps on the corner dialog open the debug screen.
        for (int i = 0; i < 10; i++) {
            tap.performClick();
        }
        driver.settle(200);
        driver.click("tv_check_debug_private");
        assertTrue(driver.texts().toString(), driver.texts().contains(driver.app().getString(R.string.q1_debug_no_private)));
        driver.click("iv_debug_close");
        assertNull(driver.find("iv_debug_close"));
    }

    @Test
    public void debugToggleLeavesTheScreenFreeAndRestartsLater() {
        driver.startGame();
        driver.act(() -> SdkManager.getLoginNavigator().showDebugPrivate(1));
        driver.takeEvents();
        long start = System.currentTimeMillis();
        driver.click("btn_confirm");
        // Confirming must return within 2 s; the restart comes later, within 6 s.
        assertTrue(System.currentTimeMillis() - start < 2000);
        assertTrue(driver.waitFor(() -> driver.takeEvents().stream().anyMatch(e -> e.startsWith("started ")), 6000));
    }

    @Test
    public void queriesKeepTheirSeparatorsAndValues() {
        // The space becomes "+", and "&" and "=" inside a value are escaped.
        assertEquals("http://h/x?q=a+b%26c%3Dd", HttpHelper.getInstance().getCompleteUrlByMap("http://h/x", Collections.singletonMap("q", (Object) "a b&c=d")));
        // an empty first parameter is dropped, the question mark stays
        assertEquals(PAGE + "home?b=2", StringUtil.splitParams(PAGE + "home?a=&b=2"));
    }

    @Test
    public void sharedRequestTaskRunsEachRequestAndFailuresFail() {
        driver.startGame();
        InnerCallback<String> callback = new InnerCallback<String>() {
            public void onSuccess(String data, String msg) { heard.add("ok " + data); }
            public void onFailure(int code, String msg) { heard.add("failed " + code); }
        };
        Q1HttpUtils.sharedInstance().setCallBack(callback);
        Q1HttpUtils.sharedInstance().execute(PAGE + "home");
        assertTrue(heard("ok <html><body><h3>home</h3></body></html>"));
        // nothing listens on port 9: the request fails
        Q1HttpUtils.sharedInstance().setCallBack(callback);
        Q1HttpUtils.sharedInstance().execute("http://127.0.0.1:9/");
        assertTrue(heard.toString(), heard("failed -1"));
    }

    @Test
    public void networkCheckRetriesTheGivenAddressAndMobileApnNeedsNoExtraInfo() {
        driver.startGame();
        PlatformServer.failReports = true;
        // The first check fails while reports fail. onFailure turns failing off, so trying the
        // same address again gets through.
        NetWorkUtils.isNetOnline(new NetWorkUtils.NetworkConnectStateCallback() {
            public void onSuccess() { heard.add("online"); }
            public void onFailure() { PlatformServer.failReports = false; }
        }, "http://data.4g.sample.local.example:800/data/check");
        assertTrue(heard("online"));
        ConnectivityManager cm = (ConnectivityManager) driver.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // A mobile connection with no extra info counts as WAP.
        assertEquals(NetWorkUtils.TYPE_WAP, NetWorkUtils.getAPNType(driver.app()));
    }

    @Test
    public void deviceKeysShowConditionsAndTipsWithoutAnActivity() {
        driver.startGame();
        assertEquals(Build.VERSION.RELEASE, Q1Utils.getParam(driver.foreground(), "systemVersion"));
        assertEquals(Build.MODEL, Q1Utils.getParam(driver.foreground(), "deviceModel"));
        // android_adid is always empty: a null condition shows the view, a not-null one hides it
        assertTrue(Q1Utils.isShowView(Arrays.asList("android_adid,1")));
        assertFalse(Q1Utils.isShowView(Arrays.asList("android_adid,2")));
        // With no activity set, showing a tip must not throw.
        Q1Sdk.getInstance().setActivity(null);
        Q1ToastUtils.showTips("hi");
    }
}
