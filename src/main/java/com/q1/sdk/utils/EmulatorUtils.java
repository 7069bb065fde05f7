/*
 * Decides whether the device looks like an emulator by comparing a package name against a fixed
 * list. For the host app's own package name, it instead checks whether a light sensor is present.
 * It also exposes the installed-package list so callers can feed names into compareSimulator.
 */
package com.q1.sdk.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.text.TextUtils;

import com.q1.sdk.context.Q1Sdk;

import java.util.List;

public class EmulatorUtils {

    public static String[] mSimulators = {
            "com.mumu.launcher","com.mumu.store","com.android.launcher3","com.microvirt.launcher2",
            "com.bluestacks.home"};//模拟器列表


    /**
     * 已知模拟器，模拟器本身信息进行对比。
     */

    public static boolean compareSimulator(String compareString) {

        // Needs a current activity from Q1Sdk; without one, or with an empty name, the answer is
        // false before any list or sensor check.
        Activity activity = Q1Sdk.getInstance().getActivity();
        if (activity == null) {
            return false;
        }
        if (TextUtils.isEmpty(compareString)) {
            return false;
        }
        for (String simulator : mSimulators) {
            if (simulator.equals(compareString)) {
                return true;
            }
        }
        // Passing the host's own package name triggers the hardware check, so this path returns
        // true only when no default light sensor exists.
        if (compareString.equals(activity.getPackageName())) {
            Boolean noLightSensor = notHasLightSensorManager(activity);
            Q1LogUtils.d("notHasLightSensorManager"+compareString+".getActivity:"+activity.getPackageName()+",isSensor:"+noLightSensor);
            if (noLightSensor) {
                return true;
            }
        }
        return false;
    }

    @SuppressLint("QueryPermissionsNeeded")
    public static List<PackageInfo> getPackageInfoList() {
        // Returns null instead of a list when the package manager throws any exception or error.
        List<PackageInfo> packageInfoList = null;
        try {
            packageInfoList =
                    Q1Sdk.getInstance().getContext().getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS);
        }catch (Exception | Error e) {}
        return packageInfoList;
    }

    /**
     * 模拟器传感器很少，使用此方法，对比模拟器硬件
     * 返回true，是模拟器概率高。
     */

    public static Boolean notHasLightSensorManager(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (null == lightSensor) {
            return true;
        } else {
            return false;
        }
    }

}
