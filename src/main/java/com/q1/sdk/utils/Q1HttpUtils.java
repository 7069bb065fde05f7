/*
 * Sends one request to the URL passed as the first execute argument on a background thread and
 * reports the body or a failure to an InnerCallback. An AsyncTask can be executed only once, so
 * sharedInstance hands out a fresh task whenever the cached one has already started or finished.
 * Callers set the callback and then call execute. On a 200 response, doInBackground joins the body
 * lines and onPostExecute passes them to onSuccess. Any other status or any exception cancels the
 * task, so onCancelled reports onFailure instead.
 */
package com.q1.sdk.utils;

import android.os.AsyncTask;
import android.util.Log;

import com.q1.sdk.callback.InnerCallback;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 *  网络请求
 */

public class Q1HttpUtils extends AsyncTask<String, Float, String> {

    private HttpURLConnection connection = null;
    private BufferedReader reader = null;
    private InnerCallback<String> mInnerCallback;
    private static Q1HttpUtils sInstance;

    public static Q1HttpUtils sharedInstance(){
        // A RUNNING or FINISHED task cannot run again, so it is replaced. Only a PENDING task is
        // reused. The check is repeated inside the lock so two threads do not both create one.
        if(sInstance == null || sInstance.getStatus() != Status.PENDING){
            synchronized (Q1HttpUtils.class){
                if(sInstance == null || sInstance.getStatus() != Status.PENDING){
                    sInstance = new Q1HttpUtils();
                }
            }
        }
        return sInstance;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            URL url = new URL(params[0]);
            connection = (HttpURLConnection) url.openConnection();
            connection.setUseCaches(false);
            // Connecting is limited to 1 second and reading to 6 seconds. Either timeout throws
            // and takes the failure path.
            connection.setConnectTimeout(1000);
            connection.setReadTimeout(6000);
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = connection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder response = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine strips line breaks, so a body of several lines comes back joined
                    // with no separators.
                    response.append(line);
                }
                return response.toString();
            } else {
                // A non-200 status is turned into an exception so it shares the catch path below.
                throw new Exception("http error:"+connection.getResponseCode() + ","
                        + connection.getResponseMessage());
            }
        } catch (Exception e) {
            // 请求失败时取消任务, 由onCancelled回调onFailure
            cancel(false);
            // This value is not delivered, because after cancel the AsyncTask calls onCancelled
            // instead of onPostExecute.
            return e.getMessage();
        } finally {
            // Closing the reader and disconnecting run after both success and failure. A close
            // error is ignored.
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e1) {
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Float... values) {
    }

    @Override
    protected void onPostExecute(String result) {
        // Logs every successful body at error level before passing it on with an empty second
        // argument.
        Log.e("Q1SDK", "Reporter adUrl onPostExecute: " + result);

        if (mInnerCallback != null) {
            mInnerCallback.onSuccess(result, "");
        }
    }

    @Override
    protected void onCancelled() {
        // The failure callback always gets code -1 and a fixed message; the real status or
        // exception text is not passed on.
        if (null != mInnerCallback) {
            mInnerCallback.onFailure(-1, "请求失败");
        }
    }

    /**
     * Set this before execute. With no callback, both outcomes are silently dropped.
     */
    public void setCallBack(InnerCallback<String> callback) {
        mInnerCallback = callback;
    }

}
