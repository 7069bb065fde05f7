package com.q1.sdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.q1.common.http.callback.DownloadCallback;
import com.q1.common.util.SpUtils;
import com.q1.sdk.callback.DownloadFileCallback;
import com.q1.sdk.callback.H5Callback;
import com.q1.sdk.callback.Q1Callback;
import com.q1.sdk.entity.AdClickParams;
import com.q1.sdk.entity.UploadEntity;
import com.q1.sdk.utils.DownloadUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ScreenShotUtil;
import com.q1.sdk.webview.H5WebViewActivity;
import com.q1.sdk.webview.WebActivity;
import com.q1.stub.PlatformServer;
import com.sun.net.httpserver.HttpServer;
import com.ym.hxwzl.start.AppDriver;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermission;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The platform library's jobs for a game: web pages and H5 games, image upload and download, ads and hand-over. */
@RunWith(RobolectricTestRunner.class)
public class PlatformPagesJobsTest {
    /**
     * Stub server base for pages. Each test adds a letter, so the last loaded URL shows which call
     * opened the page.
     */
    private static final String PAGE = "http://sdkapi.4g.sample.local.example:800/page/";
    private AppDriver driver;
    /**
     * Codes the H5 callback passed, each as "code=payload", in the order they came.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        driver = new AppDriver();
        // the library keeps its preferences in the first application it met: make it this test's application
        SpUtils.init(driver.app());
    }

    /**
     * Waits up to 10 s for a matching report. With a null field any report of that action counts,
     * and value is not read.
     */
    private boolean reported(String action, String field, String value) {
        return driver.waitFor(() -> report(action, field, value) != null, 10000);
    }

