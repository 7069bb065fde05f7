package com.q1.sdk;

import android.app.Application;
import android.text.TextUtils;

import com.q1.common.util.GsonUtils;
import com.q1.sdk.entity.PayRechargeEntity;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.utils.Q1Utils;

import com.q1.sdk.entity.AdParams;
import com.q1.sdk.utils.Q1LogUtils;

/**
 * 广告归因. No ad attribution SDK is part of this build: the events are only logged.
 */
public class Advertiser {

    private static volatile Advertiser instance;

    private Application application;

    private String userUniqueId;

    /**
     * Double-checked locking; volatile makes the published instance fully visible to other
     * threads.
     */
    public static Advertiser getInstance() {
        if (instance == null) {
            synchronized (Advertiser.class) {
                if (instance == null) {
                    instance = new Advertiser();
                }
            }
        }
        return instance;
    }

    public void init(Application application) {
        this.application = application;
        Q1LogUtils.d("Advertiser init:" + application.getPackageName());
    }

    public void login(AdParams params) {
        Q1LogUtils.d("Advertiser login:" + params.loginResult + ",user:" + userUniqueId);
    }

    public void register(AdParams params) {
        Q1LogUtils.d("Advertiser register:" + params.registerResult + ",user:" + userUniqueId);
    }

    // null on logout
    public void setUserUniqueId(String userUniqueId) {
        this.userUniqueId = userUniqueId;
    }

    // 成功支付后累计充值金额（PayReportManager），达到配置档位的才上报
    public void purchase(long amount) {
        // The rules are parsed again on every purchase. Malformed JSON throws JsonSyntaxException
        // from GsonUtils.
        String payReport = SdkManager.getConfigManager().getPayReport();
        PayRechargeEntity recharge = TextUtils.isEmpty(payReport) ? null : GsonUtils.toBean(payReport, PayRechargeEntity.class);
        // No config or no rules means no report; otherwise Q1Utils.sortRechargeList decides.
        boolean report = recharge != null && recharge.getRules() != null && Q1Utils.sortRechargeList(recharge.getRules(), amount);
        // userUniqueId may be null here, and it then logs as "null".
        Q1LogUtils.d("Advertiser purchase:" + amount + ",report:" + report + ",user:" + userUniqueId);
    }
}
