package com.q1.sdk.webview;

import android.view.View;
import android.webkit.WebView;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.utils.Q1LogUtils;

import org.json.JSONObject;

/**
 * Passes game events into the H5 game page opened by Q1PlatformSDK.openH5Games. The page gets a
 * DOM event named after the event type, with the event info as its detail.
 */
public class H5GameBridge {

    private static volatile H5GameBridge instance;

    public static H5GameBridge getInstance() {
        if (instance == null) {
            synchronized (H5GameBridge.class) {
                if (instance == null) {
                    instance = new H5GameBridge();
                }
            }
        }
        return instance;
    }

    /**
     * The event is dropped with a log when no H5 page view exists, either because the fragment is
     * null or because its view is not created or was destroyed.
     */
    public void triggerEvent(String eventType, String eventInfo) {
        H5GameFragment fragment = Q1PlatformSDK.webFragment;
        View view = fragment == null ? null : fragment.getView();
        if (!(view instanceof WebView)) {
            Q1LogUtils.e("triggerEvent: no h5 game page, event " + eventType);
            return;
        }
        final WebView webView = (WebView) view;
        // JSONObject.quote turns both values into JavaScript string literals, so quotes or
        // newlines inside them cannot break the script. detail reaches the page as a string.
        final String script = "window.dispatchEvent(new CustomEvent(" + JSONObject.quote(eventType)
                + ", {detail: " + JSONObject.quote(eventInfo) + "}));";
        // evaluateJavascript must run on the WebView's thread, and triggerEvent may be called from
        // any thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }
}
