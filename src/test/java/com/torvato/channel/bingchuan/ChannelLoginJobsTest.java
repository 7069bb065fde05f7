package com.torvato.channel.bingchuan;

import android.webkit.WebView;

import com.q1.stub.PlatformServer;
import com.q1.common.util.SpUtils;
import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.ui.PrivacyPolicyDialog;
import com.veltevio.h5.MainActivity;
import com.veltevio.h5.YsxyActivity;
import com.ym.hxwzl.start.AppDriver;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The channel's jobs from the start: launch, login from the game, token login, logout, switch, purchase, role events. */
@RunWith(RobolectricTestRunner.class)
public class ChannelLoginJobsTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver();
        // a fresh install: the platform's preferences live in this test's application
        SpUtils.init(driver.app());
    }

    /** Waits for the game to hear the given callback; returns it as JSON. */
    private JSONObject heard(String method) throws Exception {
        // A one-slot array, because the lambda can only write to a captured local through an
        // object.
        final String[] found = new String[1];
        // Every event taken while waiting is kept, so a timeout can list what was heard instead.
        List<String> seen = new java.util.ArrayList<>();
        driver.waitFor(() -> {
            for (String e : driver.takeEvents()) {
                seen.add(e);
                // A later match overwrites an earlier one, so the last such callback taken is
                // returned.
                if (e.startsWith("callJS {\"method\":\"" + method + "\"")) {
                    // Dropping the "callJS " prefix leaves the callback's JSON.
                    found[0] = e.substring("callJS ".length());
                }
            }
            return found[0] != null;
        }, 20000);
        assertNotNull(method + " not heard: " + seen + driver.dialogs() + driver.texts() + driver.ids(), found[0]);
        return new JSONObject(found[0]);
    }

    /** The platform's tips are toasts with their own view. */
    private void assertTip(String text) {
        assertTrue(text, driver.waitFor(() -> {
            android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
            // A toast with no view of its own is not a platform tip and is skipped before
            // findViewById.
            return toast != null && toast.getView() != null && text.equals(
                    ((android.widget.TextView) toast.getView().findViewById(com.q1.sdk.R.id.tv_hint)).getText().toString());
        }, 20000));
    }

    /** As registerAndLogin, with the waits this test needs. */
    private JSONObject register(String account, String password, String method) throws Exception {
        tap("ly_user_login");
        tap("tv_register");
        driver.type("edit_account", account);
        driver.type("edit_pass", password);
        driver.click("btn_register");
        // The channel's callback is awaited only after the real-name prompt is cancelled.
        return skipRealName(method);
    }

    private JSONObject skipRealName(String method) throws Exception {
        tap("tv_authentication_cancel");
        return heard(method);
    }

    /** Clicks the view once it shows (the machine may be slow), allowing the permissions asked meanwhile. */
    private void tap(String id) {
        driver.waitFor(() -> {
            // A view that exists but is not shown cannot be clicked yet.
            if (driver.find(id) != null && driver.find(id).isShown()) {
                return true;
            }
            // Granting requests that come up meanwhile lets the wait go on to the view.
            driver.answerPermissions(true);
            return false;
        }, 20000);
        // The wait's result is not checked: the click runs once the view shows or 20 s pass.
        driver.click(id);
    }

    @Test
    public void appStartsThroughTheLauncherAndTheGameWaitsForChannelInit() {
        driver.launch();
        assertTrue(driver.app() instanceof BingchuanApplication);
        assertTrue(LauncherActivity.isInit);
        assertNotNull(Q1PlatformSDK.getConfig());
        // the platform's privacy policy comes first: refusing it closes the launcher, agreeing goes on
        assertTrue(driver.topDialog() instanceof PrivacyPolicyDialog);
        // Refusing asks for confirmation; confirming closes the launcher, leaving no foreground
        // activity.
        driver.click("btn_disagree");
        driver.click("btn_ok");
        assertNull(driver.foreground());
        // The refusal is not stored, so the next launch asks again.
        driver.launch();
        driver.click("btn_agree");
        assertFalse(Q1PlatformSDK.shouldShowPrivacyPolicy());
        // The game's own agreement comes after the platform's.
        assertTrue(driver.foreground() instanceof YsxyActivity);
        driver.click("btn_ok");
        // The game is up once a MainActivity holds a WebView.
        assertTrue(driver.waitFor(() -> pageOf(driver.foreground()) != null, 20000));

        // a process started again without the launcher (restart): the channel refuses to init and the game goes back through the launcher
        LauncherActivity.isInit = false;
        driver.send("callNative", "{\"method\":\"restart\"}");
        List<String> events = driver.takeEvents();
        // The events are read right after the command, so the restart must start the launcher at
        // once.
        assertTrue(events.toString(), events.contains("started " + LauncherActivity.class.getName()));
        assertTrue(driver.waitFor(() -> pageOf(driver.foreground()) != null, 20000));
        assertTrue(LauncherActivity.isInit);
    }

    private static WebView pageOf(android.app.Activity a) {
        // Any other activity, or none, counts as no page.
        if (!(a instanceof MainActivity)) {
            return null;
        }
        return find(a.getWindow().getDecorView());
    }

    /**
     * Depth-first in child order; unlike the shell test's search, hidden views count too.
     */
    private static WebView find(android.view.View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                WebView w = find(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    @Test
    public void accountLoginPassesTheChannelCheckAndBadInputIsRefused() throws Exception {
        driver.startGame();
        driver.send("callNative", "{\"method\":\"goLogin\"}");
        // Registering also logs in; status "0" is success.
        JSONObject login = register("player01", "secret123", "onLoginCB");
        assertEquals("0", login.getString("status"));
        assertEquals("player01", login.getJSONObject("data").getString("userName"));

        driver.send("callNative", "{\"method\":\"goLogout\"}");
        assertEquals("0", heard("onLogoutCB").getString("status"));

        driver.send("callNative", "{\"method\":\"goLogin\"}");
        tap("btn_login");
        // An empty account gives the platform's "enter account" tip before any request.
        assertTip(driver.app().getString(com.q1.sdk.R.string.q1_enter_account));
        driver.type("edit_account", "player01");
        driver.type("edit_pass", "wrongpass");
        driver.click("btn_login");
        assertTip("账号或密码错误");
        driver.type("edit_pass", "secret123");
        driver.click("btn_login");
        // Logging in again with the right password gives the same userId as the registration.
        assertEquals(login.getJSONObject("data").getString("userId"), skipRealName("onLoginCB").getJSONObject("data").getString("userId"));
    }

    private String login(String account, String password) throws Exception {
        driver.send("callNative", "{\"method\":\"goLogin\"}");
        return register(account, password, "onLoginCB").getJSONObject("data").getString("userId");
    }

    @Test
    public void phoneLoginWithTheCaptcha() throws Exception {
        driver.startGame();
        driver.send("callNative", "{\"method\":\"goLogin\"}");
        tap("ly_phone_login");
        driver.type("edit_phone_number", "13800138000");
        driver.click("btn_get_code");
        assertTrue(driver.takeEvents() + " " + driver.dialogs() + driver.texts() + driver.ids(),
                driver.waitFor(() -> PlatformServer.lastCaptcha("13800138000") != null, 20000));
        // The code is read back from the test server, since no SMS is sent.
        driver.type("edit_code", PlatformServer.lastCaptcha("13800138000"));
        driver.click("btn_login");
        tap("tv_next_setpass");
        JSONObject login = skipRealName("onLoginCB");
        assertEquals(login.toString(), "0", login.getString("status"));
        assertEquals("13800138000", login.getJSONObject("data").getString("userName"));
    }

    @Test
    public void theNextStartLogsInByTheStoredToken() throws Exception {
        driver.startGame();
        String userId = login("player01", "secret123");

        driver.launch();
        assertTrue(driver.waitFor(() -> pageOf(driver.foreground()) != null, 20000));
        driver.send("callNative", "{\"method\":\"goLogin\"}");
        StringBuilder shown = new StringBuilder();
        // Each poll appends the dialogs shown, so a login dialog seen at any point fails the check
        // below.
        driver.waitFor(() -> shown.append(driver.dialogs()).length() > 0 && driver.find("tv_authentication_cancel") != null, 20000);
        assertFalse(shown.toString(), shown.toString().contains("Login"));
        JSONObject login = skipRealName("onLoginCB");
        assertEquals("0", login.getString("status"));
        assertEquals(userId, login.getJSONObject("data").getString("userId"));
    }

    @Test
    public void switchAccountReachesTheGame() throws Exception {
        driver.startGame();
        login("player01", "secret123");
        driver.send("callNative", "{\"method\":\"goSwitchUser\"}");
        tap("tv_new_account_login");
        // A switch answers through onSwitchUserCB, not onLoginCB.
        JSONObject sw = register("player02", "secret456", "onSwitchUserCB");
        assertEquals(sw.toString(), "0", sw.getString("status"));
        assertEquals("player02", sw.getJSONObject("data").getString("userName"));
    }

    @Test
    public void purchaseFailsAsTheHiddenStringsDecideAndRoleEventsAreTracked() throws Exception {
        driver.startGame();
        login("player01", "secret123");
        // channelData is itself JSON, quoted as a string inside the command.
        driver.send("callNative", "{\"method\":\"goPurchase\",\"money\":\"6\",\"orderNo\":\"m1\",\"channelData\":"
                + JSONObject.quote("{\"orderNo\":\"m1\",\"money\":\"6\"}") + "}");
        JSONObject pay = heard("onPurchaseCB");
        assertEquals("1", pay.getString("status"));
        // A failed purchase leaves no order on the server.
        assertNull(PlatformServer.order("m1"));

        driver.send("callNative", "{\"method\":\"invokeLog\",\"type\":\"levelUp\",\"serverId\":\"3\",\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"7\"}");
        // the hidden state names all match the first branch: tracked as a created role
        assertTrue(PlatformServer.reports.toString(), driver.waitFor(() -> {
            for (JSONObject r : PlatformServer.reports) {
                // The first report for r1 at level 7 decides; if its action is another, the wait
                // runs out.
                if ("r1".equals(r.optString("roleId")) && r.optInt("roleLevel") == 7) {
                    return "create".equals(r.optString("action"));
                }
            }
            return false;
        }, 20000));
    }

    @Test
    public void aSessionTheChannelCheckRefusesFailsTheLogin() throws Exception {
        driver.startGame();
        // Tokens valid for 0 seconds make the channel's check of the session fail.
        PlatformServer.tokenSeconds = 0;
        driver.send("callNative", "{\"method\":\"goLogin\"}");
        JSONObject login;
        try {
            login = register("player01", "secret123", "onLoginCB");
        } finally {
            // Restored even if registering throws, because the static field outlives this test.
            PlatformServer.tokenSeconds = 7200;
        }
        assertEquals("1", login.getString("status"));
        assertEquals("登录校验失败", login.getString("msg"));
    }
}
