package com.torvato.sdk.framework.web.plugs;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * 网页可调用的方法，子类按页面需要覆盖
 */
public class SdkWebJsInterface {
    protected Activity activity;
    protected WebView webView;

    /**
     * With this constructor webView stays null until setWebview is called.
     */
    public SdkWebJsInterface(Activity activity) {
        this.activity = activity;
    }

    public SdkWebJsInterface(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public void setWebview(WebView webView) {
        this.webView = webView;
    }

    /**
     * Page script calls these on a WebView background thread; overrides that touch views must
     * switch to the main thread.
     */
    @JavascriptInterface
    public void logoutSdkAccount() {
    }

    @JavascriptInterface
    public void enClose() {
    }

    @JavascriptInterface
    public void enRefresh() {
    }

    @JavascriptInterface
    public void paySuccess() {
    }

    /**
     * code comes straight from page script, with no range check here.
     */
    @JavascriptInterface
    public void payDismiss(int code) {
    }

    @JavascriptInterface
    public void payFail() {
    }

    @JavascriptInterface
    public void payClose() {
    }
}
