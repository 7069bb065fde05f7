package com.veltevio.h5;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.veltevio.flplatform.view.AlertDialogUtil;

/**
 * Shows the agreement pages until the user accepts them all. Acceptance is stored in
 * SharedPreferences, so later launches go straight to MainActivity.
 */
public class YsxyActivity extends Activity {

    ImageButton btn_ok;
    ImageButton btn_reject;
    WebView web_root;

    private int index = -1;

    /**
     * index starts at -1, so the first call moves it to 0.
     */
    private String getNextUrl() {
        index++;
        return "";
    }

    private void loadUrl(String url) {

        web_root.loadUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final SharedPreferences preferences = getSharedPreferences("com.veltevio.egret.bh.h5andr.bh_bc_andr7.binghu", MODE_PRIVATE);
        // Only the last OK sets this, so rejecting or leaving early shows the pages again on the
        // next launch.
        boolean isActHasShowOnce = preferences.getBoolean("YSXY_ACT_HAS_SHOW_ONCE", false);
        if (!isActHasShowOnce) {
            setContentView(R.layout.activity_main);
            web_root = findViewById(R.id.web_root);
            btn_ok = findViewById(R.id.btn_ok);
            btn_reject = findViewById(R.id.btn_reject);

            //-----------------------------协议设置--------------------

            //内容块需要使背景透明
            web_root.setBackgroundColor(Color.TRANSPARENT);
            String url = getNextUrl();

            // Returning false keeps every link inside this WebView instead of handing it to
            // another app.
            web_root.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    //控制跳转逻辑
                    return false;
                }
            });

            WebSettings mWebSettings = web_root.getSettings();
            //如果访问的页面中要与Javascript交互，则WebView必须设置支持Javascript
            mWebSettings.setDomStorageEnabled(true);
            mWebSettings.setJavaScriptEnabled(true);
            mWebSettings.setAppCacheEnabled(false);
            // Fixed at 100 so the system font size cannot change the page layout.
            mWebSettings.setTextZoom(100);
            //设置自适应屏幕，两者合用
            mWebSettings.setUseWideViewPort(true);      //将图片调整到适合 webView 的大小
            mWebSettings.setLoadWithOverviewMode(true);     //缩放至屏幕大小
            mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWebSettings.setLoadsImagesAutomatically(true);
            //设置默认编码
            mWebSettings.setDefaultTextEncodingName("utf-8");

            loadUrl(url);

            //----------------------------按钮逻辑--------------------
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String url = getNextUrl();
                    // An empty url means no pages remain. Only then is agreement saved and the
                    // game opened.
                    if (!url.equals("")) {
                        loadUrl(url);
                    } else {
                        SharedPreferences.Editor edit = preferences.edit();
                        edit.putBoolean("YSXY_ACT_HAS_SHOW_ONCE", true);
                        // apply writes to disk in the background, but the new value is already
                        // visible in memory to this process when MainActivity starts.
                        edit.apply();
                        //同意时跳转，不同意时就点退出
                        Intent intent = new Intent(YsxyActivity.this, MainActivity.class);
                        startActivity(intent);
                        //去除进入主页时渐现动画
                        overridePendingTransition(0, 0);
                        finish();
                    }
                }
            });


            btn_reject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the first listener acts: it closes this screen without saving
                    // agreement. The cancel and third listeners do nothing here.
                    AlertDialogUtil.popExitGame(YsxyActivity.this,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    finish();
                                }
                            }, new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialogInterface) {
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                }
                            }
                    );
                }
            });
        } else {
            //已同意过，直接跳转
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            //去除进入主页时渐现动画
            overridePendingTransition(0, 0);
            // finish removes this screen, so pressing back from MainActivity does not return to
            // it.
            finish();
        }
    }
}
