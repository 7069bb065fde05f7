package com.q1.sdk.helper;

import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.utils.NetWorkUtils;

/**
 * 网络是否可用, 只做判断不弹提示
 */
public class NetworkChecker {

    public static boolean isNetworkAvailable() {
        return NetWorkUtils.isNetConnection(Q1Sdk.getInstance().getContext());
    }

    /**
     * Same check as isNetworkAvailable under a second name.
     */
    public static boolean isAvailable() {
        return isNetworkAvailable();
    }
}
