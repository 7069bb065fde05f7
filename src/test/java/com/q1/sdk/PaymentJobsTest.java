package com.q1.sdk;

import android.Manifest;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.q1.sdk.callback.Q1Callback;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.PaymentResult;
import com.q1.sdk.free.CouponPayActivity;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.free.DefaultJsObject;
import com.q1.sdk.free.FreeActivity;
import com.q1.sdk.ui.FreeCenterDialog;
import com.q1.sdk.utils.AntiShakeUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.ui.PayAuthenticationDialog;
import com.q1.sdk.ui.VisitorFreeHintDialog;
import com.q1.sdk.ui.VisitorUpgradeDialog;
import com.q1.stub.PlatformServer;
import com.veltevio.h5.MainActivity;
import com.torvato.sdk.framework.interfaces.SdkResultCallback;
import com.torvato.sdk.framework.pay.PayInfo;
import com.torvato.sdk.framework.pay.PayWebDialog;
import com.ym.hxwzl.start.AppDriver;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The payment jobs, driven as the game and the player do, against the server stand-in (orders start unpaid). */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {
    private AppDriver driver;
    private String userId;
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        driver = new AppDriver();
        // the pay buttons' debounce is static and outlives a test, while Robolectric's clock restarts
        Field last = AntiShakeUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // The null receiver works because the field is static; 0 makes the first click on the
        // restarted clock count as new.
        last.setLong(null, 0);
    }

    @After
    public void tearDown() {
        // These keys are put by single tests on a shared settings map, so they are removed after
        // every test; removing an absent key does nothing.
        PlatformServer.appSetting.remove("payPage");
        PlatformServer.appSetting.remove("payReport");
        PlatformServer.appSetting.remove("visitorPay");
    }

    /** Starts the game, registers and logs in, installs the pay app and listens in on the game's payment callback. */
    private void login() throws Exception {
        // Each test builds its own AppDriver and logs in fresh, so no user or callback carries
        // over from an earlier test.
        driver.startGame();
        // granted at an earlier start, so the login asks for none
        shadowOf(driver.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // A login answer without data.userId throws here and fails the test at login.
        userId = new JSONObject(driver.registerAndLogin("payer01", "pass1234")).getJSONObject("data").getString("userId");
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // The pay screen sees this package as installed;
        // payPageWithoutAnOrderReportsItsSuccessOnce relies on the other pay app being absent.
        shadowOf(driver.app().getPackageManager()).installPackage(wechat);
        // Read the game's callback before it is replaced, or the proxy would forward each call to
        // itself.
        final Q1Callback game = Q1Sdk.getInstance().getCallback();
        Q1PlatformSDK.getConfig().setCallback((Q1Callback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{Q1Callback.class}, (proxy, m, args) -> {
                    // args is null for methods without parameters. Only a PaymentResult in the
                    // first place is recorded; every call still reaches the game.
                    if (args != null && args[0] instanceof PaymentResult) {
                        // Recorded as "result message", e.g. "0 支付成功", which the tests compare as
                        // a list.
                        heard.add(((PaymentResult) args[0]).getResult() + " " + ((PaymentResult) args[0]).getMessage());
                    }
                    return m.invoke(game, args);
                }));
    }

    private void pay(String orderNo) {
        PayParams p = new PayParams();
        p.serverId = 1;
        p.userId = userId;
        p.roleId = "7";
        p.money = "6";
        p.orderItem = "gems";
        p.orderNo = orderNo;
        p.orderSign = "sign";
        // a while after the last one (the pay button ignores repeats within 800 ms)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        Q1PlatformSDK.pay(p);
        driver.settle(500);
    }

    private String tip() {
        Toast t = ShadowToast.getLatestToast();
        // This is null when no toast was shown yet. A toast without a tv_hint view would throw.
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.tv_hint)).getText().toString();
    }

    private int purchases() {
        int n = 0;
        for (ShadowLog.LogItem l : ShadowLog.getLogs()) {
            // The log keeps every line of the test, so the count is cumulative: after the
            // cancelled second payment it must still be 1.
            n += l.msg != null && l.msg.startsWith("Advertiser purchase:") ? 1 : 0;
        }
        return n;
    }

    private boolean reported(String action) {
        // This matches the serialized text of all reports, so any report with this action counts,
        // whenever it was sent.
        return driver.waitFor(() -> PlatformServer.reports.toString().contains("\"action\":\"" + action + "\""), 5000);
    }

    /** The pay page as it runs in FreeActivity: its script calls the object the activity hands it. */
    private DefaultJsObject payPage() {
        assertTrue(driver.waitFor(() -> driver.foreground() instanceof FreeActivity, 10000));
        WebView page = (WebView) driver.find("web_free");
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url.startsWith("http://"));
        // Robolectric loads no page, so the finished page is signalled by hand; this runs what the
        // activity does once its page is ready.
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        driver.settle(200);
        // The script object is registered under the name "android"; a null here fails on the first
        // call.
        return (DefaultJsObject) shadowOf(page).getJavascriptInterface("android");
    }

    private static void collect(View view, List<Button> out) {
        if (view instanceof Button) {
            out.add((Button) view);
        }
        // Visits views depth first, parent before children, so button indexes follow that order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void payGoesThroughTheGateToAnUnpaidOrderAndReportsThePagesResult() throws Exception {
        // A pay-report rule has to exist for the purchase to be added up in the pay report store
        // asserted below.
        PlatformServer.appSetting.put("payReport", "{\"rules\":[{\"numberOfReport\":1,\"payTotalDouble\":600}]}");
        login();
        pay("NO1");
        assertTrue(driver.topDialog() instanceof PayAuthenticationDialog);
        driver.click("tv_authentication_cancel");
        assertTrue(driver.foreground() instanceof CouponPayActivity);
        driver.click("btn_confirm_pay");
        DefaultJsObject page = payPage();
        Map<String, String> order = PlatformServer.order("NO1");
        assertEquals("false", order.get("paid"));
        assertEquals(userId, order.get("UserID"));
        // Opening the page alone must not call the game back.
        assertTrue(heard.isEmpty());

        // The order is marked paid before the page reports, so the expected outcome is a success.
        assertTrue(PlatformServer.markPaid("NO1"));
        page.uppay("NO1");
        // The wait's result is not checked; the equality below fails if nothing arrived.
        driver.waitFor(() -> !heard.isEmpty(), 5000);
        driver.settle(300);
        assertEquals("[0 支付成功]", heard.toString());
        assertFalse(driver.foreground() instanceof FreeActivity || driver.foreground() instanceof CouponPayActivity);
        assertEquals(1, purchases());
        // the purchase is added up in the pay report store (PayReportManager)
        assertTrue(com.q1.common.util.SpUtils.getString("q1_pay_report").contains("totalMoney"));
        assertTrue(reported("payEnd"));

        // the player leaves the next pay page: a cancel, not a success
        heard.clear();
        pay("NO2");
        driver.click("tv_authentication_cancel");
        driver.click("btn_confirm_pay");
        payPage();
        // the player leaves the page with back; on a device back ends in the activity's own finish()
        // (Robolectric's back skips it), and the page's own close does not end a started order
        driver.foreground().finish();
        assertTrue(driver.waitFor(() -> !heard.isEmpty(), 5000));
        assertEquals("[1001 支付取消]", heard.toString());
        assertEquals(1, purchases());
        // A cancel leaves the server's order unpaid and logs no purchase.
        assertEquals("false", PlatformServer.order("NO2").get("paid"));
        assertTrue(reported("payCancel"));
    }

    @Test
    public void payPageWithoutAnOrderReportsItsSuccessOnce() throws Exception {
        login();
        pay("NO10");
        driver.click("tv_authentication_cancel");
        // the phone has no Alipay app, so the pay page takes the payment without an order of the SDK
        driver.click("ll_alipay");
        driver.click("btn_confirm_pay");
        payPage().uppay("NO10");
        driver.waitFor(() -> !heard.isEmpty(), 5000);
        driver.settle(300);
        assertEquals("[1004 支付完成]", heard.toString());
    }

    @Test
    public void realNameGateResumesThePaymentOnceVerified() throws Exception {
        login();
        pay("NO3");
        driver.type("et_real_name", "张三");
        // This number has 17 characters and is refused, so the game's activity stays in front. The
        // 18-character one below is accepted.
        driver.type("et_id_card", "11010519491231002");
        driver.click("tv_authentication_confirm");
        assertTrue(driver.foreground() instanceof MainActivity);
        driver.type("et_id_card", "11010519491231002X");
        driver.click("tv_authentication_confirm");
        assertTrue(driver.waitFor(() -> driver.foreground() instanceof CouponPayActivity, 5000));
        driver.click("iv_close");
        assertEquals("[1001 支付取消]", heard.toString());
        // Closing the pay screen cancels before any order is created.
        assertNull(PlatformServer.order("NO3"));
        // the gate closed once it handed the payment on
        assertTrue(driver.foreground() instanceof MainActivity && driver.topDialog() == null);

        // verified now: the next payment goes straight to the pay screen
        driver.takeEvents();
        pay("NO4");
        assertTrue(driver.takeEvents().contains("started " + CouponPayActivity.class.getName()));
    }

    @Test
    public void payCenterDialogOrdersByTheChosenWayAndItsCloseIsACancel() throws Exception {
        PlatformServer.appSetting.put("payPage", 2);
        login();
        pay("NO6");
        // the gate resumes the payment on the configured pay screen
        driver.click("tv_authentication_cancel");
        assertTrue(driver.topDialog() instanceof FreeCenterDialog);
        assertTrue(driver.texts().contains("¥6"));
        driver.click("iv_back");
        assertEquals("[1001 支付取消]", heard.toString());
        // The dialog's back is a cancel, and no order was made.
        assertNull(PlatformServer.order("NO6"));

        pay("NO7");
        driver.click("tv_authentication_cancel");
        driver.click("ll_wechat");
        payPage();
        // The way picked with ll_wechat arrives at the server as bankcode 1.
        assertEquals("1", PlatformServer.order("NO7").get("bankcode"));
        assertEquals("false", PlatformServer.order("NO7").get("paid"));
    }

    @Test
    public void payPageAddressCarriesTheOrdersValuesWhole() {
        driver.startGame();
        PayParams p = new PayParams();
        // A space, "&", "+" and "=" all need escaping in a query. A raw "+" would read back as a
        // space.
        p.orderItem = "gems & gold";
        p.orderSign = "a+b=c";
        Uri page = Uri.parse(Q1Utils.generatePaymentUrl(p));
        assertEquals("gems & gold", page.getQueryParameter("OrderItem"));
        assertEquals("a+b=c", page.getQueryParameter("OrderSign"));
    }

    @Test
    public void couponsAreRedeemedByCodeAndTakenOffTheOrder() throws Exception {
        login();
        PlatformServer.addCouponCode("GIFT5", 100, 500);
        pay("NO5");
        driver.click("tv_authentication_cancel");
        driver.click("rv_coupon_use");
        assertTrue(driver.texts().contains("暂无可用"));
        driver.click("tv_now_exchange");
        driver.type("code_et", "WRONG");
        driver.click("btn_ok");
        driver.settle(500);
        assertEquals("兑换码无效", tip());
        driver.type("code_et", "GIFT5");
        driver.click("btn_ok");
        driver.settle(800);
        assertEquals("兑换成功", tip());
        // A successful exchange closes the code dialog.
        assertFalse(driver.dialogs().toString().contains("ExchangeDialog"));
        driver.click("iv_close");
        // With 100 taken off, 6 becomes ￥5.0, so the deduction is counted in hundredths.
        assertEquals("￥5.0", ((TextView) driver.find("tv_price")).getText().toString());
        driver.click("btn_confirm_pay");
        payPage();
        Map<String, String> order = PlatformServer.order("NO5");
        assertEquals("1", order.get("couponID"));
        assertEquals("100", order.get("deductionAmount"));
    }

    @Test
    public void visitorHintLeadsToTheUpgradeOrResumesThePayment() throws Exception {
        PlatformServer.appSetting.put("visitorPay", 2);
        driver.startGame();
        driver.send("callNative", "{\"method\":\"goLogin\"}");
        while (driver.answerPermissions(true)) {
            // storage, then the phone state
        }
        driver.click("ly_guest_login");
        assertTrue(driver.waitFor(() -> driver.find("tv_cancel") != null, 6000));
        driver.click("tv_cancel");
        assertTrue(driver.waitFor(Q1PlatformSDK::isVisitor, 6000));
        // A visitor has no login answer to read, so the id comes from the session.
        userId = SdkManager.getSessionManager().getUserInfo().getUserId();
        pay("NO8");
        assertTrue(driver.topDialog() instanceof VisitorFreeHintDialog);
        driver.click("btn_register");
        assertTrue(driver.waitFor(() -> driver.topDialog() instanceof VisitorUpgradeDialog, 5000));

        // the next payment: with free type 2 the hint's cancel is a direct payment, past the real-name gate
        pay("NO9");
        assertTrue(driver.topDialog() instanceof VisitorFreeHintDialog);
        assertTrue(driver.texts().contains("直接支付"));
        driver.takeEvents();
        driver.click("tv_cancel");
        driver.settle(300);
        assertTrue(driver.takeEvents().contains("started " + CouponPayActivity.class.getName()));
    }

    @Test
    public void channelPayWebDialogPassesOnSuccessFailAndCancel() {
        driver.startGame();
        final List<String> results = new ArrayList<>();
        PayWebDialog dialog = new PayWebDialog(driver.foreground(), "http://m.pay.local/", new SdkResultCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                results.add("success " + bundle);
            }

            @Override
            public void onFail(String msg) {
                results.add("fail " + msg);
            }

            @Override
            public void onCancel(String msg) {
                results.add("cancel " + msg);
            }
        }, new PayInfo("a", "d", "f", "g", "h", "i", "j", "k"));
        // its layout, views and result keys are named by hidden strings, so it cannot show; the page's
        // messages reach it as its script bridge sends them: 1 success, 0 fail, 2 cancel
        dialog.sendMessage(1);
        dialog.sendMessage(0);
        dialog.sendMessage(2);
        driver.settle(300);
        dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        driver.settle(300);
        assertEquals("[success Bundle[{=}], fail , cancel ]", results.toString());
        // back on the page asks first; leaving is a cancel
        List<Button> buttons = new ArrayList<>();
        collect(driver.topDialog().getWindow().getDecorView(), buttons);
        // Index 1 is the second button in depth-first order, the one that leaves.
        buttons.get(1).performClick();
        driver.settle(300);
        // The fourth entry follows the three from the messages.
        assertEquals("cancel ", results.get(3));
    }
}
