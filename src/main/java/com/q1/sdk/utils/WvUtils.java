package com.q1.sdk.utils;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Common WebView settings; JavaScript and bridges are left to the caller.
 */
public class WvUtils {

    public static void addSettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Lets an https page load some http content, such as images, instead of blocking all of
        // it.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Pages follow their viewport meta tag. Pages without one are zoomed out to fit the width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}
