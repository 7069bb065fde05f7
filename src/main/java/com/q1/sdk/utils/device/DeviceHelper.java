package com.q1.sdk.utils.device;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import java.io.File;

/**
 * 设备信息, 用于用户中心菜单url的参数占位
 */
public class DeviceHelper {

    /**
     * All values are strings so they can fill URL placeholders. If the package lookup fails, both
     * install times read "0".
     */
    public static String getPackageFirstInstallTime(Activity activity) {
        return String.valueOf(packageInfo(activity).firstInstallTime);
    }

    public static String getPackageLaseInstallTime(Activity activity) {
        return String.valueOf(packageInfo(activity).lastUpdateTime);
    }

    public static String getCpuAbi() {
        // The first entry is the preferred ABI. An empty list gives "".
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public static String getCpuCores() {
        return String.valueOf(Runtime.getRuntime().availableProcessors());
    }

    public static String getSdCardMemoryTotal(Activity activity) {
        // This is primary shared storage, which is not necessarily a removable card. The value is
        // in bytes.
        return String.valueOf(new StatFs(Environment.getExternalStorageDirectory().getPath()).getTotalBytes());
    }

    public static String getSdCardMemoryAvailable(Activity activity) {
        return String.valueOf(new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes());
    }

    public static String getRomMemoryTotal(Activity activity) {
        return String.valueOf(new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes());
    }

    public static String getRomMemoryAvailable(Activity activity) {
        return String.valueOf(new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes());
    }

    public static String getScreenResolution(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Width comes first, so the value swaps with rotation, e.g. "1080*2340" in portrait.
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    public static String getScreenOrientation(Activity activity) {
        // Every value other than landscape, including undefined, reports "portrait".
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? "landscape" : "portrait";
    }

    /**
     * 电量百分比
     */
    public static String getBatteryLevel(Activity activity) {
        BatteryManager manager = (BatteryManager) activity.getSystemService(Activity.BATTERY_SERVICE);
        // Remaining charge as a percent from 0 to 100.
        return String.valueOf(manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY));
    }

    public static String getDensityDpi(Activity activity) {
        return String.valueOf(activity.getResources().getDisplayMetrics().densityDpi);
    }

    public static String getStatusBarHeight(Activity activity) {
        // Pixel size of the framework dimen with this name. An unknown name gives "0".
        return systemDimen(activity, "status_bar_height");
    }

    public static String getNavigationBarHeight(Activity activity) {
        return systemDimen(activity, "navigation_bar_height");
    }

    public static String getDefaultUserAgent(Activity activity) {
        return WebSettings.getDefaultUserAgent(activity);
    }

    /**
     * 电池设计容量(mAh), 取不到时为""
     */
    public static String getBatteryCapacity(Activity activity) {
        try {
            // PowerProfile is an internal framework class reached through reflection. Any failure,
            // including a blocked hidden API, gives "".
            Class<?> clazz = Class.forName("com.android.internal.os.PowerProfile");
            Object profile = clazz.getConstructor(android.content.Context.class).newInstance(activity);
            // getBatteryCapacity returns a double, so the text looks like "4000.0".
            return String.valueOf(clazz.getMethod("getBatteryCapacity").invoke(profile));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * True if the XposedBridge class loads through the system class loader, or if its jar is
     * present.
     */
    public static boolean getXposedApp(Activity activity) {
        try {
            ClassLoader.getSystemClassLoader().loadClass("de.robv.android.xposed.XposedBridge");
            return true;
        } catch (ClassNotFoundException e) {
            return new File("/system/framework/XposedBridge.jar").exists();
        }
    }

    private static PackageInfo packageInfo(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        } catch (Exception e) {
            // An empty PackageInfo has zero in its numeric fields, so callers never get null.
            return new PackageInfo();
        }
    }

    private static String systemDimen(Activity activity, String name) {
        Resources resources = activity.getResources();
        int id = resources.getIdentifier(name, "dimen", "android");
        return String.valueOf(id > 0 ? resources.getDimensionPixelSize(id) : 0);
    }
}
