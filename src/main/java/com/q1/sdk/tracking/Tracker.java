package com.q1.sdk.tracking;

import android.content.Context;

import com.q1.sdk.entity.EventParams;

import org.json.JSONObject;

/**
 * A tracking backend that TrackingManager fans events out to. It is initialised once per
 * TrackingConfig through init.
 */
public interface Tracker {

    /**
     * Called by TrackingManager.initTrackers with the config at the same list index as this tracker.
     */
    void init(Context context, TrackingConfig trackingConfig);

    void onStart();

    void onResume();

    void onPause();

    void onCreate();

    void onLoginEvent(EventParams params);

    void onUserLogout();

    void onEvent(EventParams params);

    void setRoleLevel(int value);

    void setAccountId(String value);

    void setTotalRevenue(long value);

    void setVipLevel(int vipLevel);

    void setRoleName(String roleName);

    void putObject(String key, Object value);

    void putLong(String key, long value);

    /**
     * flag is true when the property is broadcast to every tracker, and false when only the
     * current tracker is set.
     */
    void setProperty(String key, String value, boolean flag);
    void setObject(String key, Object value);
    void setJson(String key, JSONObject v);


    void onOpenSdkError(String errorMsg);
    void onUpdateEnd(String extraMessage);
    void onPrivacyEvent(String onPrivacyEvent);

    void setUpdateObject(String key, Object object);

}
