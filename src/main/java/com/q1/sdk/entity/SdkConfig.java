/*
 * Holds the options the SDK reads at initialization: callback, logging, environment, ids, login
 * and pay types, feature flags, SDK type and the U8 init listener. An instance is filled through
 * the setters or through the nested Builder, which writes the fields directly and returns its
 * single instance from build. The two paths handle environment differently: setEnvironment turns
 * out-of-range values into 0, while Builder.environment stores the value as given.
 */
package com.q1.sdk.entity;

import com.q1.sdk.callback.Q1Callback;
import com.u8.sdk.platform.U8InitListener;

/**
 * SDK初始化时所需的Config
 */
public class SdkConfig {

    private Q1Callback mCallback;
    /**
     * 是否打印执行日志
     */
    private boolean mLogcat = false;

    /**
     * 日志等级
     */
    private int logLevel;

    /**
     * 当前环境类型，取值 0 到 4
     */
    private int mEnvironment = 4;
    /**
     * pid, login type and pay type start at -1 until they are set.
     */
    private int mPid = -1;
    private int mLoginType = -1;
    private int mPayType = -1;
    private boolean mNeedToutiao = false;
    /**
     * Defaults to true. The Builder has no method for it, so only setNeedShowHint changes it.
     */
    private boolean mNeedShowHint = true;
    private boolean mNeedPrivacyPolicy;
    /**
     * Stays SdkTypeEnum.Glacier unless a setter or the Builder replaces it.
     */
    private SdkTypeEnum mSdkTypeEnum = SdkTypeEnum.Glacier;
    private int mWebLoadingType = 0;

    private U8InitListener u8InitListener;

    public Q1Callback getCallback() {
        return mCallback;
    }

    public int getEnvironment() {
        return mEnvironment;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public int getLoginType() {
        return mLoginType;
    }

    public int getPayType() {
        return mPayType;
    }

    public int getPid() {
        return mPid;
    }

    public SdkTypeEnum getSdkTypeEnum() {
        return mSdkTypeEnum;
    }

    public U8InitListener getU8InitListener() {
        return u8InitListener;
    }

    public int getWebLoadingType() {
        return mWebLoadingType;
    }

    public boolean isLogcat() {
        return mLogcat;
    }

    public boolean isNeedPrivacyPolicy() {
        return mNeedPrivacyPolicy;
    }

    public boolean isNeedShowHint() {
        return mNeedShowHint;
    }

    public boolean isNeedToutiao() {
        return mNeedToutiao;
    }

    public void setCallback(Q1Callback mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * Accepts 0 through 4 and stores anything else as 0. For example, setEnvironment(3) keeps 3,
     * while setEnvironment(7) and setEnvironment(-1) both store 0, not the default of 4.
     */
    public void setEnvironment(int environment) {
        // 超出范围时回退到 0
        if (environment >= 0 && environment <= 4)
            this.mEnvironment = environment;
        else
            this.mEnvironment = 0;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public void setLogcat(boolean logcat) {
        this.mLogcat = logcat;
    }

    public void setLoginType(int loginType) {
        this.mLoginType = loginType;
    }

    public void setNeedPrivacyPolicy(boolean needPrivacyPolicy) {
        this.mNeedPrivacyPolicy = needPrivacyPolicy;
    }

    public void setNeedShowHint(boolean needShowHint) {
        this.mNeedShowHint = needShowHint;
    }

    public void setNeedToutiao(boolean needToutiao) {
        this.mNeedToutiao = needToutiao;
    }

    public void setPayType(int payType) {
        this.mPayType = payType;
    }

    public void setPid(int pid) {
        this.mPid = pid;
    }

    public void setSdkTypeEnum(SdkTypeEnum sdkTypeEnum) {
        this.mSdkTypeEnum = sdkTypeEnum;
    }

    public void setU8InitListener(U8InitListener u8InitListener) {
        this.u8InitListener = u8InitListener;
    }

    public void setWebLoadingType(int webLoadingType) {
        this.mWebLoadingType = webLoadingType;
    }

    /**
     * Gathers options into one SdkConfig created with the builder, so every field that is never
     * set keeps the default declared above.
     */
    public static class Builder {

        SdkConfig mConfig = new SdkConfig();

        /**
         * Returns the builder's own instance and not a copy. Calling build twice gives the same
         * object, and later builder calls still change a config that was already handed out.
         */
        public SdkConfig build() {
            return mConfig;
        }

        public Builder callback(Q1Callback callback) {
            mConfig.mCallback = callback;
            return this;
        }

        /**
         * Stores the value without the 0 to 4 range rule of setEnvironment, so environment(7)
         * leaves 7 in the config.
         */
        public Builder environment(int environment) {
            mConfig.mEnvironment = environment;
            return this;
        }

        public Builder isNeedPrivacyPolicy(boolean isNeedPrivacyPolicy) {
            mConfig.mNeedPrivacyPolicy = isNeedPrivacyPolicy;
            return this;
        }

        public Builder logLevel(int logLevel) {
            mConfig.logLevel = logLevel;
            return this;
        }

        public Builder logcat(boolean isLogcat) {
            mConfig.mLogcat = isLogcat;
            return this;
        }

        public Builder loginType(int loginType) {
            mConfig.mLoginType = loginType;
            return this;
        }

        public Builder needToutiao(boolean isNeedToutiao) {
            mConfig.mNeedToutiao = isNeedToutiao;
            return this;
        }

        public Builder payType(int payType) {
            mConfig.mPayType = payType;
            return this;
        }

        public Builder pid(int pid) {
            mConfig.mPid = pid;
            return this;
        }

        public Builder sdkType(SdkTypeEnum sdkTypeEnum) {
            mConfig.mSdkTypeEnum = sdkTypeEnum;
            return this;
        }

        public Builder u8InitListener(U8InitListener u8InitListener) {
            mConfig.u8InitListener = u8InitListener;
            return this;
        }

        public Builder webLoadingType(int webLoadingType) {
            mConfig.mWebLoadingType = webLoadingType;
            return this;
        }
    }
}
