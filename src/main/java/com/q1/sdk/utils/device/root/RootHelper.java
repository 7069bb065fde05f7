package com.q1.sdk.utils.device.root;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * 是否root: 系统为test-keys签名, 或常见路径下存在su
 */
public class RootHelper {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su"};

    public static boolean mobileRoot(Context context) {
        // test-keys means the system was signed with public test keys instead of release keys.
        // Build.TAGS can be null.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        // One existing su path is enough. A path the app cannot see counts as absent.
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
