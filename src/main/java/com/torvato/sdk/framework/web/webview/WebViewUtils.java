package com.torvato.sdk.framework.web.webview;

import android.view.ViewGroup;
import android.webkit.WebView;

public class WebViewUtils {

    // 从界面移除后再销毁，传入 null 时不做处理
    public static void destroy(WebView webView) {
        if (webView == null) {
            return;
        }
        // Detach from the parent first; WebView.destroy expects the view to be out of the
        // hierarchy.
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.stopLoading();
        webView.removeAllViews();
        webView.destroy();
    }
}
