package com.q1.sdk.h.dialogs;

import android.text.TextUtils;

import com.q1.common.util.GsonUtils;
import com.q1.common.util.SpUtils;
import com.q1.sdk.entity.PayReportEntity;
import com.q1.sdk.manager.PayReportStore;

/**
 * 充值上报记录: the paid total and report count, kept across launches.
 */
public class PayReportManager implements PayReportStore {

    public static final String TAG = "PayReportManager";

    private static final String KEY = "q1_pay_report";

    @Override
    public PayReportEntity load() {
        String json = SpUtils.getString(KEY);
        PayReportEntity entity = TextUtils.isEmpty(json) ? null : GsonUtils.toBean(json, PayReportEntity.class);
        return entity == null ? new PayReportEntity() : entity;
    }

    @Override
    public void save(PayReportEntity entity) {
        SpUtils.putString(KEY, GsonUtils.toJson(entity));
    }
}
