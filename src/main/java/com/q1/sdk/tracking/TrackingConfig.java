package com.q1.sdk.tracking;

/**
 * 单个Tracker的配置: 应用id与数据接收地址
 */
public class TrackingConfig {
    /**
     * initTrackers passes config i to tracker i in Tracker.init.
     */
    public String appId;
    public String serverUrl;
}
