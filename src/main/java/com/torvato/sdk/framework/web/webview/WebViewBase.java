package com.torvato.sdk.framework.web.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class WebViewBase extends WebView {
    public WebViewBase(Context context) {
        super(context);
    }

    /**
     * Two-argument constructor lets the view be inflated from an XML layout.
     */
    public WebViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
