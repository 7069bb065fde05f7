package com.torvato.sdk.framework.web;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.torvato.sdk.framework.utils.LogUtils;
import com.torvato.sdk.framework.web.plugs.SdkWebChromeClient;
import com.torvato.sdk.framework.web.plugs.SdkWebJsInterface;
import com.torvato.sdk.framework.web.plugs.SdkWebveiwClient;
import com.torvato.sdk.framework.web.webview.WebViewBase;
import com.torvato.sdk.framework.web.webview.WebViewUtils;

/**
 * 承载 SDK 网页的窗口。WebView 在构造时创建，网页在窗口创建时（js 接口加好之后）才加载。
 */
@SuppressLint("SetJavaScriptEnabled")
public class SdkWebDialog extends Dialog {
    // 网页里调用 js 接口用的对象名
    private static final String JS_NAME = "sdkWeb";

    /**
     * volatile because release() may run on a js interface thread while the main thread reads
     * webView; after release it stays null and loadUrl and refresh skip it.
     */
    private volatile WebViewBase webView;
    private final ProgressBar progressBar;
    private boolean fullScreen = false;
    private boolean showProgress = false;
    private String url;

    public SdkWebDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Created here so addJsInterface and getWebView work before the dialog is shown.
        webView = new WebViewBase(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Horizontal style makes setProgress draw a 0 to 100 bar instead of a spinner.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setVisibility(View.GONE);

        SdkWebCallback callback = new SdkWebCallback() {
            @Override
            public void loadStart(String url) {
                progressBar.setProgress(0);
                // showProgress is read at every page start, so changing it affects the next load.
                progressBar.setVisibility(showProgress ? View.VISIBLE : View.GONE);
            }

            @Override
            public void loading(int progress) {
                progressBar.setProgress(progress);
            }

            @Override
            public void loadError(String msg) {
                LogUtils.debug("web load error: " + msg);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void loadFinish() {
                progressBar.setVisibility(View.GONE);
            }
        };
        webView.setWebChromeClient(new SdkWebChromeClient(context, callback));
        webView.setWebViewClient(new SdkWebveiwClient(context, callback));

        FrameLayout root = new FrameLayout(context);
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read only here, which runs on the first show, so setFullScreen must be called before
        // show().
        if (fullScreen) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // With no url set yet, nothing loads until loadUrl is called after showing.
        if (webView != null && url != null) {
            webView.loadUrl(url);
        }
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    // 窗口显示前只记下地址，显示后直接加载
    public void loadUrl(String url) {
        this.url = url;
        // Before the first show this only records url; onCreate loads it.
        if (webView != null && isShowing()) {
            webView.loadUrl(url);
        }
    }

    public void addJsInterface(SdkWebJsInterface jsInterface) {
        // Must be added before the page loads for its script to see the object.
        webView.addJavascriptInterface(jsInterface, JS_NAME);
    }

    /**
     * Returns null after release().
     */
    public WebView getWebView() {
        return webView;
    }

    // 可重复调用；js 接口在后台线程调用时切到主线程销毁
    public void release() {
        // Taking the reference before clearing the field lets a second call pass null, which
        // destroy ignores.
        final WebView view = webView;
        webView = null;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebViewUtils.destroy(view);
            }
        });
    }

    public void close() {
        dismiss();
    }

    public void refresh() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.reload();
                }
            }
        });
    }

    private void runOnUiThread(Runnable runnable) {
        // On the main thread this runs at once, so release destroys the view before returning.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.debug("web onActivityResult " + requestCode + " " + resultCode);
    }
}