    /**
     * Returns the first match in PlatformServer.reports, or null. When field is not null, value
     * must not be null either, or equals throws.
     */
    private static JSONObject report(String action, String field, String value) {
        for (JSONObject r : PlatformServer.reports) {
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
     * The first WebView in a depth-first walk of the window, parents before children. Null when
     * the window has none.
     */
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
        // The instanceof check in the condition ends the loop before any cast on a view that is
        // not a group.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /**
     * Calls trackEvent on the page's "android" JavaScript interface as page script would. The
     * method is found by name, so no compile-time type of the interface object is needed.
     * setAccessible lets a public method of a non-public class be invoked from this package.
     */
    private static void pageSays(WebView page, String code, String payload) throws Exception {
        Object android = shadowOf(page).getJavascriptInterface("android");
        Method track = android.getClass().getMethod("trackEvent", String.class, String.class);
        track.setAccessible(true);
        track.invoke(android, code, payload);
    }

    @Test
    public void webPagesAndH5Games() throws Exception {
        Activity game = driver.startGame();
        Q1PlatformSDK.openLink(PAGE + "a", true);
        driver.settle(200);
        Activity web = driver.foreground();
        // A link opened with true is expected to show a back button that returns to the game.
        assertTrue(web instanceof WebActivity);
        assertEquals(PAGE + "a", shadowOf(page(web)).getLastLoadedUrl());
        driver.click("iv_back");
        assertTrue(driver.foreground() == game);
        Q1PlatformSDK.openLink(PAGE + "b", false, 1);
        driver.settle(200);
        // This form is expected to hide the back button, so the page is closed with finish
        // instead.
        assertEquals(View.GONE, driver.find("iv_back").getVisibility());
        driver.foreground().finish();
        Q1PlatformSDK.openLink(PAGE + "c", true, true, 800, 600);
        driver.settle(200);
        // The 800 and 600 passed here are expected to give a landscape window 800 wide.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, driver.foreground().getRequestedOrientation());
        assertEquals(800, driver.foreground().getWindow().getAttributes().width);
        driver.foreground().finish();
        Q1PlatformSDK.openH5Url(PAGE + "d");
        driver.settle(200);
        assertTrue(driver.foreground() instanceof H5WebViewActivity);
        assertEquals(PAGE + "d", shadowOf(page(driver.foreground())).getLastLoadedUrl());
        driver.foreground().finish();
        // Lets the last finish take effect before the game is used again.
        driver.settle(200);

        H5Callback h5 = (code, payload) -> heard.add(code + "=" + payload);
        // Opened with true, the game page loads in webFragment but stays hidden until showH5Games.
        Q1PlatformSDK.openH5Games(game, PAGE + "g", true, h5);
        driver.settle(200);
        WebView mini = (WebView) Q1PlatformSDK.webFragment.getView();
        assertEquals(PAGE + "g", shadowOf(mini).getLastLoadedUrl());
        assertTrue(Q1PlatformSDK.webFragment.isHidden());
        Q1PlatformSDK.showH5Games(game);
        driver.settle(100);
        assertFalse(Q1PlatformSDK.webFragment.isHidden());
        // The page's event reaches the game's callback unchanged: "win" and its JSON become
        // win={"score":3}.
        pageSays(mini, "win", "{\"score\":3}");
        assertTrue(heard("win={\"score\":3}"));
        Q1PlatformSDK.h5GameTriggerEvent("coins", "5");
        driver.settle(100);
        // Both the event name and its detail are quoted: coins and "5" give new
        // CustomEvent("coins", {detail: "5"}).
        assertEquals("window.dispatchEvent(new CustomEvent(\"coins\", {detail: \"5\"}));", shadowOf(mini).getLastEvaluatedJavascript());
        Q1PlatformSDK.hideH5Games(game);
        driver.settle(100);
        assertTrue(Q1PlatformSDK.webFragment.isHidden());
        // Any h5Open report counts; its fields are not checked.
        assertTrue(reported("h5Open", null, null));

        // With a size given, the game page opens in its own window, here 300 high.
        Q1PlatformSDK.openH5Games(PAGE + "s", 400, 300, h5);
        driver.settle(200);
        assertEquals(300, driver.foreground().getWindow().getAttributes().height);
        pageSays(page(driver.foreground()), "lose", "1");
        assertTrue(heard("lose=1"));
    }

    /** The upload results that the game hears from now on, each as its arguments (code, message, data). */
    private static List<Object[]> uploads() {
        // The game's callback is kept and every call is still forwarded to it, so the game hears
        // all results as before.
        final Q1Callback original = Q1PlatformSDK.getConfig().getCallback();
        final List<Object[]> uploads = new ArrayList<>();
        // Stays installed for the rest of the test. Only onUpLoadImageResult is recorded, with its
        // argument array kept as is: [0] is the code and [2] the data.
        Q1PlatformSDK.getConfig().setCallback((Q1Callback) Proxy.newProxyInstance(Q1Callback.class.getClassLoader(),
                new Class<?>[]{Q1Callback.class}, (proxy, m, args) -> {
                    if (m.getName().equals("onUpLoadImageResult")) {
                        uploads.add(args);
                    }
                    // A callback must already be set: invoking this instance method on a null
                    // target throws.
                    return m.invoke(original, args);
                }));
        return uploads;
    }

    /** The game asks for an image and the player picks a small picture from the album. */
    private File pickFromAlbum(Activity game) throws IOException {
        Q1PlatformSDK.uploadImage("u1", "r1", "7", "S7", "", 1);
        driver.settle(200);
        driver.click("tv_album");
        driver.answerPermissions(true);
        File picture = new File(game.getCacheDir(), "pick.png");
        // A few bytes are enough, since the download is later compared byte for byte with this
        // file.
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        // Must equal the pick intent the library started (action, data and type), or receiveResult
        // finds no matching started activity.
        Intent pick = new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        shadowOf(game).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        return picture;
    }

    @Test
    public void imageIsPickedUploadedAndDownloadedAgain() throws Exception {
        Activity game = driver.startGame();
        final List<Object[]> uploads = uploads();
        Q1PlatformSDK.uploadImage("u1", "r1", "7", "S7", "", 1);
        driver.settle(200);
        driver.click("tv_cancel");
        // Cancelling gives the first result, with code 5.
        assertEquals(5, uploads.get(0)[0]);

        File picture = pickFromAlbum(game);
        assertTrue(driver.waitFor(() -> uploads.size() == 2, 10000));
        // A successful upload gives code 0 and a ResultEntity holding the url to fetch again.
        assertEquals(0, uploads.get(1)[0]);
        String url = ((UploadEntity.ResultEntity) uploads.get(1)[2]).getUrl();

        // A one-element array, so the anonymous callback can set it.
        final String[] saved = new String[1];
        DownloadUtils.downloadFile(game, url, new DownloadFileCallback() {
            public void onProgressUpdate(String name, int progress) { }
            public void onSuccess(String name) { saved[0] = name; }
            // A failure also ends the wait, so the test does not sit out the full 10 s.
            public void onFailure(String name, Throwable t) { saved[0] = "failed " + t; }
        });
        assertTrue(driver.waitFor(() -> saved[0] != null, 10000));
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(new File(DownloadUtils.getDownloadFilePath(game, url)).toPath()));
    }

    /**
     * Permissions that cannot be read, as with a missing file, count as not writable by others.
     */
    private static boolean othersMayWrite(Path file) {
        try {
            return Files.getPosixFilePermissions(file).contains(PosixFilePermission.OTHERS_WRITE);
        } catch (IOException e) {
            return false;
        }
    }

    @Test
    public void downloadedApkIsNotLeftWritableByOthers() throws Exception {
        Activity game = driver.startGame();
        final String[] done = new String[1];
        // The size passed is 38, the length of this HTML text.
        DownloadUtils.startDownload(game, PAGE + "apk", "<html><body><h3>apk</h3></body></html>".length(), new DownloadCallback() {
            public void onProgressUpdate(int progress) { }
            public void onSuccess() { done[0] = "ok"; }
            public void onFailure(Throwable t) { done[0] = "failed " + t; }
        });
        assertTrue(driver.waitFor(() -> done[0] != null, 10000));
        assertEquals("ok", done[0]);
        Path apk = new File(game.getFilesDir(), game.getPackageName() + ".apk").toPath();
        // The wait must run its full 2 s without the file turning writable, so a late permission
        // change is caught too.
        assertFalse(driver.waitFor(() -> othersMayWrite(apk), 2000));
    }

    @Test
    public void imageSentWithoutALengthIsShown() throws Exception {
        Activity game = driver.startGame();
        byte[] png = Files.readAllBytes(new File("src/main/res/mipmap/ic_launcher.png").toPath());
        // an image server that answers chunked, with no content length
        HttpServer chunked = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        chunked.createContext("/", ex -> {
            // A length of 0 makes the JDK server send the body chunked, without Content-Length.
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write(png);
            ex.close();
        });
        chunked.start();
        // Reset so a bitmap held from an earlier test cannot satisfy the wait.
        Q1Utils.mBitmap = null;
        ImageView logo = new ImageView(game);
        Q1Utils.getBitmap("http://127.0.0.1:" + chunked.getAddress().getPort() + "/logo.png", logo);
        assertTrue(driver.waitFor(() -> logo.getDrawable() != null, 10000));
        chunked.stop(0);
    }

    @Test
    public void screenshotLeavesTheViewItsDrawingCache() throws Exception {
        Activity game = driver.startGame();
        // Made first so the saved screenshot has a folder to go into.
        android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM).mkdirs();
        assertTrue(ScreenShotUtil.saveScreenShotImage());
        // the next screenshot is drawn from the same cache
        assertFalse(ScreenShotUtil.screenShot(game.getWindow().getDecorView()).isRecycled());
    }

