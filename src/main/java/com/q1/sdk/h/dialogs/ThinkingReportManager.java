package com.q1.sdk.h.dialogs;

import android.text.TextUtils;

import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1SpUtils;

/**
 * 上报标识: the radid and rsid given by the game, else those of the manifest.
 */
public class ThinkingReportManager {

    public static final String TAG = "ThinkingReportManager";

    public String getRadid() {
        // A null or empty stored value falls back to the manifest value, so clearing the stored
        // one restores the default.
        String radid = Q1SpUtils.getRadid();
        return TextUtils.isEmpty(radid) ? Q1MetaUtils.radid() : radid;
    }

    public String getRsid() {
        String rsid = Q1SpUtils.getRsid();
        return TextUtils.isEmpty(rsid) ? Q1MetaUtils.rsid() : rsid;
    }
}
