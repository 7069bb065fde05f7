package com.torvato.sdk.m.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.torvato.sdk.framework.http.HttpCallBack;
import com.torvato.sdk.framework.utils.CommonUtil;
import com.torvato.sdk.framework.utils.LogUtils;
import com.torvato.sdk.framework.view.loading.LoadingDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 渠道登录校验：把登录数据以 JSON POST 到校验服务，后台线程请求，主线程回调
 */
public class MReqPublic {
    // 校验服务地址的字符串资源名
    private static final String LOGIN_URL_NAME = "torvato_login_check_url";

    /**
     * Returns at once; the result always arrives later on the main thread. With showLoading, the
     * context must be able to show a dialog.
     */
    public static void mLogin(Context context, final String json, final HttpCallBack callBack, boolean showLoading) {
        // A missing resource gives "", which fails when the URL is built and is reported as code
        // -1.
        final String url = CommonUtil.getStringByName(LOGIN_URL_NAME, context);
        final LoadingDialog loading = showLoading ? new LoadingDialog(context) : null;
        if (loading != null) {
            loading.show();
        }
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays -1 when no response code was read, e.g. connection failure or timeout.
                int code = -1;
                String body;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("POST");
                    // 15000 ms each for connect and read, so a dead server can take about 30 s to
                    // fail.
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(json.getBytes("UTF-8"));
                    out.close();
                    code = conn.getResponseCode();
                    // Codes of 400 and above carry their body in the error stream, so it can still
                    // be passed to onFail.
                    InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    body = in == null ? "" : read(in);
                    conn.disconnect();
                } catch (Exception e) {
                    LogUtils.d("login check request failed: " + e);
                    // If the failure comes after the response code is read, that code is kept but
                    // the body is the exception text; a null message becomes "null".
                    body = String.valueOf(e.getMessage());
                }
                final int resultCode = code;
                final String result = body;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loading != null && loading.isShowing()) {
                            loading.dismiss();
                        }
                        // Only 200 counts as success; any other code, including other 2xx, goes to
                        // onFail.
                        if (resultCode == HttpURLConnection.HTTP_OK) {
                            callBack.onSuccess(result);
                        } else {
                            callBack.onFail(resultCode, result);
                        }
                    }
                });
            }
        }).start();
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Reads in 4096-byte chunks, decodes the whole body as UTF-8 and closes the stream.
        byte[] bytes = new byte[4096];
        int n;
        while ((n = in.read(bytes)) != -1) {
            buffer.write(bytes, 0, n);
        }
        in.close();
        return buffer.toString("UTF-8");
    }
}
