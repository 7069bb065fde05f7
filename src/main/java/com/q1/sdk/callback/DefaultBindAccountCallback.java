/*
 * Handles the response to an account-binding request. Both outcomes deliver a BindingResult
 * through CallbackManager and report an event chosen by codeType: 0 for captcha binding, 1 for
 * password binding. Other codeType values report nothing. Success also refreshes the token with a
 * login callback and closes all dialogs.
 */
package com.q1.sdk.callback;

import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.entity.BindingResult;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.SdkRequestHelper;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1ToastUtils;

public class DefaultBindAccountCallback implements InnerCallback<String> {

    private int codeType;
    private int jumpType;
    private BindingResult result = new BindingResult();


    public DefaultBindAccountCallback(int codeType, int jumpType) {
        this.codeType = codeType;
        this.jumpType = jumpType;
    }

    /**
     * Only non-zero codes show msg as a toast; success shows nothing here.
     */
    private void setResult(int code,String msg){
        result.setResult(code);
        result.setMessage(msg);

        CallbackManager.getInstance().onBindAccountResult(result);
        if (code != 0) {
            Q1ToastUtils.showTips(msg);
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        setResult(code,msg);
        if(codeType == 0){//验证码绑定账号
            ReportHelper.report(ReportConstants.REQUEST_BIND_ACCOUNT_CAPTCHA_FAILED, ReportHelper.buildResult(msg, code));
        }
        if(codeType == 1){//密码绑定账号

            ReportHelper.report(ReportConstants.REQUEST_BIND_ACCOUNT_PW_FAILED, ReportHelper.buildResult(msg, code));
        }

    }

    @Override
    public void onSuccess(String data, String msg) {
        //绑定账号后刷新登录
        Q1LogUtils.d("bind account date："+data);

        // With jumpType USER_CENTER_JUMP_UI, a builder-made callback with isAuth(true) is passed
        // instead. The plain callback is constructed in both cases.
        DefaultLoginCallback defaultLoginCallback = new DefaultLoginCallback();
        SdkRequestHelper.refreshToken(jumpType == CommConstants.USER_CENTER_JUMP_UI ?
                new DefaultLoginCallback.Builder().isAuth(true).build():defaultLoginCallback,true);
        setResult(0,msg);
        SdkManager.getDialogManager().dismissAll();
        if(codeType == 0){//验证码绑定账号
            ReportHelper.report(ReportConstants.REQUEST_BIND_ACCOUNT_CAPTCHA_SUC, ReportHelper.buildResult(msg,0));
        }
        if(codeType == 1){//密码绑定账号

            ReportHelper.report(ReportConstants.REQUEST_BIND_ACCOUNT_PW_SUC, ReportHelper.buildResult(msg,0));
        }

    }
}
