package com.q1.sdk;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.q1.sdk.callback.IQ1Callback;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.AccountInfo;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.QueryPhoneModel;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.ui.AddictionDialog;
import com.q1.sdk.ui.AuthenticationDialog;
import com.q1.sdk.ui.PayAuthenticationDialog;
import com.q1.sdk.ui.VisitorLoginHintDialog;
import com.q1.sdk.utils.AntiShakeUtils;
import com.q1.sdk.utils.PopUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.stub.PlatformServer;
import com.ym.hxwzl.start.AppDriver;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Account security, real name and anti-addiction jobs, driven as the game and the player do. */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityJobsTest {
    /**
     * An id number the SDK accepts as an adult's, used for real name and for finding an account by
     * id card.
     */
    private static final String ADULT_ID = "11010519491231002X";
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver();
        // the screens' double-click guard keeps the last click of the test before, on a clock that starts afresh
        ReflectionHelpers.setStaticField(AntiShakeUtils.class, "lastViewId", 0);
    }

    @After
    public void tearDown() {
        // appSetting is static, so settings a test puts would otherwise carry into the next test.
        for (String key : new String[]{"mobileBindPopUp", "preventionAddiction", "ageAppropriate", "loginMainPageThirdParty"}) {
            PlatformServer.appSetting.remove(key);
        }
    }

    /** Records what an IQ1Callback heard: "ok <data>" or "error <code> <message>". */
    private static class Heard<T> implements IQ1Callback<T> {
        final List<String> said = new ArrayList<>();
        T data;

        @Override
        public void onSuccess(T data) {
            this.data = data;
            said.add("ok " + data);
        }

        @Override
        public void onError(int code, String message) {
            said.add("error " + code + " " + message);
        }
    }

    private String said(Heard<?> heard) {
        // Waits up to 5 s for the first callback, then gives the whole list, for example "[ok
        // 138****0001]".
        driver.waitFor(() -> !heard.said.isEmpty(), 5000);
        return String.valueOf(heard.said);
    }

    /** The text of the SDK's last tip (a toast with its own view). */
    private static String tip() {
        Toast toast = ShadowToast.getLatestToast();
        // Null until some toast has been shown. The text sits in the toast's own view, not in
        // setText.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_hint)).getText().toString();
    }

    /** The texts of every showing dialog, the overlays included. */
    private List<String> shownTexts() {
        List<String> out = new ArrayList<>();
        for (Dialog d : driver.dialogs()) {
            collect(d.getWindow().getDecorView(), out);
        }
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Only the view's own visibility counts. Children of a hidden group are still visited.
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private boolean shows(String text) {
        // contains, not equals, so a welcome line with a suffix such as remaining play time still
        // matches.
        return driver.waitFor(() -> shownTexts().stream().anyMatch(t -> t.contains(text)), 6000);
    }

    private boolean top(Class<?> type) {
        return driver.waitFor(() -> type.isInstance(driver.topDialog()), 6000);
    }

    private boolean heardLogin() {
        // Matches the prefix sendToGame writes, and relies on the keys staying in put order:
        // method, then status.
        return driver.waitFor(() -> driver.takeEvents().stream().anyMatch(e -> e.startsWith("callJS {\"method\":\"onLoginCB\",\"status\":\"0\"")), 6000);
    }

    /** Clicks as a player does, not within the screens' 0.8 s guard against double clicks. */
    private void press(String id) {
        // Waiting 800 ms first puts the click outside the guard, whatever clicked last.
        driver.settle(800);
        driver.click(id);
    }

    /** Runs a call of the game and lets the screens it opens come up. */
    private void game(Runnable call) {
        call.run();
        driver.settle(300);
    }

    private void openLogin() {
        driver.startGame();
        askLogin();
    }

    /** The game asks to log in; the player allows storage, then the phone state. */
    private void askLogin() {
        driver.send("callNative", "{\"method\":\"goLogin\"}");
        driver.answerPermissions(true);
        driver.answerPermissions(true);
    }

    private void login(String account, String password) {
        askLogin();
        register(account, password);
        // Assumes no phone-binding popup. Tests that turn mobileBindPopUp on use register
        // directly.
        skipRealName();
        assertTrue(heardLogin());
    }

    private void register(String account, String password) {
        driver.click("ly_user_login");
        driver.click("tv_register");
        driver.type("edit_account", account);
        driver.type("edit_pass", password);
        driver.click("btn_register");
    }

    private void realName(String name, String id) {
        driver.waitFor(() -> driver.find("et_id_card") != null, 6000);
        driver.type("et_real_name", name);
        driver.type("et_id_card", id);
        press("tv_authentication_confirm");
    }

    private void skipRealName() {
        assertTrue(driver.waitFor(() -> driver.find("tv_authentication_cancel") != null, 6000));
        driver.click("tv_authentication_cancel");
    }

    private static UserInfo user() {
        return SdkManager.getSessionManager().getUserInfo();
    }

    private void captcha(String phone, String field, String button) {
        driver.type(field, phone);
        driver.click(button);
        driver.waitFor(() -> PlatformServer.lastCaptcha(phone) != null, 5000);
    }

    @Test
    public void gameBindsPhoneThroughOpenApi() throws Exception {
        driver.startGame();
        login("player01", "secret01");
        Heard<QueryPhoneModel> before = new Heard<>();
        Q1SdkOpenApi.queryBindingPhone(before);
        assertEquals(0, before.data.getIsbindphone());

        Heard<Object> sent = new Heard<>();
        Q1SdkOpenApi.requestCaptchaForBinding("13800000001", sent);
        // The reply is the number masked to its first three and last four digits.
        assertEquals("[ok 138****0001]", said(sent));
        Heard<Object> wrong = new Heard<>();
        Q1SdkOpenApi.confirmBindingCaptcha("13800000001", "1", wrong);
        assertEquals("[error 1003 验证码错误]", said(wrong));
        Heard<Object> bound = new Heard<>();
        Q1SdkOpenApi.confirmBindingCaptcha("13800000001", PlatformServer.lastCaptcha("13800000001"), bound);
        assertEquals("[ok 138****0001]", said(bound));
        assertTrue(driver.waitFor(() -> user().isBindMobile(), 5000));
        Heard<QueryPhoneModel> after = new Heard<>();
        Q1SdkOpenApi.queryBindingPhone(after);
        // 0 before binding, -1 after it, as the two queries assert.
        assertEquals(-1, after.data.getIsbindphone());
        assertEquals("138****0001", after.data.getMaskphone());

        Q1PlatformSDK.logout();
        Heard<Object> loggedOut = new Heard<>();
        Q1SdkOpenApi.requestCaptchaForBinding("13800000001", loggedOut);
        // After logout the call fails with -2 without reaching the server.
        assertEquals("[error -2 请先登录]", said(loggedOut));
    }

    @Test
    public void loginChainBindsPhoneThenAsksRealNameThenWelcomes() throws Exception {
        PlatformServer.appSetting.put("mobileBindPopUp", 1);
        openLogin();
        register("player02", "secret02");
        assertTrue(driver.waitFor(() -> driver.find("btn_bind") != null, 6000));
        captcha("13800000002", "edit_phone", "btn_request_code");
        driver.type("edit_code", PlatformServer.lastCaptcha("13800000002"));
        press("btn_bind");
        // bound, the account has a password: real name is next; the screen refuses a bad number
        realName("张三", "110105194912310021");
        assertEquals("身份证号格式错误", tip());
        realName("张三", ADULT_ID);
        // The welcome comes only after the real name is accepted.
        assertTrue(shows("player02，欢迎回来"));
        assertTrue(heardLogin());
        assertEquals(1, user().getReadNameStatus());
        assertTrue(user().isBindMobile());
    }

    @Test
    public void realNameConfirmIsReportedWithoutThePlainNameAndNumber() throws Exception {
        openLogin();
        register("player13", "secret13");
        realName("张三", ADULT_ID);
        assertTrue(driver.waitFor(() -> PlatformServer.reports.toString().contains("auth_click_auth_confirm"), 6000));
        String confirm = PlatformServer.reports.stream().filter(r -> "auth_click_auth_confirm".equals(r.optString("action")))
                .findFirst().get().toString();
        // The report for the confirm click must carry neither the plain name nor the id number.
        assertFalse(confirm, confirm.contains(ADULT_ID) || confirm.contains("张三"));
    }

    @Test
    public void phoneAccountIsAskedToSetPasswordAndMaySkipRealName() throws Exception {
        openLogin();
        driver.click("ly_phone_login");
        captcha("13800000003", "edit_phone_number", "btn_get_code");
        driver.type("edit_code", PlatformServer.lastCaptcha("13800000003"));
        press("btn_login");
        assertTrue(driver.waitFor(() -> driver.find("tv_next_setpass") != null, 6000));
        driver.type("edit_pass", "abc12345");
        press("btn_commit");
        skipRealName();
        assertTrue(shows("138****0003，欢迎回来"));
        assertTrue(heardLogin());
    }

    @Test
    public void passwordIsUpdatedByOldPasswordAndByCaptcha() throws Exception {
        driver.startGame();
        login("player03", "secret03");
        game(Q1PlatformSDK::showChangeAccountPassword);
        // The old password is entered first and the new one second. A wrong old password ends in
        // the error tip.
        driver.type("edit_pass", "wrong003");
        press("btn_commit");
        driver.type("edit_pass", "newpass03");
        press("btn_commit");
        assertTrue(driver.waitFor(() -> "账号或密码错误".equals(tip()), 5000));

        game(Q1PlatformSDK::showChangeAccountPassword);
        driver.type("edit_pass", "secret03");
        press("btn_commit");
        driver.type("edit_pass", "newpass03");
        press("btn_commit");
        // The remembered history entry takes the new password once the change succeeds.
        assertTrue(driver.waitFor(() -> "newpass03".equals(remembered("player03")), 5000));

        // Update by phone needs a bound number, so one is bound through the open API first.
        Q1SdkOpenApi.requestCaptchaForBinding("13800000006", new Heard<>());
        driver.waitFor(() -> PlatformServer.lastCaptcha("13800000006") != null, 5000);
        Q1SdkOpenApi.confirmBindingCaptcha("13800000006", PlatformServer.lastCaptcha("13800000006"), new Heard<>());
        assertTrue(driver.waitFor(() -> user().isBindMobile(), 5000));
        driver.back();
        game(Q1PlatformSDK::showChangeAccountPassword);
        driver.click("btn_update_by_phone");
        assertTrue(driver.waitFor(() -> PlatformServer.lastCaptcha("13800000006") != null, 5000));
        driver.type("edit_code", PlatformServer.lastCaptcha("13800000006"));
        press("btn_confirm");
        driver.type("edit_pass", "bycode03");
        press("btn_commit");
        assertTrue(driver.waitFor(() -> "bycode03".equals(remembered("player03")), 5000));
    }

    private static String remembered(String account) {
        for (AccountInfo.Account a : SdkManager.getAccountStore().getHistoryAccounts()) {
            if (a.getUsername().equals(account)) {
                return a.getPassword();
            }
        }
        return null;
    }

    @Test
    public void accountIsFoundByPhoneAndItsPasswordReset() throws Exception {
        PlatformServer.addUser("player11", "secret11", "13800000011");
        openLogin();
        driver.click("ly_user_login");
        driver.click("tv_find_account");
        driver.click("btn_retrieve_account_phone");
        captcha("13800000011", "edit_phone", "btn_find_get_code");
        driver.type("edit_code", PlatformServer.lastCaptcha("13800000011"));
        press("btn_query_account");
        assertTrue(driver.waitFor(() -> driver.texts().contains("player11"), 6000));
        // a code that has run out sends the player to the account login, the account filled in
        PlatformServer.expireCaptchas();
        press("btn_login");
        assertTrue(driver.waitFor(() -> driver.texts().contains("player11") && driver.find("tv_find_account") != null, 6000));

        driver.click("tv_find_account");
        driver.click("btn_retrieve_account_phone");
        captcha("13800000011", "edit_phone", "btn_find_get_code");
        driver.settle(500);
        driver.type("edit_code", PlatformServer.lastCaptcha("13800000011"));
        press("btn_query_account");
        press("btn_reset_password");
        driver.type("edit_pass", "reset011");
        press("btn_commit");
        skipRealName();
        assertTrue(heardLogin());
        assertEquals("player11", user().getUserName());
    }

    @Test
    public void accountIsFoundByIdCard() throws Exception {
        PlatformServer.addUser("player12", "secret12", "");
        PlatformServer.bindRealName("player12", "钱七", ADULT_ID);
        openLogin();
        driver.click("ly_user_login");
        driver.click("tv_find_account");
        driver.click("btn_retrieve_account_local_login");
        driver.type("et_id_card", ADULT_ID);
        press("tv_query_account");
        assertTrue(driver.waitFor(() -> driver.texts().contains("player12"), 6000));
        // the found account opens the account login, filled in
        press("btn_login");
        assertTrue(driver.waitFor(() -> driver.texts().contains("player12") && driver.ids().contains("tv_find_account"), 6000));
    }

    @Test
    public void idCardAgeCheckAnswersFalseForAMalformedNumber() {
        // Malformed input, whether too short or not digits, answers false instead of throwing.
        assertTrue(StringUtil.getAgeIsValidation(ADULT_ID));
        assertFalse(StringUtil.getAgeIsValidation("110105"));
        assertFalse(StringUtil.getAgeIsValidation("110105abcd1231002X"));
    }

    @Test
    public void gameAsksRealNameAndPayAsksItFirst() throws Exception {
        driver.startGame();
        login("player05", "secret05");
        game(Q1PlatformSDK::authentication);
        realName("Li", ADULT_ID);
        // A Latin name is refused with a tip, and the dialog stays for the second try.
        assertEquals("请输入真实姓名", tip());
        realName("李四", ADULT_ID);
        assertTrue(driver.waitFor(() -> user().getReadNameStatus() == 1, 6000));
        assertTrue(driver.waitFor(() -> !(driver.topDialog() instanceof AuthenticationDialog), 6000));

        Q1PlatformSDK.logout();
        login("player06", "secret06");
        PayParams pay = new PayParams();
        // The amount is passed as text.
        pay.money = "6";
        game(() -> Q1PlatformSDK.pay(pay));
        // An account without a real name is asked for one before the payment goes on.
        assertTrue(top(PayAuthenticationDialog.class));
        realName("赵六", "110105199003071239");
        assertTrue(driver.waitFor(() -> user().getReadNameStatus() == 1, 6000));
        // the payment goes on once the name is real
        assertTrue(driver.waitFor(() -> Q1Sdk.getInstance().getParam("freeParams", null) == null, 6000));
        assertTrue(driver.takeEvents().contains("started com.q1.sdk.free.CouponPayActivity"));
    }

    @Test
    public void minorIsTimedAndToldWhenPlayIsNotAllowed() throws Exception {
        PlatformServer.appSetting.put("preventionAddiction", 1);
        Calendar saturday = Calendar.getInstance();
        // 20:40 on a day minors may play. The window ends at 21:00, so 21:00 - 20:40 leaves the 20
        // minutes the welcome shows.
        saturday.set(2026, Calendar.DECEMBER, 12, 20, 40, 0);
        PlatformServer.playClock = saturday.getTime();
        openLogin();
        register("player07", "secret07");
        realName("王五", "110105201501010017");
        assertTrue(shows("player07，欢迎回来！今日剩余游戏时间20分钟"));
        assertTrue(heardLogin());

        // 10:00 on the same day is outside the window, so login stops at AddictionDialog.
        saturday.set(Calendar.HOUR_OF_DAY, 10);
        PlatformServer.playClock = saturday.getTime();
        askLogin();
        assertTrue(top(AddictionDialog.class));
        assertTrue(driver.texts().contains("未成年人仅可在周五、周六、周日20时至21时进行游戏"));

        // The age popup shows only with ageAppropriate on.
        PlatformServer.appSetting.put("ageAppropriate", 1);
        Q1PlatformSDK.showAgeUi();
        assertTrue(driver.waitFor(() -> PopUtils.agePopupWindow != null && PopUtils.agePopupWindow.isShowing(), 3000));
        Q1PlatformSDK.closeAgeUi();
        assertTrue(driver.waitFor(() -> !PopUtils.agePopupWindow.isShowing(), 3000));
    }

    /** Clicks the row of the account list that shows the account, or its delete button. */
    private void account(String name, boolean delete) {
        ListView list = (ListView) driver.find("listview_account");
        // Only rows currently laid out are searched. A name not among them fails the test.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_account)).getText().toString())) {
                if (delete) {
                    row.findViewById(R.id.tv_delete).performClick();
                } else {
                    // performItemClick needs the adapter's id for the row, not just its position.
                    list.performItemClick(row, i, list.getItemIdAtPosition(i));
                }
                driver.settle(300);
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void visitorLogsInAndUpgrades() throws Exception {
        openLogin();
        driver.click("ly_guest_login");
        assertTrue(top(VisitorLoginHintDialog.class));
        // Cancelling the visitor hint goes on with the visitor login.
        driver.click("tv_cancel");
        assertTrue(heardLogin());
        assertTrue(Q1PlatformSDK.isVisitor());

        game(Q1PlatformSDK::visitorUpgrade);
        driver.click("btn_visitor_upgrade");
        captcha("13800000008", "edit_phone", "btn_get_code");
        driver.type("edit_code", PlatformServer.lastCaptcha("13800000008"));
        press("btn_bind");
        assertTrue(driver.waitFor(() -> !Q1PlatformSDK.isVisitor(), 6000));
        assertTrue(user().isBindMobile());
    }

    @Test
    public void qqLoginLogsInThePhonesQqUserEachTime() throws Exception {
        // Puts the third-party buttons on the login page. tearDown removes the setting again.
        PlatformServer.appSetting.put("loginMainPageThirdParty", new JSONArray().put(8));
        openLogin();
        String first = qqLogin();
        driver.send("callNative", "{\"method\":\"goLogout\"}");
        driver.send("callNative", "{\"method\":\"goLogin\"}");
        // Logging in with QQ again must give the same user id.
        assertEquals(first, qqLogin());
    }

    @Test
    public void qqLoginKeepsQqsAnswerOutOfTheLog() throws Exception {
        PlatformServer.appSetting.put("loginMainPageThirdParty", new JSONArray().put(8));
        openLogin();
        qqLogin();
        // No log line may contain the access token from QQ's answer.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> String.valueOf(log.msg).contains("access_token")));
    }

    @Test
    public void weChatLoginOnAPhoneWithoutWeChatSaysSo() throws Exception {
        PlatformServer.appSetting.put("loginMainPageThirdParty", new JSONArray().put(7));
        openLogin();
        driver.click("iv_wx");
        assertTrue(driver.waitFor(() -> "未安装微信".equals(tip()), 6000));
    }

    /** The player taps QQ on the login screen, confirms, leaves the password and real name for later; the user id. */
    private String qqLogin() {
        driver.click("iv_qq");
        assertTrue(driver.waitFor(() -> driver.find("tv_next_setpass") != null, 6000));
        driver.click("tv_next_setpass");
        skipRealName();
        assertTrue(heardLogin());
        return user().getUserId();
    }

    @Test
    public void accountsAreSwitchedFromTheListAndForgotten() throws Exception {
        driver.startGame();
        login("player09", "secret09");
        game(Q1PlatformSDK::switchAccount);
        driver.click("tv_new_account_login");
        register("player10", "secret10");
        skipRealName();
        assertTrue(heardLogin());

        game(Q1PlatformSDK::switchAccount);
        account("player09", false);
        assertTrue(driver.waitFor(() -> "player09".equals(user().getUserName()), 6000));

        game(Q1PlatformSDK::switchAccount);
        // Deleting needs the confirm that follows. Only that account's entry is removed, and the
        // other keeps its password.
        account("player10", true);
        press("btn_confirm");
        // Null means the account has no history entry left.
        assertEquals(null, remembered("player10"));
        assertEquals("secret09", remembered("player09"));
    }
}
