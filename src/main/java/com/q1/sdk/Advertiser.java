package com.q1.sdk;

import android.app.Application;

import com.q1.sdk.entity.AdParams;
import com.q1.sdk.utils.Q1LogUtils;

/**
 * 广告归因. No ad attribution SDK is part of this build: the events are only logged.
 */
public class Advertiser {

    private static volatile Advertiser instance;

    private Application application;

    private String userUniqueId;

    public static Advertiser getInstance() {
        if (instance == null) {
            synchronized (Advertiser.class) {
                if (instance == null) {
                    instance = new Advertiser();
                }
            }
        }
        return instance;
    }

    public void init(Application application) {
        this.application = application;
        Q1LogUtils.d("Advertiser init:" + application.getPackageName());
    }

    public void login(AdParams params) {
        Q1LogUtils.d("Advertiser login:" + params.loginResult + ",user:" + userUniqueId);
    }

    public void register(AdParams params) {
        Q1LogUtils.d("Advertiser register:" + params.registerResult + ",user:" + userUniqueId);
    }

    // null on logout
    public void setUserUniqueId(String userUniqueId) {
        this.userUniqueId = userUniqueId;
    }

    public void purchase(long amount) {
        Q1LogUtils.d("Advertiser purchase:" + amount + ",user:" + userUniqueId);
    }
}
