package com.q1.sdk;

import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.SdkConfig;
import com.q1.sdk.utils.Q1LogUtils;

/**
 * 头条归因: login and register marks, kept only when the game asked for Toutiao.
 */
public class ToutiaoHelper {

    private static volatile ToutiaoHelper instance;

    private boolean login;

    private boolean register;

    public static ToutiaoHelper getInstance() {
        if (instance == null) {
            synchronized (ToutiaoHelper.class) {
                if (instance == null) {
                    instance = new ToutiaoHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Returns false when the SDK config is not loaded yet or Toutiao is turned off.
     */
    private boolean isEnabled() {
        SdkConfig config = Q1Sdk.getInstance().getSdkConfig();
        return config != null && config.isNeedToutiao();
    }

    /**
     * Ignored while disabled, so the previous mark stays.
     */
    public void setLogin(boolean login) {
        if (!isEnabled()) {
            return;
        }
        this.login = login;
        Q1LogUtils.d("toutiao login:" + login);
    }

    /**
     * Ignored while disabled, like setLogin.
     */
    public void setRegister(boolean register) {
        if (!isEnabled()) {
            return;
        }
        this.register = register;
        Q1LogUtils.d("toutiao register:" + register);
    }
}
