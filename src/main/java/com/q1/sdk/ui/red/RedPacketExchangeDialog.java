package com.q1.sdk.ui.red;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.ui.BaseDialog;
import com.q1.sdk.ui.RedPacketCenterDialog;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.WvUtils;

/**
 * Red-packet exchange page in a full-screen dialog. The URL is the one RedPacketCenterDialog
 * stored with the last red-packet data; the title is the page's own.
 */
public class RedPacketExchangeDialog extends BaseDialog {

    public static final String TAG = RedPacketExchangeDialog.class.getSimpleName();

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_rule_description;
    }

    @Override
    protected void initView() {
        initFullScreen();
        setTitleBarVisible(true);
        // No back button; the dialog is left through the key listener bound below.
        setBackButtonVisible(false);
        bindKeyListener();
        WebView webView = findViewById(R.id.webview_rule);
        WvUtils.addSettings(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The title bar follows whatever title the loaded page reports.
                setTitleText(title);
            }
        });
        // The URL is the last one stored; it is not fetched again here, so it is only as current
        // as the last red-packet data.
        String url = SpUtils.getString(RedPacketCenterDialog.KEY_EXCHANGE_URL);
        Q1LogUtils.d("exchange url:" + url);
        webView.loadUrl(url);
    }
}
