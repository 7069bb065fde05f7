package com.q1.sdk.h.dialogs;

import android.text.TextUtils;

import com.q1.common.util.SpUtils;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.helper.SdkRequestHelper;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.ReportSpUtils;

/**
 * 红包: asks whether the role has a red packet and then opens the red packet float.
 */
public class RedPacketManagerImpl {

    public static final String TAG = "RedPackeMangerImpl";

    // the server answers error code 1073 when a red packet exists
    private static final int CODE_EXIST = 1073;

    public void load() {
        if (ReportSpUtils.serverId() <= 0 || TextUtils.isEmpty(ReportSpUtils.id())) {
            SdkManager.getLoginNavigator().showRedPacketFloat();
            return;
        }
        SdkRequestHelper.checkRedPacketExist(ReportSpUtils.serverId(), new InnerCallback<String>() {
            @Override
            public void onSuccess(String data, String msg) {
                SpUtils.putBoolean("q1_redpacket_isexist", false);
                SdkManager.getLoginNavigator().showRedPacketFloat();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Q1LogUtils.d("red packet exist:" + errorCode + "," + msg);
                SpUtils.putBoolean("q1_redpacket_isexist", errorCode == CODE_EXIST);
                SdkManager.getLoginNavigator().showRedPacketFloat();
            }
        });
    }
}
