/*
 * Handles the response to a real-name authentication submission. On success it shows a loading
 * dialog, starts a one-second tick counter and polls the refreshed session for the user's
 * read-name status. The tick and the poll both share mTime and both lead to stopTimer. stopTimer
 * hides the dialog, shows a toast for the status, delivers an AuthResult through CallbackManager
 * and moves the dialog flow on. After three ticks, about three seconds, the tick calls stopTimer,
 * and the poll schedules no further refresh once mTime reaches three. On failure it reports, shows
 * a toast and forwards the error, and for code -1 closes all dialogs.
 */
package com.q1.sdk.callback;

import android.os.Handler;

import com.q1.sdk.R;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.entity.AuthResult;
import com.q1.sdk.entity.LoginEntity;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.SdkRequestHelper;
import com.q1.sdk.ui.LoadingDialog;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ResUtils;

public class DefaultAuthCallback implements InnerCallback<String>{
    private int jumpType;
    private int age;

    /**
     * Status snapshot taken in startTimer; each poll compares the fresh status with it to detect a
     * change.
     */
    private int mReadNameStatus;
    private AuthResult result = new AuthResult();
    /**
     * Handler() binds to the current thread's Looper, so this object must be constructed on a
     * thread that has one.
     */
    private Handler mTimerHandler = new Handler();
    private int mTime = 0;
    private String message;
    private LoadingDialog mLoadingDialog = new LoadingDialog();

    public DefaultAuthCallback( int age ,int jumpType) {
        this.age = age;
        this.jumpType = jumpType;
        Q1LogUtils.d("DefaultAuthCallback: jump:" + jumpType+",getJumpAuthState:" + CommConstants.getJumpAuthState()+",getGameJumpVisitorState:" + CommConstants.getGameJumpVisitorState());
    }

    private void refreshSession(){
        SdkRequestHelper.refreshToken(new InnerCallback<LoginEntity>() {
            @Override
            public void onFailure(int code, String msg) {
                Q1LogUtils.d("refreshSession msg:" + msg);
                ReportHelper.report(ReportConstants.REQUEST_REFRESH_SESSION_FAILED, ReportHelper.buildResult(msg, code));
            }

            @Override
            public void onSuccess(LoginEntity loginEntity, String msg) {
                ReportHelper.report(ReportConstants.REQUEST_REFRESH_SESSION_SUC, ReportHelper.buildResult(msg,0));
                // A null from refreshUserInfo is treated as a banned account, so polling stops at once.
                if(SdkManager.getSessionManager().refreshUserInfo(loginEntity) == null){
                    //封号结果
                    Q1LogUtils.d("封号结果xxxxxxxxxx2");
                    stopTimer();
                    return;
                }
                UserInfo info = SdkManager.getSessionManager().getUserInfo();
                int readNameStatus = info.getReadNameStatus();

                Q1LogUtils.d(mReadNameStatus + "mReadNameStatusResult:" + readNameStatus);
                // Any status other than 3 clears the saved auth-tip flag.
                if(readNameStatus != 3){
                    Q1SpUtils.saveAuthTipStatus(false);
                }
                // Once mTime reaches 3, the result is used only for the tip flag above; the
                // pending tick ends the flow.
                if(mTime < 3){
                    Q1LogUtils.d("mTime < 3:" + mTime);
                    // If the status changes to 1, polling stops at once. If it changes to 2 or 3,
                    // it is reported but no refresh follows, so the tick finishes at mTime 3. Any
                    // other change, or no change, polls again after 500 ms. Example: snapshot 0,
                    // refresh returns 0, so poll again; the next returns 1, so finish early.
                    if(readNameStatus != mReadNameStatus){
                        Q1LogUtils.d("mReadNameStatusResult:" + readNameStatus + "->>" + mReadNameStatus);
                        if(readNameStatus == 1){
                            Q1LogUtils.d("readNameStatus suc");
                            ReportHelper.reportEvent(ReportConstants.USER_REAL_AUTH_SUC);
                            stopTimer();
                        }else{
                            if(readNameStatus == 2){
                                Q1LogUtils.d("xxxx loading 1");
                                ReportHelper.reportEvent(ReportConstants.USER_REAL_AUTH_ING);
                            }else if(readNameStatus == 3){
                                ReportHelper.reportEvent(ReportConstants.USER_REAL_AUTH_FAILED);
                                Q1LogUtils.d("xxxx loading 2");
                                Q1LogUtils.d("readNameStatus fail");
                            }else{
                                Q1LogUtils.d("mRefreshHandler.sendMessageDelayed   1");

                                timerRefresh();
                            }
                        }
                    }else{
                        Q1LogUtils.d("mRefreshHandler.sendMessageDelayed   2");
                        timerRefresh();
                    }
                }
            }
        },true);
    }

