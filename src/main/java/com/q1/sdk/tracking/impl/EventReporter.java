package com.q1.sdk.tracking.impl;

import android.text.TextUtils;

import com.q1.common.util.GsonUtils;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.network.ReportRetryTask;
import com.q1.sdk.network.RequestDispatcher;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ReportSpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 把事件转为上报参数, 交给RequestDispatcher发送到数据地址(失败时重试并存库)
 */
public class EventReporter {

    //每条事件都会带上的公共属性
    private final Map<String, Object> superProperties = new HashMap<>();

    /**
     * This goes to the SDK data url, while DefaultTracker sends through send() to its own
     * config.serverUrl.
     */
    public void report(EventParams params) {
        send(Q1Sdk.getInstance().getDataUrl(), toMap(params));
    }

    /**
     * 先用ReportSpUtils保存的角色信息补齐事件中未设置的字段
     */
    public void reportSaved(EventParams params) {
        // This fills the caller's params object in place, so the saved values stay on it after the
        // report.
        if (TextUtils.isEmpty(params.getRoleId())) {
            params.setRoleId(ReportSpUtils.id());
        }
        if (TextUtils.isEmpty(params.getRoleName())) {
            params.setRoleName(ReportSpUtils.name());
        }
        // Zero or negative counts as unset, so a real level or server id of 0 is replaced by the
        // saved value.
        if (params.getServerId() <= 0) {
            params.setServerId(ReportSpUtils.serverId());
        }
        if (params.getRoleLevel() <= 0) {
            params.setRoleLevel(ReportSpUtils.level());
        }
        if (params.getVipLevel() <= 0) {
            params.setVipLevel(ReportSpUtils.vipLevel());
        }
        if (TextUtils.isEmpty(params.getGameUserId())) {
            params.setGameUserId(ReportSpUtils.gameUserId());
        }
        if (TextUtils.isEmpty(params.getUserId())) {
            params.setUserId(ReportSpUtils.getUserId());
        }
        report(params);
    }

    /**
     * json为游戏传入的对象文本; 无法解析时只记日志
     */
    public void registerSuperProperties(String json) {
        try {
            // Keys are merged: same-named keys are replaced and others are kept. Input that is not
            // a JSON object throws, and the properties already registered stay unchanged.
            Map<?, ?> properties = GsonUtils.toBean(json, HashMap.class);
            synchronized (superProperties) {
                for (Map.Entry<?, ?> entry : properties.entrySet()) {
                    superProperties.put(String.valueOf(entry.getKey()), entry.getValue());
                }
            }
        } catch (Exception e) {
            Q1LogUtils.e("registerSuperProperties failed: " + e.getMessage());
        }
    }

    public void clearSuperProperties() {
        synchronized (superProperties) {
            superProperties.clear();
        }
    }

    HashMap<String, Object> toMap(EventParams params) {
        HashMap<String, Object> map = new HashMap<>();
        // Super properties are copied first, so every fixed field below overwrites a same-named
        // key. A game cannot replace "time", "appid" or "uuid".
        synchronized (superProperties) {
            map.putAll(superProperties);
        }
        map.put("action", params.getAction());
        map.put("extra", params.getExtra());
        map.put("userId", params.getUserId());
        map.put("roleId", params.getRoleId());
        map.put("roleName", params.getRoleName());
        map.put("serverId", params.getServerId());
        map.put("roleLevel", params.getRoleLevel());
        map.put("vipLevel", params.getVipLevel());
        map.put("gameUserId", params.getGameUserId());
        map.put("loginId", params.getLoginId());
        map.put("amount", params.getAmount());
        map.put("orderNo", params.getOrderNo());
        map.put("payCurrencyType", params.getPayCurrencyType());
        map.put("appid", Q1MetaUtils.appId());
        map.put("pid", Q1MetaUtils.pid());
        map.put("uuid", Q1Utils.uuid());
        // The time is taken when the map is built, not when the request is sent or retried.
        map.put("time", System.currentTimeMillis());
        return map;
    }

    void send(String url, HashMap<String, Object> map) {
        RequestDispatcher.getInstance().enqueueRequest(new ReportRetryTask(url, map));
    }
}
