package com.torvato.sdk;

import android.app.Application;

import org.egret.launcher.h5.BaseApplication;

public class TorvatoApplication extends BaseApplication {
    // 应用上下文
    private static Application application;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * application stays null until this is called; onCreate does not set it.
     */
    public static void initApplication(Application app) {
        application = app;
    }
}
