package com.torvato.sdk.framework.web.plugs;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torvato.sdk.framework.web.SdkWebCallback;

public class SdkWebveiwClient extends WebViewClient {
    private final SdkWebCallback callback;

    public SdkWebveiwClient(Context context, SdkWebCallback callback) {
        this.callback = callback;
    }

    /**
     * Runs at the start of each page load, including reloads, and resets progress to 0.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        callback.loadStart(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        callback.loadFinish();
    }

    // 只在主页面加载失败时回调
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Hides the progress bar; the page may still report finish afterwards.
        super.onReceivedError(view, errorCode, description, failingUrl);
        callback.loadError(description);
    }
}
