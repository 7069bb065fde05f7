/*
 * Full-screen dialog that shows a user-center page in a WebView. The back arrow's padding depends
 * on orientation and on whether the account is ready. Before loading, it sets up the WebView,
 * replaces the cookie store with an empty one, and sends the passport session in a request header
 * on the first load only. Web links load inside the view, and other schemes are passed to the
 * system.
 */
package com.q1.sdk.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.q1.sdk.R;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.utils.Q1LogUtils;

import java.util.HashMap;
import java.util.Map;

public class UserCenterWebViewDialog extends BaseDialog {

    public static final String TAG = UserCenterWebViewDialog.class.getSimpleName();


    private WebView webView;
    /**
     * Top, right and bottom padding of the back arrow in pixels, set in initViews. The left
     * padding is always the 12dp dimension.
     */
    private int backPadding;
    private ImageView backButton;
    private String url;
    public UserCenterWebViewDialog(String url){
        super();
        this.url = url;
    }
    @Override
    protected void initViews() {
        initFullScreen();
        webView = findViewById(R.id.webview);
        backButton = findViewById(R.id.iv_back);
        // Orientation comes from the SDK's activity, while the dimensions come from this dialog's
        // context.
        Boolean isPortrait = Q1Sdk.getInstance().getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // Padding choice: account ready and portrait uses 18dp, not ready and portrait uses 15dp,
        // and landscape uses 12dp in both cases.
        if (Q1Sdk.getInstance().isAccountReady()) {
            if (isPortrait) {
                backPadding = (int) getContext().getResources().getDimension(R.dimen.q1_dp_18);
            } else {
                backPadding = (int) getContext().getResources().getDimension(R.dimen.q1_dp_12);
            }
        } else {
            if (isPortrait) {
                backPadding = (int) getContext().getResources().getDimension(R.dimen.q1_dp_15);
            } else {
                backPadding = (int) getContext().getResources().getDimension(R.dimen.q1_dp_12);
            }
        }
        bindKeyListener();
        backButton.setPadding((int) getContext().getResources().getDimension(R.dimen.q1_dp_12), backPadding, backPadding, backPadding);
        backButton.setImageResource(R.mipmap.icon_left_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackAction();
            }
        });
        // Runs last, once the views are bound, because loadPage uses webView and the url field.
        loadPage();
    }

    private void loadPage() {

        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // A background color of 0 with alpha 0 lets the dialog behind show through until the page
        // paints.
        webView.setBackgroundColor(0); // 设置背景色
        webView.getBackground().setAlpha(0); // 设置填充透明度 范围：0-255
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        //设置默认为内容使用宽
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);
        //设置出现缩放工具
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        // The SDK tag and the package name are added to the default user agent, so the server can
        // tell these requests apart.
        String userAgent = webView.getSettings().getUserAgentString() + ";Q1SDK/" + getContext().getPackageName();
        webView.getSettings().setUserAgentString(userAgent);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webView.getSettings().setDatabaseEnabled(false);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().supportMultipleWindows();
        webView.getSettings().setSupportMultipleWindows(true);
        Map<String, String> extraHeaders = new HashMap<>();
        webView.setWebChromeClient(new WebChromeClient());
        // extraHeaders goes with the first load below.
        extraHeaders.put("q1-passport-session", SdkManager.getUserManager().getSession());

        Q1LogUtils.d("UserCenterWebViewDialog url:" + url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web links stay in this view; any other scheme is handed to the system as a VIEW
                // intent, and nothing happens if no app handles it.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    Q1LogUtils.d("setWebViewClient url:" + UserCenterWebViewDialog.this.url);
                    view.loadUrl(url);
                } else {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    try {
                        getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                    }
                }

                // Returning true means the WebView never navigates on its own. Links it reloads
                // with loadUrl(url) carry no extra headers, so only the first page gets the
                // session header.
                return true;
            }
        });
        // Cookies are cleared just before the first load, so that request carries no stored
        // cookies and the session comes only through the header.
        clearCookies();
        webView.loadUrl(url, extraHeaders);
    }

    public void clearCookies(){
        // createInstance is called before CookieManager is used, and removeAllCookie removes every
        // cookie the app's WebViews share, not just this page's.
        CookieSyncManager.createInstance(getContext());
        //Cookie操作
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.dialog_webview;
    }
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

}
