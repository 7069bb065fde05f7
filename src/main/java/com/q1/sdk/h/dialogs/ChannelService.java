package com.q1.sdk.h.dialogs;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1MetaUtils;
import com.u8.sdk.UserExtraData;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * What the channel layer asks of the platform SDK: whether this is a channel build, its code and
 * which functions exist.
 */
public class ChannelService {

    public static final String TAG = "ChannelService";

    public boolean isChannel() {
        return Q1MetaUtils.getIsChannel();
    }

    public int getChannelCode() {
        return Q1MetaUtils.getChannel();
    }

    // a function is supported when Q1PlatformSDK offers it
    public boolean isSupport(String function) {
        for (Method method : Q1PlatformSDK.class.getMethods()) {
            if (method.getName().equals(function) && Modifier.isStatic(method.getModifiers())) {
                return true;
            }
        }
        return false;
    }

    public void submitExtraData(UserExtraData data) {
        // outside a channel nothing takes the role data
        Q1LogUtils.d("submitExtraData:" + data);
    }
}
