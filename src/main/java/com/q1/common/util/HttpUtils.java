package com.q1.common.util;

import android.os.Handler;
import android.os.Looper;

import com.q1.common.http.callback.DownloadCallback;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载: 在子线程下载到savePath, 进度(百分比)与结果在主线程回调
 */
public class HttpUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Starts a new thread for each call. callback must be non-null, since every outcome is posted
     * to it.
     */
    public static void download(final String url, final String savePath, final DownloadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                InputStream in = null;
                FileOutputStream out = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(30 * 1000);
                    connection.setReadTimeout(30 * 1000);
                    int code = connection.getResponseCode();
                    // Any status other than 200, other 2xx codes included, is reported through
                    // onFailure.
                    if (code != HttpURLConnection.HTTP_OK) {
                        throw new IllegalStateException("http error:" + code);
                    }
                    // This is -1 when the server sends no length, and progress is then never
                    // reported.
                    long total = connection.getContentLength();
                    in = connection.getInputStream();
                    out = new FileOutputStream(savePath, false);
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int lastProgress = -1;
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        done += len;
                        if (total > 0) {
                            // Uses long math, so 5000 of 20000 bytes gives 25. An update is posted
                            // only when the percentage changes, so there are at most 101 updates.
                            final int progress = (int) (done * 100 / total);
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                MAIN.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onProgressUpdate(progress);
                                    }
                                });
                            }
                        }
                    }
                    out.flush();
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess();
                        }
                    });
                } catch (final Exception e) {
                    // A failure leaves the bytes written so far at savePath.
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });
                } finally {
                    ObjectUtils.closeQuietly(in);
                    ObjectUtils.closeQuietly(out);
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }
}
