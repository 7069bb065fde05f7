package com.q1.sdk.adapter;

import android.content.Context;

/**
 * OAID获取。未集成厂商OAID库, 因此回调空的id
 */
public class OaidHelper {

    private final OaidListener listener;

    public OaidHelper(OaidListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is called at once, before request returns; context is not read.
     */
    public void request(Context context) {
        listener.onResult("", "", "");
    }

    public interface OaidListener {
        void onResult(String oaid, String secondId, String thirdId);
    }
}
