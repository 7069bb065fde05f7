package com.q1.sdk.tracking.impl;

import android.content.Context;

import com.q1.common.util.GsonUtils;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.tracking.Tracker;
import com.q1.sdk.tracking.TrackingConfig;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 唯一的Tracker: 把分发来的事件和用户属性操作发到配置的serverUrl。
 * 生命周期事件已由TrackingManager经EventReporter上报, 这里不再重复发送。
 */
public class DefaultTracker implements Tracker {

    private static final String USER_SET = "user_set";
    private static final String USER_SET_ONCE = "user_setOnce";
    private static final String USER_ADD = "user_add";
    private static final String USER_APPEND = "user_append";

    private final EventReporter reporter = new EventReporter();
    private TrackingConfig config;
    //登录后的账号id, 登出时清空
    private String accountId;

    @Override
    public void init(Context context, TrackingConfig trackingConfig) {
        config = trackingConfig;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onLoginEvent(EventParams params) {
        send(params.getAction() == null ? "login" : params.getAction(), params);
    }

    @Override
    public void onUserLogout() {
        accountId = null;
    }

    @Override
    public void onEvent(EventParams params) {
        // only ReportDataHelper.createRole dispatches an event without an action: the role creation
        send(params.getAction() == null ? "create" : params.getAction(), params);
    }

    @Override
    public void setRoleLevel(int value) {
        property(USER_SET, "roleLevel", value);
    }

    @Override
    public void setAccountId(String value) {
        accountId = value;
    }

    @Override
    public void setTotalRevenue(long value) {
        property(USER_SET, "totalRevenue", value);
    }

    @Override
    public void setVipLevel(int vipLevel) {
        property(USER_SET, "vipLevel", vipLevel);
    }

    @Override
    public void setRoleName(String roleName) {
        property(USER_SET, "roleName", roleName);
    }

    @Override
    public void putObject(String key, Object value) {
        property(USER_SET, key, value);
    }

    @Override
    public void putLong(String key, long value) {
        property(USER_ADD, key, value);
    }

    @Override
    public void setProperty(String key, String value, boolean flag) {
        property(USER_SET, key, value);
    }

    @Override
    public void setObject(String key, Object value) {
        property(USER_SET_ONCE, key, value);
    }

    @Override
    public void setJson(String key, JSONObject v) {
        property(USER_SET, key, v == null ? null : v.toString());
    }

    @Override
    public void onOpenSdkError(String errorMsg) {
        send("openSdkError", new EventParams.Builder().extra(errorMsg).build());
    }

    @Override
    public void onUpdateEnd(String extraMessage) {
        send("updateEnd", new EventParams.Builder().extra(extraMessage).build());
    }

    @Override
    public void onPrivacyEvent(String onPrivacyEvent) {
        send(onPrivacyEvent, new EventParams.Builder().build());
    }

    @Override
    public void setUpdateObject(String key, Object object) {
        property(USER_APPEND, key, object);
    }

    /**
     * Each call sends one event whose action is the operation type and whose extra is a one-entry
     * JSON object. For example, setRoleLevel(30) sends action "user_set" with extra
     * {"roleLevel":30}.
     */
    private void property(String type, String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        send(type, new EventParams.Builder().extra(GsonUtils.toJson(map)).build());
    }

    private void send(String action, EventParams params) {
        HashMap<String, Object> map = reporter.toMap(params);
        // This is put after toMap so it replaces the action toMap copied from params and any
        // "action" super property. That is how the "login" and "create" defaults reach the server.
        map.put("action", action);
        // A loginId set on the event wins. The stored accountId is used only when that is null or
        // empty, and it is null before setAccountId or after logout.
        if (params.getLoginId() == null || params.getLoginId().isEmpty()) {
            map.put("loginId", accountId);
        }
        // config is assigned only in init, so init must run before any event or property is sent.
        reporter.send(config.serverUrl, map);
    }
}
