package com.q1.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.entity.redpacket.RedPacketEntity;
import com.q1.sdk.helper.SdkRequestHelper;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.store.CenterMenuHolder;
import com.q1.sdk.ui.fragment.RedPacketTaskFragment;
import com.q1.sdk.ui.UserCenterCustomerServiceDialog;
import com.q1.sdk.ui.UserCenterSelectAccountDialog;
import com.q1.sdk.ui.UserCenterSettingDialog;
import com.q1.sdk.ui.UserCenterTermsServiceDialog;
import com.q1.sdk.ui.UserCenterWebViewDialog;
import com.q1.sdk.ui.fragment.UserCommunityMenuFragment;
import com.q1.sdk.ui.fragment.wallet.WalletDetailsFragment;
import com.q1.sdk.ui.SwitchAccountDialog;
import com.torvato.sdk.framework.web.SdkWebDialog;
import com.torvato.sdk.s.core.activity.SdkWebActivity;
import com.q1.common.util.SpUtils;
import com.q1.stub.PlatformServer;
import com.ym.hxwzl.start.AppDriver;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Float ball, user centre, red packets and wallet, and the channel's web page, as the game and the player use them. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreJobsTest {
    /**
     * Base of the stub server; the page URLs asserted below start with it.
     */
    private static final String HOST = "http://sdkapi.4g.sample.local.example:800";
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver();
        // the app's preferences context is static and would outlive the test's application (with a role entered)
        SpUtils.init(driver.app());
        driver.startGame();
        // Every test starts logged in, and the login answer must carry status "0".
        assertTrue(driver.registerAndLogin("player01", "abc12345").contains("\"status\":\"0\""));
        driver.settle(500);
    }

    /**
     * Taps the entry and checks the dialog on top and, unless text is null, that it shows text. It
     * then closes the dialog with back, so the next entry starts from the same screen. The id is
     * the failure message when the type is wrong.
     */
    private void opensDialog(String id, Class<?> dialog, String text) {
        driver.click(id);
        driver.settle(800);
        assertTrue(id, dialog.isInstance(driver.topDialog()));
        assertTrue(driver.texts().toString(), text == null || driver.texts().contains(text));
        driver.back();
    }

    @Test
    public void floatBallAndUserCentreEntries() {
        assertEquals(View.VISIBLE, driver.floatBall().getVisibility());
        assertNotNull(driver.floatBall().getDrawable());
        driver.floatBall().performClick();
        driver.settle(1500);
        // Opening the centre hides the float ball; view_show closes the centre and shows the ball
        // again.
        assertEquals(View.GONE, driver.floatBall().getVisibility());
        assertTrue(driver.texts().containsAll(java.util.Arrays.asList("首页", "我的")));
        driver.click("view_show");
        assertEquals(View.VISIBLE, driver.floatBall().getVisibility());
        assertFalse(driver.texts().contains("我的"));

        Q1PlatformSDK.showUserCenter();
        driver.settle(1500);
        assertTrue(driver.tap("我的"));
        assertTrue(driver.texts().containsAll(java.util.Arrays.asList("账号", "VIP客服", "钱包明细")));
        assertTrue(driver.tap("账号"));
        assertTrue(driver.texts().toString(), driver.texts().contains("你好，player01"));
        opensDialog("tv_switch_login", UserCenterSelectAccountDialog.class, "player01");
        // Read after login. The account pages opened below are expected to carry this token.
        String token = SdkManager.getSessionManager().getToken();
        driver.click("rl_phone");
        assertTrue(driver.topDialog() instanceof UserCenterWebViewDialog);
        // A prefix match, so the appid value is not checked.
        assertTrue(pageShown(driver.topDialog().getWindow().getDecorView(), HOST + "/page/mobile?token=" + token + "&appid="));
        driver.back();
        opensDialog("rl_terms_service", UserCenterTermsServiceDialog.class, "用户协议");
        // The first rl_setting opens the settings dialog and the second, inside it, opens the
        // account page, so two backs follow.
        driver.click("rl_setting");
        assertTrue(driver.topDialog() instanceof UserCenterSettingDialog);
        driver.click("rl_setting");
        assertEquals(HOST + "/page/account?token=" + token, driver.foreground().getIntent().getStringExtra("url"));
        driver.back();
        driver.back();
        assertTrue(driver.find("tv_vip").isShown());
        opensDialog("tv_vip", UserCenterCustomerServiceDialog.class, "再充值50000元即可享受VIP专属服务");
        driver.click("rl_service_center");
        assertTrue(driver.foreground().getIntent().getStringExtra("url").startsWith(HOST + "/page/service?token=" + token + "&appid="));
        driver.back();

        // the close button closes the pages and keeps the login; after a logout the login-only entry is left out
        driver.click("iv_close");
        // Closing keeps the session, so the token is unchanged.
        assertEquals(token, SdkManager.getSessionManager().getToken());
        Q1PlatformSDK.logout();
        driver.click("view_show");
        Q1PlatformSDK.showUserCenter();
        driver.settle(1500);
        assertTrue(driver.texts().contains("首页"));
        // Without a login, 我的 is not offered.
        assertFalse(driver.texts().contains("我的"));
    }

    @Test
    public void nextPageIsShownInPlaceOfTheMenu() {
        Q1PlatformSDK.showUserCenter();
        driver.settle(1500);
        assertTrue(driver.tap("我的"));
        // The menu fragment may sit in a child fragment manager, so shown searches nested managers
        // too.
        Fragment menu = shown(UserCommunityMenuFragment.class, driver.foreground().getFragmentManager());
        Fragment next = new WalletDetailsFragment();
        driver.act(() -> SdkManager.getLoginNavigator().showNextFragment(menu, next));
        // The next page must be visible and the menu hidden.
        assertTrue(next.isVisible());
        assertFalse(menu.isVisible());
    }

    @Test
    public void userCentreWebPageSendsTheSessionAndClosesOnAnOutsideTouch() {
        driver.floatBall().performClick();
        driver.settle(1500);
        driver.act(() -> SdkManager.getNavigator().showWebViewDialog(HOST + "/page/mobile"));
        Dialog dialog = driver.topDialog();
        WebView page = dialog.findViewById(R.id.webview);
        // The page is loaded with exactly one extra header: the session under q1-passport-session.
        assertEquals(Collections.singletonMap("q1-passport-session", SdkManager.getUserManager().getSession()),
                shadowOf(page).getLastAdditionalHttpHeaders());
        // ACTION_OUTSIDE at -10,-10, a point outside the dialog's window.
        driver.act(() -> dialog.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, -10, -10, 0)));
        assertFalse(dialog.isShowing());
        // it leaves as back does: the float ball is back over the game
        assertEquals(View.VISIBLE, driver.floatBall().getVisibility());
    }

    @Test
    public void webPagesLeaveALinkThatNoAppOpens() {
        // With this on, starting an activity that nothing resolves throws
        // ActivityNotFoundException, as on a phone without a matching app.
        shadowOf(driver.app()).checkActivities(true);
        driver.act(() -> SdkManager.getNavigator().showWebViewDialog(HOST + "/page/mobile"));
        WebView page = driver.topDialog().findViewById(R.id.webview);
        // The client must take the link (true), and trying to open it must not throw.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "nowhere://page"));
        driver.act(() -> SdkManager.getNavigator().showRuleDescriptionDialog(HOST + "/page/rule"));
        WebView rule = driver.topDialog().findViewById(R.id.webview_rule);
        assertTrue(shadowOf(rule).getWebViewClient().shouldOverrideUrlLoading(rule, "nowhere://rule"));
    }

    @Test
    public void communityLinksThatNoAppOpensAreLeftAlone() throws Exception {
        // 我的 gets an entry opened outside the app and a row that shows a page; the phone has no app for either link
        JSONArray mine = PlatformServer.menu.getJSONArray("menuEntry").getJSONObject(1).getJSONArray("subItems");
        // Copies of the first entry, made through its JSON text so the first entry itself is not
        // changed. 论坛 is the title tapped below.
        mine.put(new JSONObject(mine.getJSONObject(0).toString()).put("title", "论坛").put("url", "webexternal:forum://home"));
        mine.put(new JSONObject(mine.getJSONObject(0).toString()).put("itemType", 11).put("url", "web:http://{host}/page/home"));
        shadowOf(driver.app()).checkActivities(true);
        try {
            // Cleared so the centre fetches the menu again and sees the two added rows.
            CenterMenuHolder.menu = null;
            Q1PlatformSDK.showUserCenter();
            driver.settle(1500);
            assertTrue(driver.tap("我的"));
            assertTrue(driver.tap("论坛"));
            WebView row = driver.foreground().findViewById(R.id.item_webview);
            // Tapping the row is expected to have shown its item webview.
            assertTrue(shadowOf(row).getWebViewClient().shouldOverrideUrlLoading(row, "forum://topic/1"));
            // The centre is still shown after the link that no app opens.
            assertTrue(driver.texts().contains("论坛"));
        } finally {
            // The flag is reset and the rows are removed even on failure, since
            // PlatformServer.menu is shared by later tests.
            shadowOf(driver.app()).checkActivities(false);
            // The added rows sit at 3 and 4, after the three that were there. Row 4 goes first,
            // because removing 3 first would shift it down to 3.
            mine.remove(4);
            mine.remove(3);
        }
    }

    @Test
    public void redPacketCentreWalletAndWithdrawal() {
        // no role on a server yet: the centre opens without the red packet
        Q1PlatformSDK.showRedPacketView();
        driver.settle(1500);
        assertTrue(driver.texts().contains("首页"));
        assertFalse(driver.texts().contains("每日任务"));
        // view_show closes the centre before the role is entered.
        driver.click("view_show");

        enterGameAndShowRedPackets();
        // Only texts on the top page count, so texts from pages underneath are ignored.
        List<String> texts = onTop();
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("奖池（元）", "3.0", "每日任务", "登录游戏", "1.0元")));
        driver.click("tv_my_money");
        driver.settle(1000);
        assertTrue(onTop().containsAll(java.util.Arrays.asList("钱包明细", "暂无记录")));
        driver.back();
        assertTrue(onTop().contains("每日任务"));
        driver.click("tv_rule");
        driver.settle(1000);
        assertTrue(onTop().contains("规则说明"));
        driver.back();
        driver.click("tv_exchange");
        driver.settle(1000);
        assertTrue(pageShown(HOST + "/page/exchange"));
        driver.back();

        // a task's reward is withdrawn: the wallet with its balance and the accounts to bind
        driver.click("tv_receive");
        driver.settle(1500);
        assertTrue(onTop().containsAll(java.util.Arrays.asList("余额（元）", "1.0", "微信", "支付宝", "去绑定")));
        driver.click("tv_zfb_withdrawal");
        driver.settle(500);
        // Without the Alipay app, the toast says it is not installed.
        assertEquals("未安装支付宝", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_hint)).getText().toString());
        driver.click("iv_close");
        driver.settle(1500);
        assertTrue(onTop().containsAll(java.util.Arrays.asList("提现记录", "暂无记录")));
    }

    @Test
    public void alipayWithdrawalAndItsRecord() {
        // on a phone with the Alipay app, 去绑定 signs in to Alipay and binds the phone's Alipay user
        PackageInfo alipay = new PackageInfo();
        // The package the library is expected to look for. Installing it changes what 去绑定 does.
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(driver.app().getPackageManager()).installPackage(alipay);
        enterGameAndShowRedPackets();
        driver.click("tv_receive");
        driver.settle(1500);
        driver.click("tv_zfb_withdrawal");
        driver.settle(1500);
        String account = ((TextView) driver.find("tv_zfb_account")).getText().toString();
        // The bound user is 16 digits: 2088 and twelve more.
        assertTrue(account, account.matches("2088\\d{12}"));
        assertTrue(onTop().containsAll(java.util.Arrays.asList("余额（元）", "1.0", "已绑定：", account, "更换")));
        // the task's reward is received, then withdrawn to the bound account; the wallet closes back to the centre
        driver.click("tv_zfb_withdrawal");
        driver.settle(2000);
        assertEquals("提现申请已提交", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_hint)).getText().toString());
        // After the withdrawal, the centre shows 0.0元.
        assertTrue(onTop().toString(), onTop().containsAll(java.util.Arrays.asList("每日任务", "0.0元 >")));
        driver.click("tv_my_money");
        driver.settle(1000);
        assertTrue(onTop().toString(), onTop().containsAll(java.util.Arrays.asList("登录游戏", "+1.0", "提现", "-1.0")));
    }

    @Test
    public void withdrawalScreensWithoutBalanceOrNetwork() {
        // The red packet id is put in preferences before the wallet dialog opens, with no balance.
        SpUtils.putInt("q1_redpacket_id", 1);
        driver.act(() -> SdkManager.getNavigator().showWalletToWxAndZfbDialog(2, null));
        driver.settle(1000);
        driver.act(() -> ((ViewGroup) driver.find("recycler")).getChildAt(1).performClick());
        // Tapping the second row of the list is expected to show tv_tx.
        assertTrue(driver.find("tv_tx").isShown());

        // From here on the phone is offline, and opening the wallet type dialog must not leave its
        // spinner running.
        shadowOf(driver.app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        driver.act(() -> SdkManager.getNavigator().showRedPacketWalletTypeDialog());
        assertFalse(((SwipeRefreshLayout) driver.find("swipeRefresh")).isRefreshing());
    }

    @Test
    public void accountPageOfARestoredSessionBeforeItsUserIsRead() {
        // a session handed back after a logout: the token is there, the user is read again from the server
        String session = SdkManager.getSessionManager().getTokenInfo();
        Q1PlatformSDK.showUserCenter();
        driver.settle(1500);
        assertTrue(driver.tap("我的"));
        SdkManager.getSessionManager().logout();
        // restoreSession must accept the session; the user is then read again when the account
        // page opens.
        assertTrue(SdkManager.getSessionManager().restoreSession(session));
        assertTrue(driver.tap("账号"));
        driver.settle(1500);
        assertTrue(driver.texts().toString(), driver.texts().contains("你好，player01"));
    }

    @Test
    public void withdrawalOfABalanceOf29Fen() {
        // the task's 100 fen are received and 71 withdrawn to a bound Alipay account, which leaves 0.29元
        InnerCallback none = new InnerCallback() {
            public void onSuccess(Object data, String msg) {
            }

            public void onFailure(int code, String msg) {
            }
        };
        SdkRequestHelper.postBindAlipay("2088000000000029", 1, none);
        driver.settle(500);
        SdkRequestHelper.receiveRedPacket(1, 1, new Integer[]{1}, none);
        driver.settle(500);
        // 71 fen are withdrawn of the 100 received.
        SdkRequestHelper.withdraw("9001", 1, 5, 1, 71, 2, none);
        driver.settle(500);
        enterGameAndShowRedPackets();
        // 100 − 71 = 29 fen, shown as 0.29元.
        assertTrue(onTop().toString(), onTop().contains("0.29元 >"));
        driver.click("tv_withdrawal");
        driver.settle(1000);
        // The rest is withdrawn from the withdrawal screen: pick 0.29元, then Alipay.
        assertTrue(driver.tap("0.29元"));
        driver.settle(1000);
        driver.click("tv_zfb_withdrawal");
        driver.settle(1500);
        assertEquals("提现申请已提交", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_hint)).getText().toString());
        // -1 marks that no answer came, so a missing callback is not read as an empty wallet.
        final float[] left = {-1};
        SdkRequestHelper.getRedPacketMain("9001", 5, false, new InnerCallback<RedPacketEntity>() {
            public void onSuccess(RedPacketEntity data, String msg) {
                left[0] = data.getVirtualWalletAmount();
            }

            public void onFailure(int code, String msg) {
            }
        });
        driver.settle(500);
        // None of the 29 fen may be left.
        assertEquals(0f, left[0], 0f);
    }

    @Test
    public void taskListRefreshedWithoutNetworkStopsSpinning() throws Exception {
        enterGameAndShowRedPackets();
        SwipeRefreshLayout tasks = (SwipeRefreshLayout) driver.find("swipeRefreshLayout");
        assertFalse(tasks.isRefreshing());
        shadowOf((ConnectivityManager) driver.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // the player pulls the list down: the spinner turns on and the list's refresh listener hears it
        tasks.setRefreshing(true);
        // setRefreshing(true) does not call the refresh listener, so the listener is read from the
        // private mListener field and called as a pull would call it.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(tasks)).onRefresh();
        driver.settle(1500);
        // Offline, the refresh must end with the spinner off.
        assertFalse(tasks.isRefreshing());
    }

    @Test
    public void taskListRecreatedFromSavedState() {
        enterGameAndShowRedPackets();
        Fragment task = shown(RedPacketTaskFragment.class, driver.foreground().getFragmentManager());
        // as the system does when it recreates the screen: a new instance from the class name and the arguments
        Fragment again = Fragment.instantiate(driver.foreground(), RedPacketTaskFragment.class.getName(), task.getArguments());
        // The old instance is hidden, so what the new one shows comes from its arguments alone.
        task.getFragmentManager().beginTransaction().hide(task).add(R.id.single_frame_layout, again).commit();
        driver.settle(1500);
        // The new instance's own view must show the task.
        assertTrue(onTop().toString(), AppDriver.withText(again.getView(), "登录游戏") != null);
    }

    @Test
    public void centreTabsAllBelongToTheCentre() {
        Q1PlatformSDK.showUserCenter();
        driver.settle(1500);
        assertTrue(driver.tap("我的"));
        assertTrue(driver.tap("首页"));
        // the activity holds the centre only; its tabs' pages are the centre's own
        assertEquals(1, driver.foreground().getFragmentManager().getFragments().size());
    }

    /** The visible fragment of that type among the manager's fragments and theirs. */
    private static Fragment shown(Class<?> type, FragmentManager manager) {
        // Depth first: a visible instance at one level is taken before its children are searched.
        // An instance that is not visible still has its children searched. Returns null when
        // nothing matches.
        for (Fragment f : manager.getFragments()) {
            Fragment found = type.isInstance(f) && f.isVisible() ? f : shown(type, f.getChildFragmentManager());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void enterGameAndShowRedPackets() {
        // Role 9001 on server 5, the same pair later passed to getRedPacketMain.
        driver.send("callNative", "{\"method\":\"invokeLog\",\"type\":\"enterGame\",\"serverId\":\"5\",\"serverName\":\"s5\","
                + "\"roleId\":\"9001\",\"roleName\":\"hero\",\"roleLevel\":\"3\"}");
        // as at a fresh start, the centre fetches its menu while it asks for the red packet
        CenterMenuHolder.menu = null;
        Q1PlatformSDK.showRedPacketView();
        driver.settle(2500);
        List<String> selected = new java.util.ArrayList<>();
        ViewGroup tabs = driver.foreground().findViewById(R.id.rg_navigation);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (tabs.getChildAt(i).isSelected()) {
                selected.add(((TextView) tabs.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
            }
        }
        // Exactly one tab is selected, and it is 红包.
        assertEquals("[红包]", selected.toString());
    }

    /** The texts of the centre's page on top: the last shown child of its frame, which covers the others. */
    private List<String> onTop() {
        ViewGroup frame = driver.foreground().findViewById(R.id.frame_layout);
        View top = null;
        for (int i = 0; i < frame.getChildCount(); i++) {
            // Later children overwrite earlier ones, so the last visible child is taken, since it
            // draws over the rest.
            top = frame.getChildAt(i).getVisibility() == View.VISIBLE ? frame.getChildAt(i) : top;
        }
        List<String> texts = new java.util.ArrayList<>();
        // Keeps the order of driver.texts() and drops texts outside the top page.
        for (String text : driver.texts()) {
            if (AppDriver.withText(top, text) != null) {
                texts.add(text);
            }
        }
        return texts;
    }

    private boolean pageShown(String url) {
        return pageShown(driver.foreground().getWindow().getDecorView(), url);
    }

    /**
     * A prefix match on the last loaded URL of a shown WebView. String.valueOf turns a null URL
     * into "null", so a page that loaded nothing simply fails to match.
     */
    private static boolean pageShown(View v, String url) {
        if (v instanceof WebView && v.isShown() && String.valueOf(shadowOf((WebView) v).getLastLoadedUrl()).startsWith(url)) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (pageShown(((ViewGroup) v).getChildAt(i), url)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void channelWebPageJsCalls() {
        Activity game = driver.foreground();
        game.startActivity(new Intent(game, SdkWebActivity.class).putExtra("", HOST + "/page/account"));
        driver.settle(500);
        assertTrue(driver.foreground() instanceof SdkWebActivity);
        // The activity shows the page in an SdkWebDialog.
        WebView page = ((SdkWebDialog) driver.topDialog()).getWebView();
        assertEquals(HOST + "/page/account", shadowOf(page).getLastLoadedUrl());
        SdkWebActivity.SdkWebJavaScriptInterface js = (SdkWebActivity.SdkWebJavaScriptInterface) shadowOf(page).getJavascriptInterface("sdkWeb");
        js.enRefresh();
        driver.settle(200);
        // enRefresh reloads the page exactly once.
        assertEquals(1, shadowOf(page).getReloadInvocations());

        js.userSwitch();
        driver.settle(1000);
        assertTrue(driver.topDialog() instanceof SwitchAccountDialog);
        assertTrue(driver.texts().contains("player01"));
        driver.back();
        // Back closes only the switch dialog; the web dialog is still on top.
        assertTrue(driver.topDialog() instanceof SdkWebDialog);

        js.enClose();
        driver.settle(500);
        // enClose closes the page and returns to the game.
        assertTrue(driver.foreground() == game);

        // once the game has asked for logout, the page's logout tells the game again and closes
        driver.send("callNative", "{\"method\":\"goLogout\"}");
        // The game's logout answer must carry status "0".
        assertTrue(driver.takeEvents().toString().contains("callJS {\"method\":\"onLogoutCB\",\"status\":\"0\""));
        game.startActivity(new Intent(game, SdkWebActivity.class).putExtra("", HOST + "/page/account"));
        driver.settle(500);
        js = (SdkWebActivity.SdkWebJavaScriptInterface) shadowOf(((SdkWebDialog) driver.topDialog()).getWebView()).getJavascriptInterface("sdkWeb");
        js.logoutSdkAccount();
        driver.settle(500);
        // The page's logout tells the game a second time, again with status "0".
        assertTrue(driver.takeEvents().toString().contains("callJS {\"method\":\"onLogoutCB\",\"status\":\"0\""));
        assertTrue(driver.foreground() == game);
    }
}
