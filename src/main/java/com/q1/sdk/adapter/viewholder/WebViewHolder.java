/*
 * A RecyclerView row that hosts a WebView set up for scaled, transparent, JavaScript-enabled
 * pages. The constructor finds the WebView in the item layout and configures it once. That setup
 * includes a header map with the passport session the session manager holds at that moment.
 * loadUrl sends those headers with the page it opens. Links followed inside the page go through
 * the WebViewClient, which keeps http and https in the view and hands other schemes to another
 * app. Downloads are passed to an outside VIEW intent.
 */
package com.q1.sdk.adapter.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.RecyclerView;

import com.q1.sdk.R;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.manager.SessionManager;
import com.q1.sdk.utils.Q1LogUtils;

import java.util.HashMap;

public class WebViewHolder extends RecyclerView.ViewHolder {

    WebView webView;
    private HashMap<String, String> headers;

    public WebViewHolder(View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    private void configureWebView(final Context context) {
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        //设置WebView支持缩放
        webView.getSettings().setSupportZoom(true);
        //设置支持js
        webView.getSettings().setJavaScriptEnabled(true);
        //webview滚动条样式
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        //设置背景透明
        webView.setBackgroundColor(Color.TRANSPARENT);
        // setBackgroundColor has just installed a color drawable, so getBackground is not null
        // here.
        webView.getBackground().setAlpha(0);
        // 去掉滚动条
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);//缩放至屏幕大小

        //设置是否出现缩放工具
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // Pinch zoom stays available through the built-in controls while the on-screen zoom
        // buttons are hidden.
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().getUserAgentString();

        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setDatabaseEnabled(false); //禁用数据库存储
        webView.getSettings().setAppCacheEnabled(false); //禁用应用缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);//默认缓存模式
        webView.getSettings().setDomStorageEnabled(true); //支持DOM存储API

        // The headers are built once per holder, so they carry the session value current when this
        // row was created; later session changes do not reach them.
        headers = new HashMap<>();
        SessionManager manager = SdkManager.getSessionManager();
        headers.put("q1-passport-session",manager.getSession());


        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Q1LogUtils.d("shouldOverrideUrlLoading:"+url);
                // Any non-http(s) scheme is handed to another app via a browsable VIEW intent; if
                // no app handles it, nothing is started.
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    // 如果 Scheme 不是 http 就启动其他应用
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // Clearing component and selector leaves resolution to the action, category
                    // and data alone.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(intent);
                    }
                } else {
                    // Pages reached through links are loaded here without the session headers that
                    // this holder's loadUrl adds.
                    view.loadUrl(url);
                }
                // Returning true tells the WebView the navigation was handled here, in both
                // branches, so it does not load the URL itself.
                return true;
            }
        });
        //实现一个DownloadListener监听器
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The WebView does not download anything. The URL is handed to whatever activity
                // handles a browsable VIEW of it, and userAgent, contentDisposition, mimetype and
                // contentLength are not used.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            }
        });
    }

    private void bindViews(final View itemView) {

        Context context = itemView.getContext();

        webView = itemView.findViewById(R.id.item_webview);
        // configureWebView dereferences webView, so the item layout must contain R.id.item_webview
        // and the lookup must come first.
        configureWebView(context);

    }

    public void loadUrl(String url) {
        // Only this first load carries the session header map.
        webView.loadUrl(url, headers);
    }

}