    @Test
    public void imageThatCannotBeUploadedIsReportedAsFailed() throws Exception {
        Activity game = driver.startGame();
        final List<Object[]> uploads = uploads();
        // offline: the picked image is not sent
        shadowOf(game.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        pickFromAlbum(game);
        // Offline, the result is there right after the pick with no wait: one call, code -1.
        assertEquals(1, uploads.size());
        assertEquals(-1, uploads.get(0)[0]);

        // the camera answers but its photo cannot be read
        shadowOf(game.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        Q1PlatformSDK.uploadImage("u1", "r1", "7", "S7", "", 1);
        driver.settle(200);
        driver.click("tv_camera");
        driver.answerPermissions(true);
        shadowOf(game).receiveResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_OK, null);
        assertEquals(2, uploads.size());
        // An unreadable photo fails with the same code, -1.
        assertEquals(-1, uploads.get(1)[0]);
    }

    @Test
    public void adsHandOverAndClicks() {
        Activity game = driver.startGame();
        // The account logged in here is expected in the userInfo handed to the other game.
        driver.registerAndLogin("ads0001", "pass1234");
        ComponentName other = new ComponentName("com.other.game", "com.other.game.Main");
        // The other game needs a launcher activity for startApp to resolve its start intent.
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(other);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(other, launcher);
        Q1PlatformSDK.startApp("com.other.game");
        // Peek leaves the intent in the queue.
        Intent started = shadowOf(driver.app()).peekNextStartedActivity();
        assertEquals(other, started.getComponent());
        // The extra is the failure message, so a failure shows what was sent.
        assertTrue(started.getStringExtra("userInfo"), started.getStringExtra("userInfo").contains("ads0001"));
        Q1PlatformSDK.bindGame("com.other.game");
        assertTrue(reported("q1ads_bind_service_suc", null, null));

        AdClickParams click = new AdClickParams.Builder().adid("ad7").radid("r1").build();
        // The placeholders are expected to be filled in: the wait counts reports with adid ad7 and
        // appid 1001.
        String url = "http://data.4g.sample.local.example:800/data/click?appid=__APPID__&adid=__ADID__";
        Q1PlatformSDK.adClick(url, click);
        // The same click twice must give two reports; they are not merged.
        Q1PlatformSDK.adClick(url, click);
        assertTrue(driver.waitFor(() -> {
            int n = 0;
            for (JSONObject r : PlatformServer.reports) {
                n += "ad7".equals(r.optString("adid")) && "1001".equals(r.optString("appid")) ? 1 : 0;
            }
            return n == 2;
        }, 10000));
    }
}
