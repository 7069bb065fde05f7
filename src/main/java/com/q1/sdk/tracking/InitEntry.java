package com.q1.sdk.tracking;

/**
 * 上报初始化项: key为上报应用id, value为数据接收地址
 */
public class InitEntry {
    /**
     * TrackingManager.init copies key into appId and value into serverUrl.
     */
    public String key;
    public String value;
}
