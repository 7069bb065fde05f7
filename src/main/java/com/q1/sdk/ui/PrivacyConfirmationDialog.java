/*
 * Asks the user to confirm refusing the privacy policy. Cancel reports and closes. Confirm clears
 * three stored agreement flags, tracks the refusal, waits 500 ms, then exits the app through the
 * app manager when no callback was given, or calls onRefused.
 */
package com.q1.sdk.ui;

import android.app.Activity;
import android.view.View;

import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.callback.PrivacyPolicyCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.tracking.TrackingManager;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.ResUtils;

/**
 * 用户不同意隐私政策时提示
 */
public class PrivacyConfirmationDialog extends BaseSmallDialog {
    private PrivacyPolicyCallback privacyCallback;

    public PrivacyConfirmationDialog(PrivacyPolicyCallback privacyCallback) {
        this.privacyCallback = privacyCallback;
    }

    public PrivacyConfirmationDialog(Activity activity, PrivacyPolicyCallback privacyCallback) {
        super(activity);
        this.privacyCallback = privacyCallback;
    }

    @Override
    protected int getLayoutId() {
        // The layout and the button ids are looked up by name through ResUtils.
        return ResUtils.getLayout("dialog_privacy_confirmation");
    }

    @Override
    protected void initView() {

        ReportHelper.reportEvent(ReportConstants.SHOW_CONFIRM_PRIVACY_POLICY_UI);
        findViewById(ResUtils.getId("btn_cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.reportEvent(ReportConstants.PRI_CLICK_AGREEMENT_CANCEL);
                // Cancel only closes; the stored flags are not changed.
                PrivacyConfirmationDialog.this.close();
            }
        });
        findViewById(ResUtils.getId("btn_ok")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.reportEvent(ReportConstants.PRI_CLICK_AGREEMENT_CONFIRM);
                //取消隐私政策的勾选框
                Q1SpUtils.savePolicy(false);
                //注册的协议选择结果
                Q1SpUtils.saveRegisterIsChecked(false);
                //重置同意隐私政策的状态
                Q1SpUtils.saveAgreePrivacyPolicy(false);
                TrackingManager.getInstance().trackPrivacyNotAgree();
                try {
                    // Blocks the click thread for 500 ms before exiting or calling back; an
                    // interruption is swallowed and the flow continues.
                    Thread.sleep(500);
                } catch (Exception e) {
                }
                if (privacyCallback == null){
                    SdkManager.getAppManager().exitApp();
                }else {
                    privacyCallback.onRefused();
                }


            }
        });

    }
}
