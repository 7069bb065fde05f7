package com.veltevio.h5;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ym.hxwzl.start.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game shell's jobs, driven as the game page and the player do. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver();
    }

    private MainActivity startGame() {
        return (MainActivity) driver.startGame();
    }

    private WebView gamePage() {
        // Any activity other than the game counts as no page.
        Activity a = driver.foreground();
        if (!(a instanceof MainActivity)) {
            return null;
        }
        List<WebView> pages = find(a.getWindow().getDecorView(), WebView.class);
        // The first visible WebView in depth-first order is the game page; pages it opens come
        // after it.
        return pages.isEmpty() ? null : pages.get(0);
    }

    private static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> out = new ArrayList<>();
        // Only visible views are counted, so a hidden splash or page drops out.
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return out;
    }

    private int splashCount() {
        // Splash images are the visible ImageViews beside the game page; this throws if there is
        // no game page.
        return find((View) gamePage().getParent(), ImageView.class).size();
    }

    @Test
    public void agreementIsAskedOnceAndRejectAsksToExit() {
        driver.launch();
        driver.click("btn_agree");
        assertTrue(driver.foreground() instanceof YsxyActivity);
        driver.click("btn_reject");
        assertTrue(driver.texts().contains("确定要退出游戏吗？"));
        // button2 is the dialog's negative button: declining to exit keeps the agreement open.
        driver.click("button2");
        assertTrue(driver.foreground() instanceof YsxyActivity);

        driver.click("btn_ok");
        assertTrue(driver.takeEvents().contains("started " + MainActivity.class.getName()));

        driver.launch();
        // Once agreed, a later launch goes straight to the game.
        assertTrue(driver.takeEvents().contains("started " + MainActivity.class.getName()));
        assertTrue(driver.foreground() instanceof MainActivity);
    }

    @Test
    public void gameStartsWithSplashUntilRunning() {
        startGame();
        assertEquals("https://h5game.example/wechatTwo_web/bhbc_andr_server/index_bhbc_andr7.html",
                shadowOf(gamePage()).getLastLoadedUrl());
        assertEquals(1, splashCount());
        driver.send("@onState", "{\"state\":\"starting\"}");
        // "starting" keeps the splash; only "running" removes it, and a later dismissSplash
        // changes nothing.
        assertEquals(1, splashCount());
        driver.send("@onState", "{\"state\":\"running\"}");
        assertEquals(0, splashCount());
        driver.send("callNative", "{\"method\":\"dismissSplash\"}");
        assertEquals(0, splashCount());
    }

    @Test
    public void dismissSplashCommandRemovesSplash() {
        startGame();
        driver.send("callNative", "{\"method\":\"dismissSplash\"}");
        assertEquals(0, splashCount());
    }

    @Test
    public void gameCommands() {
        MainActivity game = startGame();
        // Drops the events of the start so the checks below see only these commands.
        driver.takeEvents();
        driver.send("callNative", "{\"method\":\"showToast\",\"text\":\"hi\"}");
        assertTrue(driver.takeEvents().contains("toast hi"));

        driver.send("callNative", "{\"method\":\"copyToClipBoard\",\"str\":\"abc\"}");
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("abc", clipboard.getText().toString());

        // Neither an unknown method nor text that is not JSON may add a view or send an event.
        int views = find(game.getWindow().getDecorView(), View.class).size();
        driver.send("callNative", "{\"method\":\"noSuchMethod\"}");
        driver.send("callNative", "not json");
        assertEquals(views, find(game.getWindow().getDecorView(), View.class).size());
        assertTrue(driver.takeEvents().isEmpty());

        driver.send("callNative", "{\"method\":\"openURL\",\"url\":\"https://example.org/page\"}");
        List<WebView> pages = find(game.getWindow().getDecorView(), WebView.class);
        // openURL adds a second page after the game page.
        assertEquals(2, pages.size());
        assertEquals("https://example.org/page", shadowOf(pages.get(1)).getLastLoadedUrl());
        // Back closes only that page, tells the game status 0 and stays in the game.
        driver.back();
        assertEquals(1, find(game.getWindow().getDecorView(), WebView.class).size());
        assertTrue(driver.takeEvents().contains("callJS {\"method\":\"onXyxStatusCB\",\"status\":\"0\"}"));
        assertTrue(driver.foreground() == game);
    }

    @Test
    public void miniGameLoadsShowsAndEchoesItsStatus() {
        MainActivity game = startGame();
        // params is a JSON string inside the command; its own params are added to the url after
        // "?".
        driver.send("callNative", "{\"method\":\"loadGame\",\"params\":\"{\\\"url\\\":\\\"https://example.org/g\\\",\\\"params\\\":\\\"x=1\\\"}\"}");
        List<WebView> pages = find(game.getWindow().getDecorView(), WebView.class);
        assertEquals(2, pages.size());
        WebView mini = pages.get(1);
        assertEquals("https://example.org/g?x=1", shadowOf(mini).getLastLoadedUrl());
        // The mini game loads fully transparent until it reports status 1.
        assertEquals(0f, mini.getAlpha(), 0f);

        // the page reports status 1 through its prompt: it becomes visible and the game hears it
        android.webkit.JsPromptResult result = org.robolectric.util.ReflectionHelpers.callConstructor(
                android.webkit.JsPromptResult.class,
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(
                        android.webkit.JsResult.ResultReceiver.class, (android.webkit.JsResult.ResultReceiver) r -> { }));
        // true means the prompt was handled by the shell rather than shown.
        assertTrue(shadowOf(mini).getWebChromeClient().onJsPrompt(mini, "", "js://ads?status=1", "", result));
        // Lets work posted by the prompt handler run.
        driver.settle(100);
        assertEquals(1f, mini.getAlpha(), 0f);
        assertTrue(driver.takeEvents().contains("callJS {\"method\":\"onXyxStatusCB\",\"status\":\"1\"}"));

        driver.send("callNative", "{\"method\":\"dismissGame\"}");
        assertEquals(1, find(game.getWindow().getDecorView(), WebView.class).size());
        assertTrue(driver.takeEvents().contains("callJS {\"method\":\"onXyxStatusCB\",\"status\":\"0\"}"));
    }

    @Test
    public void exitDialogAndFinalExit() {
        startGame();
        driver.send("callNative", "{\"method\":\"exitGameDialog\"}");
        assertTrue(driver.texts().contains("继续游戏"));
        // The negative button keeps the game running.
        driver.click("button2");
        assertFalse(driver.exited);

        driver.send("callNative", "{\"method\":\"finallyExitGame\"}");
        assertTrue(driver.exited);
        List<String> events = driver.takeEvents();
        // The final exit starts the home screen after exiting.
        assertTrue(events.toString(), events.contains("started " + Intent.ACTION_MAIN));
    }

    @Test
    public void restartExitsAndTheAlarmReopensTheGame() {
        startGame();
        driver.takeEvents();
        driver.send("callNative", "{\"method\":\"restart\"}");
        List<String> events = driver.takeEvents();
        assertTrue(events.toString(), events.contains("exit"));
        // Restart schedules an alarm for MainActivity before exiting.
        assertTrue(events.toString(), events.contains("alarm " + MainActivity.class.getName()));
        assertNotNull(driver.foreground());
    }
}
