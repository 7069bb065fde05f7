// Stand-in for the ads library's Q1AdSDKApi (com.q1.ads, not on Maven Central): the cross-app session
// channel between games. Here there is no peer app: messages are only logged and binding always succeeds.
package com.q1.ads;

import android.app.Activity;
import android.util.Log;

import com.q1.ads.callback.Q1AdsCallback;

public class Q1AdSDKApi {

    private static final String TAG = "Q1AdSDKApi";
    private static final Q1AdSDKApi INSTANCE = new Q1AdSDKApi();

    private Q1AdsCallback callback;

    public static Q1AdSDKApi sharedInstance() {
        return INSTANCE;
    }

    public void bindService(Activity activity) {
        Log.d(TAG, "bindService " + activity);
    }

    public void unbindService(Activity activity) {
        Log.d(TAG, "unbindService " + activity);
    }

    /**
     * No client service to bind to in this stand-in; the bind is reported as done.
     */
    public boolean bindClient(Activity activity, String packageName) {
        Log.d(TAG, "bindClient " + packageName);
        return true;
    }

    public void setCallback(Q1AdsCallback callback) {
        this.callback = callback;
    }

    /**
     * There is no other app to receive the message.
     */
    public void sendMsg(Q1Msg msg) {
        Log.d(TAG, "sendMsg " + msg + (callback == null ? "" : " (no peer app)"));
    }
}
