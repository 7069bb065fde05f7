/*
 * Reads device identifiers from Android system services through the SDK context. It returns an
 * empty string instead of throwing when a permission check, the collection check or a platform
 * call gets in the way. The OAID comes from OaidHelper and reaches the caller only when the
 * helper's listener fires.
 */
package com.q1.sdk.service.local;

import android.Manifest;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.q1.sdk.adapter.OaidHelper;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.service.DeviceService;
import com.q1.sdk.utils.Q1LogUtils;

public class PhoneDeviceService implements DeviceService {
    public static final String TAG = "DeviceService";

    @Override
    public String getDeviceId() {
        try {
            // Without READ_PHONE_STATE the lookup is skipped. That case, and any Exception or
            // Error from the lookup, yields an empty string.
            if (!Q1Sdk.getInstance().hasPermissions(new String[]{Manifest.permission.READ_PHONE_STATE})) {
                Q1LogUtils.d("not permission:READ_PHONE_STATE");
                return "";
            }
            Q1LogUtils.d("start get deviceId:");
            TelephonyManager telephonyManager = (TelephonyManager)Q1Sdk.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);
            return telephonyManager.getDeviceId();
        } catch (Exception | Error ignored) {
        }
        return "";
    }

    @Override
    public void fetchOaid(InnerCallback<String> callback) {
        Context context = Q1Sdk.getInstance().getContext();
        try {
            OaidHelper oaidHelper = new OaidHelper(new OaidHelper.OaidListener() {
                @Override
                public void onResult(String oaid, String secondId, String thirdId) {
                    Q1LogUtils.d("get oaid succeed, oaid = ["+oaid+"]");
                    // Only the first ID is forwarded, and secondId and thirdId are dropped. If
                    // building or starting the helper throws, the callback is never called.
                    callback.onSuccess(oaid, "");
                }
            });
            oaidHelper.request(context);
        } catch (Exception e) {
            Q1LogUtils.d("Cannot get oaid," + e.getMessage());
        } catch (Error e) {
            Q1LogUtils.d("Cannot get oaid," + e.getMessage());
        }
    }

    @Override
    public String getAndroidId() {
        // When shouldCollectInfo() returns true, no ID is read and an empty string is returned.
        if (Q1Sdk.getInstance().shouldCollectInfo()) {
            Q1LogUtils.d("Privacy not agreed,get phone info for AndroidId is null");
            return "";
        }
        String androidId = "";
        Context context = Q1Sdk.getInstance().getContext();
        try {
            androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            System.out.println(e);
        } catch (Error ignored) {
        }
        try {
            // A null or empty first result triggers a second read through Settings.Secure. If that
            // also fails, whatever the first read left, empty or null, is returned.
            if (TextUtils.isEmpty(androidId)) {
                androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        } catch (Exception | Error ignored) {
        }
        return androidId;
    }

    @Override
    public boolean isSimulator() {
        return Q1Sdk.getInstance().isSimulator();
    }
}
