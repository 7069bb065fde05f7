package com.q1.sdk.h.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowInsets;

import com.q1.common.util.SpUtils;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.service.DeviceService;
import com.q1.sdk.service.local.PhoneDeviceService;
import com.q1.sdk.utils.EmulatorUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1Utils;

import java.util.List;
import java.util.UUID;

/**
 * 设备信息与应用进程. Device ids stay empty until the privacy policy is agreed.
 */
public class DeviceManager {

    public static final String TAG = "DeviceManager";

    private final DeviceService deviceService = new PhoneDeviceService();

    private Boolean simulator;

    private boolean oaidRequested;

    public String getAndroidId() {
        String androidId = deviceService.getAndroidId();
        return androidId == null ? "" : androidId;
    }

    public String getImei() {
        if (Q1Sdk.getInstance().shouldCollectInfo()) {
            return "";
        }
        String imei = deviceService.getDeviceId();
        return imei == null ? "" : imei;
    }

    // the first call asks for the oaid; the answer is kept for later calls
    public String getOaid() {
        if (Q1Sdk.getInstance().shouldCollectInfo()) {
            return "";
        }
        String oaid = Q1SpUtils.getOaid();
        if (TextUtils.isEmpty(oaid) && !oaidRequested) {
            oaidRequested = true;
            deviceService.fetchOaid(new InnerCallback<String>() {
                @Override
                public void onSuccess(String result, String msg) {
                    if (!TextUtils.isEmpty(result)) {
                        Q1SpUtils.saveOaid(result);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    Q1LogUtils.d("get oaid failed:" + msg);
                }
            });
        }
        return oaid == null ? "" : oaid;
    }

    // the earlier id, derived from the android id
    public String getOldUuid() {
        String androidId = getAndroidId();
        if (TextUtils.isEmpty(androidId)) {
            return "";
        }
        return UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
    }

    // made once per install and kept
    public String getUuid() {
        String uuid = SpUtils.getString("q1_device_uuid");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SpUtils.putString("q1_device_uuid", uuid);
        }
        return uuid;
    }

    public boolean isSimulator() {
        if (Q1Sdk.getInstance().shouldCollectInfo()) {
            return false;
        }
        if (simulator == null) {
            boolean found = false;
            List<PackageInfo> packages = EmulatorUtils.getPackageInfoList();
            if (packages != null) {
                for (PackageInfo info : packages) {
                    if (EmulatorUtils.compareSimulator(info.packageName)) {
                        found = true;
                        break;
                    }
                }
            }
            simulator = found;
        }
        return simulator;
    }

    private DisplayMetrics getDisplayMetrics() {
        Activity activity = Q1Sdk.getInstance().getActivity();
        if (activity != null) {
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            return dm;
        }
        return Q1Sdk.getInstance().getContext().getResources().getDisplayMetrics();
    }

    public int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    public boolean hasNotch() {
        Activity activity = Q1Sdk.getInstance().getActivity();
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }

    public void exitApp() {
        Activity activity = Q1Sdk.getInstance().getActivity();
        if (activity != null) {
            activity.finishAffinity();
        }
        Process.killProcess(Process.myPid());
    }

    public void restartApp() {
        Context context = Q1Sdk.getInstance().getContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
        Process.killProcess(Process.myPid());
    }

    public boolean isQqInstalled() {
        return Q1Utils.packageInstalled("com.tencent.mobileqq");
    }
}
