/*
 * Hosts an HTML5 game inside the Egret native runtime and bridges the game's requests to native
 * features. onCreate configures the runtime, registers the external interfaces the game calls, and
 * creates the NativeHandle. It then polls once a second until mInit is true and permissions are
 * granted, after which runRuntime loads the game page and shows a launch image. Game requests
 * arrive as JSON on callNative, are turned into numbered Message objects and passed to
 * NativeHandle; reload, setStatusBar and xyxCB send what 102 messages whose payload is a JSON
 * string with a method field. A secondary WebView in mWebView shows either a plain URL with a
 * close button or a mini game that reports its status through JS prompts, and a new one is refused
 * while another exists.
 */
package org.egret.launcher.h5;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.veltevio.flplatform.core.IUserSystem;
import com.veltevio.flplatform.core.NativeHandle;
import com.veltevio.flplatform.util.frameworks.LogUtil;
import com.veltevio.flplatform.view.AlertDialogUtil;
import com.veltevio.h5.AuthorizeActivity;
import com.veltevio.h5.MainActivity;
import com.ym.hxwzl.R;

import java.util.List;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract base activity that passes itself to NativeHandle as the IUserSystem. mInit is only read
 * in this class, so the game runtime starts only after other code sets it to true.
 */
@SuppressLint("SetJavaScriptEnabled")
public abstract class BaseActivity extends Activity implements IUserSystem, ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Log tag used by most log calls here; some calls log under their own tags instead.
     */
    private final String TAG = "BaseActivity";

    // runtime
    @Deprecated
    protected DeprecatedEgretLauncher launcher = new DeprecatedEgretLauncher();
    @Deprecated
    protected boolean isGameStarted = false;
    //这里管理调用第三方sdk和调用js的地方
    protected NativeHandle nativeHandle = null;
    // 唤醒锁
    private PowerManager.WakeLock wakeLock = null;

    /**
     * When true, isHasAllPermission reports success without checking any permission.
     */
    public static boolean mFoucePassPermission = false;

    /**
     * Static, so it is shared by all instances; the instance initializer below replaces it with an
     * empty array each time an activity is constructed, so any list assigned earlier is lost.
     */
    public static String[] mRequestPermissions;

    // 每个实例创建时重置为空的权限列表
    {
        // An empty list means isHasAllPermission returns true and requestPermissions asks for
        // nothing.
        mRequestPermissions = new String[0];
    }

    /**
     * Created in onCreate and used by nearly every method; the root frame layout it provides is
     * the parent of the launch image, the WebView and the close button.
     */
    private EgretNativeAndroid nativeAndroid;

    /**
     * 启动界面loading
     */
    private ImageView launchScreenImageView = null;


    /**
     * Gate for checkCanLoadRuntime: the runtime is not initialized while this is false.
     */
    protected boolean mInit;

    /**
     * At most one secondary WebView; openURL and loadGame do nothing while it is non-null, and
     * disposeWebview resets it to null.
     */
    private WebView mWebView = null;
    /**
     * Close button added only by openURL; disposeWebview removes it from the layout.
     */
    private ImageButton mImageBtn = null;

    /**
     * The order matters: the config must be set and the external interfaces registered before
     * runRuntime calls initialize, and initOther must create nativeHandle before any game callback
     * or runtime start can use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies fullscreen flags before any content is shown.
        setScreenAdapter();

        nativeAndroid = new EgretNativeAndroid(this);
        // On a device without OpenGL ES 2.0 the method returns here, so initOther never runs and
        // wakeLock and nativeHandle stay null.
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.",
                Toast.LENGTH_LONG).show();
            return;
        }

        // These runtime options are read when initialize runs in runRuntime, so changing them
        // after that point has no effect on start-up.
        nativeAndroid.config.showFPS = false;
        nativeAndroid.config.fpsLogTime = 30;
        nativeAndroid.config.disableNativeRender = true;
        nativeAndroid.config.clearCache = false;
        nativeAndroid.config.loadingTimeout = 0;
        nativeAndroid.config.immersiveMode = true;
        nativeAndroid.config.useCutout = true;

        //外部Interface游戏与Native通信时使用，这个必须在initialize前调用setExternalInterface!!
        setExternalInterfaces();

        initOther();

        checkCanLoadRuntime();
    }

    /**
     * 外部接口（send）调用示例
     */
    private void setExternalInterfaces() {
        // Echo channel: a message sent on sendToNative comes straight back on sendToJS with a "Get
        // message: " prefix.
        nativeAndroid.setExternalInterface("sendToNative", new INativePlayer.INativeInterface() {
            public void callback(String message) {
                LogUtil.log(TAG, "Get message: " + message);
                nativeAndroid.callExternalInterface("sendToJS", "Get message: " + message);
            }
        });

        // Engine state reports arrive as JSON such as {"state":"running"}; a message that does not
        // parse, or has no state field, is only logged.
        nativeAndroid.setExternalInterface("@onState", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                LogUtil.log(TAG, "Get @onState: " + message);
                try {
                    JSONObject object = new JSONObject(message);
                    String state = object.getString("state");
                    handleStateEvent(state);
                } catch (JSONException e) {
                    LogUtil.log(TAG, " onState message failed to analyze");
                }
            }
        });

        // Runtime errors are logged and not acted on.
        nativeAndroid.setExternalInterface("@onError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                LogUtil.log(TAG, "Get @onError: " + message);
            }
        });

        // Main request channel from the game; each message is JSON with a method field that
        // decodeNativeMethod maps to a native action.
        nativeAndroid.setExternalInterface("callNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                LogUtil.log("chlin", "callNative:" + message);
                decodeNativeMethod(message);
            }
        });
    }

    /**
     * 检查是否已获得全部所需权限
     * @return
     */
    protected boolean isHasAllPermission() {

        // Starts true so an empty permission list counts as fully granted.
        boolean checkPermission = true;

        if (mFoucePassPermission) {
            return checkPermission;
        }
        // Stops at the first permission that is not granted, so the log names only that one; for
        // example, with two entries where the first is denied, the second is never checked.
        for (int i = 0; i < mRequestPermissions.length; i++) {
            checkPermission = ContextCompat.checkSelfPermission(this, mRequestPermissions[i])
                    == PackageManager.PERMISSION_GRANTED;

            if (!checkPermission) {
                Log.i(TAG, "no permission:" + mRequestPermissions[i]);
                break;
            }
        }

        return checkPermission;
    }

    /**
     * 条件满足时启动runtime，否则每秒重试一次，直到页面销毁
     * @return
     */
    private boolean checkCanLoadRuntime() {

        // Either starts the runtime now or schedules another check a second later; the chain ends
        // only when the check passes or the activity is destroyed.
        Log.i(TAG, "checkCanLoadRuntime");

        if (mInit && isHasAllPermission()) {
            Log.i(TAG, "checkCanLoadRuntime yes");

            LogUtil.log("有读写sd、imei权限(maybe)");
            runRuntime();
            return true;
        }

        Log.i(TAG, "checkCanLoadRuntime no");

        // The wait runs on a background thread so the UI thread is not blocked; the next check is
        // posted back to the UI thread because runRuntime changes the content view.
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    Thread.sleep(1000);
                } catch (Throwable e) {
                    // ignore
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stops the polling loop once the activity is gone, so a destroyed
                        // activity never starts the runtime.
                        if (!isDestroyed()) {
                            checkCanLoadRuntime();
                        }
                    }
                });
            }
        }).start();

        return false;
    }

    /**
     * 隐藏启动图
     */
    private void hideLoadingView() {
        // Returning early makes repeated calls harmless; both the running state and the
        // dismissSplash request call this.
        if (launchScreenImageView == null) {
            return;
        }
        nativeAndroid.getRootFrameLayout().removeView(launchScreenImageView);

        Drawable drawable = launchScreenImageView.getDrawable();
        launchScreenImageView.setImageDrawable(null);
        // Clearing the drawable's callback detaches it from the removed view before the reference
        // is dropped.
        drawable.setCallback(null);
        launchScreenImageView = null;
    }

    /**
     * 游戏启动的时候显示启动图
     */
    protected void showLoadingView() {
        // Must run after the runtime is initialized, since the image is added to the runtime's
        // root frame layout, above whatever it already holds.
        launchScreenImageView = new ImageView(this);
        Drawable drawable = getResources().getDrawable(R.drawable.denglu_img_beijing);
        launchScreenImageView.setImageDrawable(drawable);
        launchScreenImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The parent is a FrameLayout, so this rule may have no effect.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        launchScreenImageView.setLayoutParams(params);
        nativeAndroid.getRootFrameLayout().addView(launchScreenImageView);
    }


    /**
     * 处理引擎的不同状态
     * @param state
     */
    private void handleStateEvent(String state) {
        // Only two states are handled: running hides the launch image and starting is only logged;
        // any other value is ignored.
        switch (state) {
            case stateEngineRunning: {
                LogUtil.log(TAG, "stateEngineRunning");
                hideLoadingView();
            }
            break;
            // 游戏开始
            case stateEngineStarted: {
                LogUtil.log(TAG, "stateEngineStarted");
            }
            break;
        }
    }

    /**
     * String values compared against the engine's state reports; the switch in handleStateEvent
     * uses two of them as case labels, which Java allows because they are compile-time constants.
     */
    public static final String appState = "state";
    public static final String stateEngineStarted = "starting";
    public static final String stateEngineRunning = "running";
    public static final String errorJSCorrupted = "stopRunning";
    public static final String appError = "error";
    public static final String errorLoadFailed = "load";


    /**
     * 前面setExternlainterfaces监听到 callNative
     * @param json
     */
    private void decodeNativeMethod(String json) {
        // Each known method name sets a numeric code in msg.what, and where needed a payload in
        // msg.obj: the whole JSON object, or a single string field for showToast and
        // copyToClipBoard.
        try {
            JSONObject object = new JSONObject(json);

            // getString throws when the method field is missing, and the catch below then only
            // prints the stack trace, so nothing is sent.
            String methodName = object.getString("method");
            Message msg = new Message();
            switch (methodName) {
                case "goLogin":
                    msg.what = 200;
                    break;
                case "goLogout":
                    msg.what = 201;
                    break;
                case "goSwitchUser":
                    msg.what = 202;
                    break;
                case "goPurchase":
                    msg.what = 210;
                    msg.obj = object;
                    break;
                case "exitGameDialog":
                    msg.what = 180;
                    break;
                case "finallyExitGame":
                    msg.what = 190;
                    break;
                case "invokeLog":
                    msg.what = 230;
                    msg.obj = object;
                    break;
                case "executeCommand":
                    msg.what = 250;
                    msg.obj = object;
                    break;
                case "showToast":
                    msg.what = 101;
                    msg.obj = object.optString("text");
                    break;
                case "restart":
                    msg.what = 103;
                    break;
                case "copyToClipBoard":
                    msg.what = 104;
                    msg.obj = object.optString("str");
                    break;
                case "getChannelName":
                    msg.what = 105;
                    break;
                case "showTool":
                    msg.what = 220;
                    break;
                case "thirdService":
                    msg.what = 270;
                    break;
                case "loadAds":
                    msg.what = 280;
                    msg.obj = object;
                    break;
                case "showAds":
                    msg.what = 290;
                    msg.obj = object;
                    break;
                case "dismissSplash":
                    // Handled directly here instead of through a code, so msg keeps its default
                    // what of 0 and is still sent below.
                    hideLoadingView();
                    break;
                case "openURL":
                    msg.what = 110;
                    msg.obj=object;
                    break;
                case "loadGame":
                    msg.what = 300;
                    msg.obj = object;
                    break;
                case "showGame":
                    msg.what = 310;
                    msg.obj = object;
                    break;
                case "dismissGame":
                    msg.what = 320;
                    msg.obj = object;
                    break;
            }

            // Reached for every name that parses, including unknown ones, which are sent with what
            // still 0.
            nativeHandle.sendMessage(msg);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过 callJS 接口把消息发给游戏
     * @param msgStr
     */
    public void callJS(String msgStr)
    {
        // Delivers a string to the game through its callJS external interface.
        nativeAndroid.callExternalInterface("callJS", msgStr);
    }

    @Deprecated
    public void delayOperation() {
    }

    @Override
    public void onExitGameDialog()
    {
        // Only the first button leads to exit; cancelling the dialog or pressing the other button
        // just closes it.
        AlertDialogUtil.popExitGame(this,
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        onFinallyExitGame();
                    }
                }, new DialogInterface.OnCancelListener()
                {
                    public void onCancel(DialogInterface dialog)
                    {
                    }
                }, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                    }
                }
        );
    }

    @Override
    public void onFinallyExitGame()
    {
        // Brings the home screen to the front before the process is ended, so the user does not
        // see the app disappear.
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(home);
        System.exit(0);
    }

    @Override
    public void showGame(JSONObject msg) {
        // Both views are made visible when they exist; when no URL or game has been opened this
        // does nothing.
        if(mImageBtn != null)
        {
            mImageBtn.setVisibility(View.VISIBLE);
        }

        if(mWebView != null)
        {
            mWebView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void openURL(JSONObject msg) {
        // Only one secondary WebView at a time: a second request is ignored until disposeWebview
        // clears the first.
        if(mWebView != null)
        {
            return;
        }
        String url = msg.optString("url");

        // 布局参数
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        // Uses the application context, not the activity, as the context of the view.
        mWebView = new WebView(getApplicationContext());
        mWebView.setLayoutParams(params);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load every link itself instead of handing it to
                // another app.
                return false;
            }
        });
        nativeAndroid.getRootFrameLayout().addView(mWebView);

        // 设置WebView属性，能够执行Javascript脚本
        WebSettings settings = mWebView.getSettings();
        // 启用localStorage 和 essionStorage
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setTextZoom(100);
        settings.setUseWideViewPort(true);//设置页面是否全屏
        settings.setLoadWithOverviewMode(true);//设置页面是否缩放
        // This view never caches pages, unlike the game view in loadGame, which uses the default
        // cache mode.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//关闭webview中缓存
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        mWebView.loadUrl(url);

        FrameLayout.LayoutParams btnparams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        mImageBtn = new ImageButton(getApplicationContext());
        mImageBtn.setLayoutParams(btnparams);
        mImageBtn.setImageResource(R.drawable.web_close);
        mImageBtn.setBackground(null);
        // Added after the WebView, so the close button is drawn above it in the frame layout.
        nativeAndroid.getRootFrameLayout().addView(mImageBtn);
        mImageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disposeWebview();
            }
        });
    }

    @Override
    public void loadGame(JSONObject msg) {

        if(mWebView !=null)
        {
            return;
        }

        String url = "";
        JSONObject obj = null;

        try {
            // The params field holds a JSON string that is parsed again; if it is missing or
            // malformed, obj stays null and the method returns without creating a view.
            obj = new JSONObject(msg.optString("params"));
        }catch (Exception e){
            e.printStackTrace();
        }

        if(obj==null){return;}

        String param = obj.optString("params");
        // Joins the inner url and params with a question mark; for example an inner object
        // {"url":"a.html","params":"x=1"} gives "a.html?x=1", and missing params give "a.html?".
        url = obj.optString("url")+"?"+param;


        // 布局参数
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        mWebView = new WebView(getApplicationContext());
        mWebView.setLayoutParams(params);
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                Uri uri = Uri.parse(message);
                if ("js".equals(uri.getScheme())) {
                    if ("ads".equals(uri.getAuthority())) {
                        String status = uri.getQueryParameter("status");
                        if(status != null)
                        {
                            updateXYXStatus(status);
                        }
                    }
                    // Any js: prompt is answered at once without showing a dialog, whether or not
                    // it carried an ads status; every other prompt goes to the default handling.
                    result.confirm();
                    return true;
                }
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

        });
        nativeAndroid.getRootFrameLayout().addView(mWebView);
        mWebView.setVisibility(View.VISIBLE);
        // The view is laid out but fully transparent until the page reports status 1, which sets
        // alpha back to 1.
        mWebView.setAlpha(0);
        // 设置WebView属性，能够执行Javascript脚本
        WebSettings settings = mWebView.getSettings();

        // 启用localStorage 和 essionStorage
        settings.setDomStorageEnabled(true);

        settings.setJavaScriptEnabled(true);
        settings.setTextZoom(100);
        settings.setUseWideViewPort(true);//设置页面是否全屏
        settings.setLoadWithOverviewMode(true);//设置页面是否缩放
        // Unlike openURL, this view uses the default cache mode.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        mWebView.loadUrl(url);
    }

    @Override
    public void dismissGame(JSONObject msg) {
        disposeWebview();
    }

    @Override
    public void onService()
    {
    }

    @Override
    public void loadAds(JSONObject msg){}

    @Override
    public void showAds(JSONObject msg){}


    @Override
    public void getChannelName() {
    }

    @Override
    public void restart() {
        // The restart is done by asking AlarmManager to open MainActivity 100 ms from now and then
        // ending the process, so the new launch starts a fresh process.
        Intent intent = new Intent(BaseActivity.this, MainActivity.class);
        @SuppressLint("WrongConstant")
        PendingIntent restartIntent = PendingIntent.getActivity(BaseActivity.this, 0,
                intent, Intent.FLAG_ACTIVITY_NEW_TASK);
        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100,
                restartIntent); // 100毫秒钟后重启应用
        System.exit(0);
    }

    @Override
    public void reload() {
        // The reload request goes out as what 102 with the JSON string {"method":"onReload"}.
        JSONObject param = new JSONObject();
        try {
            param.put("method", "onReload");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Message msg = new Message();
        msg.what = 102;
        msg.obj = param.toString();
        nativeHandle.sendMessage(msg);
    }

    public void setScreenAdapter() {
        View decorView = getWindow().getDecorView();
        // Hides the status and navigation bars in sticky immersive mode and lays content out
        // beneath them.
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                        View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // The cutout mode field exists only from API 28, so older versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
    }

    @SuppressLint("NewApi")
    protected void setStatusBar() {
        try {
            // Reads the cutout from the window insets, which are null while the view is not
            // attached to a window; that case and the case of no cutout or no bounding rectangles
            // send nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowInsets rootWindowInsets = getWindow().getDecorView().getRootWindowInsets();
                if (rootWindowInsets != null) {
                    DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();
                    if (displayCutout != null) {
                        List<Rect> rects = displayCutout.getBoundingRects();
                        if (rects != null && rects.size() > 0) {
                            // The top safe inset becomes the height reported to the game; for
                            // example an inset of 80 px sends
                            // {"method":"setStatusBar","statusBarHeight":80}.
                            int notchHeight = displayCutout.getSafeInsetTop();
                            JSONObject param = new JSONObject();
                            try {
                                param.put("method", "setStatusBar");
                                param.put("statusBarHeight", notchHeight);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Message msg = new Message();
                            msg.what = 102;
                            msg.obj = param.toString();
                            nativeHandle.sendMessage(msg);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.log("setStatusBar", "setStatusBar: " + e);
        }
    }

    protected void showAuthorizeActivity() {
        startActivity(new Intent(this, AuthorizeActivity.class));
    }

    @Override
    public void copyToClipBoard(String content) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content);
    }

    @Override
    protected void onPause() {
        LogUtil.log("chlin", "onPause");
        super.onPause();
        // wakeLock is null when onCreate returned early, so the checks here and in onResume are
        // needed; the lock is held only while the activity is in the foreground.
        if(wakeLock != null) {
            wakeLock.release();
        }
        nativeAndroid.pause();
    }

    @Override
    protected void onResume() {
        LogUtil.log("chlin", "onResume");
        super.onResume();
        if(wakeLock != null) {
            wakeLock.acquire();
        }
        nativeAndroid.resume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        LogUtil.log("chlin", "onWindowFocusChanged " + hasFocus);
        super.onWindowFocusChanged(hasFocus);
        // Reapplies the fullscreen flags whenever the window regains focus, for example after a
        // dialog closes.
        if (hasFocus) {
            setScreenAdapter();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns true only when a WebView was actually removed; the key handlers use this to decide
     * whether the back key was used up.
     */
    public boolean disposeWebview()
    {
        // Runs on every call, even with no WebView open, so each back key press also sends a
        // status 0 report.
        xyxCB("0");

        if(mImageBtn != null) {

            nativeAndroid.getRootFrameLayout().removeView(mImageBtn);
        }

        if(mWebView != null)
        {

            nativeAndroid.getRootFrameLayout().removeView(mWebView);
            mWebView.destroy();
            mWebView = null;

            return true;
        }
        return false;
    }

    private void initOther()
    {
        // 注意这里禁止屏幕休眠
        PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
        // A screen-bright wake lock keeps the screen on during play; it is only created here and
        // is acquired and released in onResume and onPause.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "com.veltevio.egret.bh.h5andr.bh_bc_andr7.binghu");

        // Created with this activity, so NativeHandle can call back into the IUserSystem methods
        // it implements.
        nativeHandle = new NativeHandle(this);
    }

    /**
     * 加载游戏
     */
    public void runRuntime()
    {
        LogUtil.log("runRuntime:" + Build.VERSION.SDK_INT);

        String url = "https://h5game.example/wechatTwo_web/bhbc_andr_server/index_bhbc_andr7.html";
        // If initialize fails, the content view is never set and the launch image is not shown.
        if (!nativeAndroid.initialize(url)) {
            Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG)
                .show();
            return;
        }

        // The runtime's root frame layout becomes the whole screen; the launch image, WebView and
        // close button are later added on top of it.
        setContentView(nativeAndroid.getRootFrameLayout());
        showLoadingView();
    }

    protected boolean preDispatchKeyEvent(android.view.KeyEvent event)
    {
        // Returns false only for a back key press that closed a WebView; for example a back press
        // with no WebView open returns true, although disposeWebview has still been called and has
        // sent status 0.
        return event.getKeyCode() != KeyEvent.KEYCODE_BACK
                || event.getAction() != KeyEvent.ACTION_DOWN || !disposeWebview();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back first closes an open WebView and stops there; only when none is open does it ask
        // the runtime to exit the game.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            if(disposeWebview())
            {
                return false;
            }
            else
            {
                nativeAndroid.exitGame();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    public void xyxCB(String status)
    {
        // Sends {"method":"onXyxStatusCB","status":status} as a what 102 message.
        JSONObject param = new JSONObject();
        try {
            param.put("method", "onXyxStatusCB");
            param.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Message msg = new Message();
        msg.what = 102;
        msg.obj = param.toString();
        nativeHandle.sendMessage(msg);
    }

    private void updateXYXStatus(String status)
    {
        // Status 1 reveals the mini game, and statuses 0, 2 and 3 close it; any other value only
        // gets reported.
        switch (status) {
            case "0" : {
                disposeWebview();
                break;
            }
            case "1" : {
                mWebView.setVisibility(View.VISIBLE);
                mWebView.setAlpha(1);
                break;
            }
            case "2" : {
                disposeWebview();
                break;
            }
            case "3" : {
                disposeWebview();
                break;
            }
        }
        // Closing statuses produce two reports, because disposeWebview first sends status 0; for
        // example status 2 sends "0" and then "2".
        xyxCB(status);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only results for the request code used by requestPermissions are examined, walking the
        // grant results up to the first one that is not granted.
        if (requestCode == 99900001) {

            int i = 0;
            while (i < grantResults.length) {

                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    i ++;
                } else {
                    break;
                }
            }
        }
    }

    /**
     * With showTips, an explanation dialog comes first: confirming requests the permissions, and
     * cancelling or pressing the second button exits the app; without it the request is made at
     * once.
     */
    protected void requestPermissions(boolean showTips) {

        if(showTips) {

            AlertDialogUtil.popTipsDialog(BaseActivity.this, "",
                    "为了节省游戏中流量消耗，需要使用存储权限将资源缓存到本地，如果不授权会导致游戏无法正常运行",
                    "好的",
                    "退出游戏", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(BaseActivity.this,
                                    mRequestPermissions,
                                    99900001);
                        }
                    }, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            onFinallyExitGame();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onFinallyExitGame();
                        }
                    });
        }else {
            ActivityCompat.requestPermissions(BaseActivity.this,
                    mRequestPermissions,
                    99900001);
        }
    }

}
