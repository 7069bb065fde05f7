package com.q1.sdk.webview;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.q1.sdk.R;
import com.q1.sdk.entity.UserCenterMenuEntity;
import com.q1.sdk.navigation.UrlRouter;
import com.q1.sdk.store.CenterMenuHolder;
import com.q1.sdk.ui.fragment.BaseFragment;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.utils.WvUtils;

/**
 * Web page inside the floating centre. The arguments give either "url" (a page pushed by UrlRouter,
 * optionally with a fixed "title"), or the menu tab's "itemId", whose cached entry gives the URL and
 * title. "page" and "back" are read as UserCommunityMenuFragment reads them.
 */
public class WebViewFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_webview;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // -1 when no page is given. The back button shows unless "back" is false.
        setPage(args.getInt("page", -1));
        setBackButtonVisible(args.getBoolean("back", true));
        String url = args.getString("url");
        String title = args.getString("title");
        // A non-empty "url" wins, and "itemId" is only consulted when it is empty.
        if (TextUtils.isEmpty(url)) {
            UserCenterMenuEntity.MenuEntryBean entry = CenterMenuHolder.findMenuEntry(args.getString("itemId", ""));
            // An unknown item id leaves the WebView unset and unloaded.
            if (entry == null) {
                Q1LogUtils.e("WebViewFragment no menu entry for " + args.getString("itemId"));
                return;
            }
            title = entry.getTitle();
            // "[type]:[url]", split the way UrlRouter does for web pages.
            url = StringUtil.splitParams(StringUtil.substring(':', entry.getUrl()));
        }
        WebView webView = findView(R.id.webview);
        WvUtils.addSettings(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web links stay in this page; other schemes go to an app that handles them, if any.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                UrlRouter.openUrlIfHandled(getActivity(), url);
                return true;
            }
        });
        // With no title from the arguments or the menu entry, the page's own title is shown as it
        // loads. A fixed title means page titles are ignored.
        if (TextUtils.isEmpty(title)) {
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    setTitle(title);
                }
            });
        } else {
            setTitle(title);
        }
        Q1LogUtils.d("WebViewFragment url:" + url);
        webView.loadUrl(url);
    }
}
