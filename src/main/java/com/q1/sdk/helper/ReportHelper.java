package com.q1.sdk.helper;

import android.text.TextUtils;

import com.q1.common.util.GsonUtils;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.tracking.TrackingManager;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK内部事件与用户属性上报: 事件经TrackingManager.track发送, 参数以json放在extra中
 */
public class ReportHelper {

    /**
     * Sent as the userId of every event; null until setUserId is called.
     */
    private static String sUserId;
    //refreshtoken登录时记录的用户名, 随之后的事件一起上报
    private static String sHeaderUserName;

    public static void report(String event) {
        report(event, null);
    }

    public static void report(String event, Map<String, Object> params) {
        // Copies the caller's map so adding userName never changes it; null params give an empty
        // map.
        Map<String, Object> extra = params == null ? new HashMap<String, Object>() : new HashMap<>(params);
        // Replaces any userName key the caller already put in params.
        if (!TextUtils.isEmpty(sHeaderUserName)) {
            extra.put("userName", sHeaderUserName);
        }
        TrackingManager.getInstance().track(new EventParams.Builder()
                .action(event)
                .userId(sUserId)
                .extra(GsonUtils.toJson(extra))
                .build());
    }

    /**
     * reportEvent and track only forward to report, with identical behaviour.
     */
    public static void reportEvent(String event) {
        report(event);
    }

    public static void reportEvent(String event, Map<String, Object> params) {
        report(event, params);
    }

    public static void track(String event) {
        report(event);
    }

    public static void track(String event, Map<String, Object> params) {
        report(event, params);
    }

    /**
     * 请求结果参数 {msg, result_code}
     */
    public static HashMap<String, Object> resultParams(String msg, int code) {
        return ReportParamsBuilder.create()
                .put(ReportConstants.MSG, msg)
                .put(ReportConstants.RESULT_CODE, code)
                .build();
    }

    public static HashMap<String, Object> buildResult(String msg, int code) {
        return resultParams(msg, code);
    }

    public static void setUserProperty(String key, Object value) {
        TrackingManager.getInstance().dispatchObject(key, value);
    }

    public static void setUserPropertyOnce(String key, Object value) {
        TrackingManager.getInstance().dispatchSetObject(key, value);
    }

    /**
     * 累加型用户属性
     */
    public static void setUserCount(String key, long value) {
        TrackingManager.getInstance().dispatchNamedLong(key, value);
    }

    public static void setUserId(String userId) {
        sUserId = userId;
    }

    public static void setHeaderUserName(String userName) {
        sHeaderUserName = userName;
    }
}
