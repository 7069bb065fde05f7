/*
 * Empty application base class that only calls through to Application.onCreate.
 */
package org.egret.launcher.h5;

import android.app.Application;

public abstract class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
