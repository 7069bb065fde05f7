/*
 * Shows a full-screen dialog with a title bar and a WebView that loads the rule page at the URL
 * given to the constructor. initView reports the display with that URL and hooks the title bar's
 * back button and key handling. loadPage then configures the WebView, clears all cookies and loads
 * the URL.
 */
package com.q1.sdk.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.q1.sdk.R;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.ReportParamsBuilder;
import com.q1.sdk.utils.Q1LogUtils;

/**
 * <p>
 * 规则说明
 */
public class RedPacketRuleDescriptionDialog extends BaseDialog {

	public static final String TAG = RedPacketRuleDescriptionDialog.class.getSimpleName();

	private String url;
	private WebView webView;

	public RedPacketRuleDescriptionDialog(String url) {
		this.url = url;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_rule_description;
	}

	@Override
	protected void initView() {
		initFullScreen();
		ReportHelper.report(ReportConstants.SHOW_REDPACKET_MAIN_RULE_UI, ReportParamsBuilder.of(ReportConstants.URL, url));
		webView = findViewById(R.id.webview_rule);
		setTitleBarVisible(true);
		setBackButtonVisible(false);
		setTitleRes(R.string.q1_rule_description);
		// The back-click hook is skipped when there is no title view.
		if (getTitleView() != null) {
			getTitleView().setOnBackClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackAction();
				}
			});
		}
		bindKeyListener();
		loadPage();
	}

	private void loadPage() {
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		// JavaScript and DOM storage are enabled for the page, while database storage and the app
		// cache are disabled.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		// Background color 0 plus alpha 0 make the WebView transparent, so the dialog's own
		// background shows through.
		webView.setBackgroundColor(0);
		webView.getBackground().setAlpha(0);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		// Wide viewport with overview mode fits wide pages to the view width. Pinch zoom works
		// without on-screen zoom buttons.
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webView.getSettings().setDatabaseEnabled(false);
		webView.getSettings().setAppCacheEnabled(false);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().supportMultipleWindows();
		webView.getSettings().setSupportMultipleWindows(true);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Web links stay inside this WebView. Any other scheme is handed to the system as
				// an ACTION_VIEW intent, and nothing happens if no app handles it.
				if (url.startsWith("http://") || url.startsWith("https://")) {
					view.loadUrl(url);
				} else {
					Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
					try {
						getContext().startActivity(intent);
					} catch (ActivityNotFoundException e) {
					}
				}
				return true;// 返回false，会在系统webview显示网页
			}
		});
		// Cookies are cleared before the load, so the page starts without cookies from earlier
		// use.
		clearCookies();
		Q1LogUtils.d("get url:" + url);
		webView.loadUrl(url);
	}


	/**
	 * Removes every cookie held by the app-wide CookieManager, so other WebViews in the app lose
	 * theirs too.
	 */
	public void clearCookies() {
		CookieSyncManager.createInstance(getContext());
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
	}

}
