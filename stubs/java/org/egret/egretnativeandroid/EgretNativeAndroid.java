// Stand-in for the Egret native runtime (the engine is not on Maven Central): it hosts the game page
// in a WebView inside getRootFrameLayout() and carries the external-interface messages both ways,
// always on the UI thread. The page calls window.egretBridge.call(name, message); native messages
// reach the page's window.egretReceive(name, message).
package org.egret.egretnativeandroid;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class EgretNativeAndroid {
    public static final String TAG = "EgretNativeAndroid";
    public static final String BRIDGE_NAME = "egretBridge";

    /**
     * Of these fields this stub reads only clearCache; the Egret runtime uses the others for the
     * FPS panel, native rendering, loading timeout and immersive or cutout display.
     */
    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
        public boolean immersiveMode;
        public boolean useCutout;
    }

    public final Config config = new Config();

    private final Context context;
    private final FrameLayout rootLayout;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private final Map<String, INativePlayer.INativeInterface> interfaces = new HashMap<>();
    private WebView webView;

    public EgretNativeAndroid(Context context) {
        this.context = context;
        this.rootLayout = new FrameLayout(context);
    }

    /**
     * Always true in this stub; the Egret runtime returns false on devices without OpenGL ES 2.0.
     */
    public boolean checkGlEsVersion() {
        return true;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface listener) {
        interfaces.put(name, listener);
    }

    public void callExternalInterface(final String name, final String message) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "callExternalInterface " + name + " " + message);
                if (webView != null) {
                    webView.evaluateJavascript("window.egretReceive && window.egretReceive("
                            + JSONObject.quote(name) + "," + JSONObject.quote(message) + ")", null);
                }
            }
        });
    }

    public boolean initialize(String url) {
        if (url == null || url.isEmpty()) {
            return false;
        }
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        if (config.clearCache) {
            webView.clearCache(true);
        }
        webView.addJavascriptInterface(new Bridge(), BRIDGE_NAME);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                deliver("@onState", "{\"state\":\"starting\"}");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                deliver("@onState", "{\"state\":\"running\"}");
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    deliver("@onError", "{\"error\":\"load\"}");
                }
            }
        });
        rootLayout.addView(webView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        webView.loadUrl(url);
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return rootLayout;
    }

    public void pause() {
        if (webView != null) {
            webView.onPause();
        }
    }

    public void resume() {
        if (webView != null) {
            webView.onResume();
        }
    }

    public void exitGame() {
        if (webView != null) {
            rootLayout.removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    private void deliver(String name, String message) {
        INativePlayer.INativeInterface listener = interfaces.get(name);
        if (listener != null) {
            listener.callback(message);
        }
    }

    /** What the page sees as window.egretBridge. */
    public class Bridge {
        @JavascriptInterface
        public void call(final String name, final String message) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(name, message);
                }
            });
        }
    }
}
