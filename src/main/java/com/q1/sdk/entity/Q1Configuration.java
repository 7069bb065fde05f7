/*
 * Gathers device identifiers, app metadata and server host addresses once, when an instance is
 * constructed, and then serves them through getters. The constructor pulls each value from
 * Q1Utils, Q1MetaUtils and SdkManager, so those sources must already be able to answer.
 * getEnvironment is the one getter that reads live from the SDK config on every call.
 */
package com.q1.sdk.entity;

import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1Utils;

/**
 * 获取所有跟服务器交互的内容
 */

public class Q1Configuration {

    //数据上报地址前缀
    private String mThinking = "https://data.";

    //HOST 主机名称
    private String mHostUrl;
    //THINK 主机名称
    private String mThinkUrl;

    private String mPid;
    private String mAppId;
    private String mAppKey;
    private String mImei;
    private String mImeiMd5;
    private String mUuid;
    private String mRadid;
    private String mOaid;
    private String mRsid;


    /**
     * Each value is a snapshot taken at this point. Later changes in the sources are not seen
     * unless the matching setter is called.
     */
    public Q1Configuration() {

        mImei = Q1Utils.imei();
        mImeiMd5 = Q1Utils.imeiMD5();
        mUuid = Q1Utils.uuid();
        mPid = Q1MetaUtils.pid();
        mAppId = Q1MetaUtils.appId();
        mRadid = Q1Utils.radid();
        mRsid = Q1Utils.rsid();
        mAppKey = Q1MetaUtils.appKey();
        mOaid = Q1Utils.oaid();
        // Builds the data address by putting the mThinking prefix in front of the host domain,
        // with no separator added, so the domain has to be a bare host name. A later setHostUrl
        // call does not rebuild this value.
        mThinkUrl = mThinking + SdkManager.getInstance().getHostDomain();
        mHostUrl = SdkManager.getInstance().getHostDomain();
    }

    public String getAppId() {
        return mAppId;
    }

    public String getAppKey() {
        return mAppKey;
    }

    /**
     * 获取环境类型
     */
    public int getEnvironment() {
        // Not cached: reads the current SdkConfig through Q1Sdk each time it is called.
        return Q1Sdk.getInstance().getSdkConfig().getEnvironment();
    }

    public String getHostUrl() {
        return mHostUrl;
    }

    public String getImei() {
        return mImei;
    }

    public String getImeiMd5() {
        return mImeiMd5;
    }

    public String getPid() {
        return mPid;
    }

    public String getRadid() {
        return mRadid;
    }

    public String getRsid() {
        return mRsid;
    }

    public String getThinkUrl() {
        return mThinkUrl;
    }

    public String getUuid() {
        return mUuid;
    }

    public String getmOaid() {
        return mOaid;
    }

    public void setAppId(String mAppId) {
        this.mAppId = mAppId;
    }

    public void setAppKey(String mAppKey) {
        this.mAppKey = mAppKey;
    }

    /**
     * Changes only mHostUrl; mThinkUrl keeps the value built in the constructor unless setThinkUrl
     * is also called.
     */
    public void setHostUrl(String mHostUrl) {
        this.mHostUrl = mHostUrl;
    }

    public void setImei(String mImei) {
        this.mImei = mImei;
    }

    public void setImeiMd5(String mImeiMd5) {
        this.mImeiMd5 = mImeiMd5;
    }

    public void setPid(String mPid) {
        this.mPid = mPid;
    }

    public void setRadid(String mRadid) {
        this.mRadid = mRadid;
    }

    public void setRsid(String mRsid) {
        this.mRsid = mRsid;
    }

    public void setThinkUrl(String mThinkUrl) {
        this.mThinkUrl = mThinkUrl;
    }

    public void setUuid(String mUuid) {
        this.mUuid = mUuid;
    }

    public void setmOaid(String mOaid) {
        this.mOaid = mOaid;
    }

}