    /**
     * The same AuthResult instance is reused for every delivery.
     */
    private void setResult(int code,String msg,int age){
        result.setResult(code);
        result.setMessage(msg);
        result.setAge(age);

        CallbackManager.getInstance().onAuthResult(result);
    }

    private void startTimer(){
        Q1LogUtils.d("startTimer:");

        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
        // mTime is reset before the first tick is posted; the task then counts 1, 2, 3 at about
        // one, two and three seconds.
        mTime = 0;
        mTimerHandler.postDelayed(task, 1000);

        // The snapshot needs a non-null UserInfo in the session manager.
        mReadNameStatus = SdkManager.getSessionManager().getUserInfo().getReadNameStatus();
        Q1LogUtils.d("mReadNameStatus:" + mReadNameStatus);
    }

    private void stopTimer(){
        UserInfo info = SdkManager.getSessionManager().getUserInfo();
        int readNameStatus = info.getReadNameStatus();
        Q1LogUtils.d("stopTimer:" + mReadNameStatus+ "mReadNameStatusResult:" + readNameStatus);
        mLoadingDialog.dismiss();
        // Removing the pending tick stops the task from calling stopTimer a second time after an
        // early finish.
        mTimerHandler.removeCallbacks(task);
        // For a locked account only the dialog is closed: no toast, no AuthResult, no navigation.
        if(SdkManager.getSessionManager().checkAccountLocked(info)){
            //封号结果
            Q1LogUtils.d("封号结果xxxxxxxxxx1");
            return;
        }
        // Status 1 or 2 ends with code 0, and 3 ends with code 1122 and no navigation. Any other
        // status also gives code 0, with message left as it was from an earlier call, or null on
        // the first.
        if(readNameStatus == 1){
            message = ResUtils.getString(R.string.q1_auth_suc);
            Q1ToastUtils.showTips(message);
        }
        if(readNameStatus == 2){
            message = ResUtils.getString(R.string.q1_auth_loading);
            Q1ToastUtils.showTips(message);
            //认证审核中提示
        }
        if(readNameStatus == 3){
            message = ResUtils.getString(R.string.q1_auth_fail);
            Q1ToastUtils.showTips(message);

            setResult(1122,message,age);
            return;
        }

        setResult(0,message,age);

        // With either jump flag set, the auth login type is reset to 0 and the user center opens;
        // otherwise the previous dialog returns.
        if (CommConstants.getJumpAuthState() || CommConstants.getGameJumpVisitorState()) {
            SdkManager.getSessionManager().setAuthLoginType(0);
            SdkManager.getDialogManager().enterUserCenter(info);
        }else{
            SdkManager.getDialogManager().returnToPrevious();
        }

    }

    /**
     * Runs on mTimerHandler's thread; it reposts itself until the third tick, then finishes.
     */
    private Runnable task = new Runnable() {
        @Override
        public void run() {
            mTime++;
            Q1LogUtils.d("mTime:"+mTime + "我走了这里");
            if(mTime  >= 3){
                stopTimer();
            }else{
                Q1LogUtils.d("mTimerHandler.postDelayed:"+mTime + "我走了这里");
                mTimerHandler.postDelayed(this, 1000);
            }
        };
    };

    private void timerRefresh(){
        // A fresh Handler bound to the calling thread's Looper waits 500 ms before the next
        // refresh. It is not mTimerHandler, so stopTimer's removeCallbacks does not cancel it.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                refreshSession();
            }
        }, 500);
    }

    @Override
    public void onFailure(int code, String msg) {

        ReportHelper.report(ReportConstants.REQUEST_REAL_AUTH_FAILED, ReportHelper.buildResult(msg, code));

        Q1ToastUtils.showTips(msg);

        // The error reaches the host before any dialog handling below.
        setResult(code,msg,age);
        // Code -1 closes every dialog and reopens the user center only when a jump flag is set.
        if(code == -1){
            SdkManager.getDialogManager().dismissAll();
            if(CommConstants.getJumpAuthState() || CommConstants.getGameJumpVisitorState()){
                SdkManager.getDialogManager().enterUserCenter(SdkManager.getSessionManager().getUserInfo());
            }
        }


    }

    @Override
    public void onSuccess(String data, String msg) {
        //显示等待框并轮询实名状态
        startTimer();
        // The first poll starts right away, alongside the tick timer started just above.
        refreshSession();
        SdkManager.getRealNameHelper().onAuthSubmitted();
        ReportHelper.report(ReportConstants.REQUEST_REAL_AUTH_SUC, ReportHelper.buildResult(msg,0));
    }
}
