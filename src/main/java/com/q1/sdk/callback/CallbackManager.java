/*
 * Central point through which SDK results reach the host callbacks registered on Q1Sdk. Each on…
 * method looks up the current Q1Callback, click callback or H5 callback at call time. It returns
 * quietly if none is registered, or otherwise builds a result object and forwards it. Some methods
 * add side effects first, such as tracking events, notifying login state or closing the coupon
 * payment screen. Payment results go through dispatchFreeResult, which posts the callback to the
 * UI thread with bolts Task; the other forwards run on the caller's thread.
 */
package com.q1.sdk.callback;

import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.bo.FreeBo;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.AuthResult;
import com.q1.sdk.entity.BindingResult;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.entity.LoginResult;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.PaymentResult;
import com.q1.sdk.entity.UploadEntity;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.free.CouponPayActivity;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.tracking.TrackingManager;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1Utils;

import java.util.concurrent.Callable;

/**
 * <p>
 * 各项回调统一管理
 */


public class CallbackManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile CallbackManager sInstance;

    private CallbackManager() {

    }

    /**
     * Looked up on every call, so a callback registered or replaced later is the one used.
     */
    private Q1Callback getCallback() {
        return Q1Sdk.getInstance().getCallback();
    }

    private ClickCallback getClickCallback() {
        ClickCallback clickCallback = Q1Sdk.getInstance().getClickCallback();
        if (clickCallback == null) {
            Q1LogUtils.d("ClickCallback is null");
            return null;
        }
        return clickCallback;
    }


    public static CallbackManager getInstance() {
        if (sInstance == null) {
            synchronized (CallbackManager.class) {
                if (sInstance == null) {
                    sInstance = new CallbackManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Needs the PayParams stored under "reportFreeParamsInfo"; without them nothing is tracked.
     * Code 0 tracks pay end, 1001 tracks cancel, and any other code, 1004 included, tracks an
     * error. The extra becomes, for example, "<wrapped extra>;code=1001;msg=cancel".
     */
    private void reportPayEvent(int code, String msg) {
        PayParams payParams = (PayParams) Q1Sdk.getInstance().getParam("reportFreeParamsInfo",null);
        if (payParams == null) {
            Q1LogUtils.d("dispatchFreeResult():reportPayEvent payParams is null");
            return;
        }
        String wrapperPayExtra = Q1Utils.wrapperPayExtra(payParams);
        EventParams paymentEventParams = Q1Utils.getPaymentEventParams(payParams, wrapperPayExtra);
        paymentEventParams.setExtra(wrapperPayExtra + ";code=" + code + ";msg=" + msg);
        if (0 == code) {
            TrackingManager.getInstance().trackPayEnd(paymentEventParams);
        } else if (1001 == code) {
            TrackingManager.getInstance().trackPayCancel(paymentEventParams);
        } else {
            TrackingManager.getInstance().trackPayError(paymentEventParams);
        }
    }

    public void dispatchFreeResult(int code, String msg) {
        Q1LogUtils.d("dispatchFreeResult(): code = [" + code + "], message = [" + msg + "]");

        // Only 0 and 1004 close the coupon payment screen; other codes such as 1001 leave it open.
        if (code == 0 || code == 1004) {
            CouponPayActivity.finishCurrent();
        }

        Q1LogUtils.d("dispatchFreeResult():start reportPayEvent]");
        reportPayEvent(code, msg);


        final Q1Callback callback = getCallback();

        // Tracking and closing the coupon screen have already happened, so they take place even
        // when no host callback is registered.
        PaymentResult paymentResult = new PaymentResult();
        paymentResult.setMessage(msg);
        paymentResult.setResult(code);

        if (null == callback) {
            return;
        }

        // Delivery is asynchronous: the Callable is queued on the UI thread executor, and
        // dispatchFreeResult returns before onPaymentCallback runs.
        bolts.Task.call(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                callback.onPaymentCallback(paymentResult);
                return null;
            }
        }, bolts.Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Forwarded at once on the caller's thread, and dropped when no callback is registered.
     */
    public void onAgreeResult(Boolean agreePri) {
        Q1Callback callback = Q1Sdk.getInstance().getCallback();
        if (callback == null) {
            return;
        }
        callback.onAgreePriCallback(agreePri);
    }

    public void onAuthResult(AuthResult result) {
        Q1Callback callback = Q1Sdk.getInstance().getCallback();
        if (callback == null) {
            return;
        }
        callback.onAuthCallback(result);
    }
    public void onBindAccountResult(BindingResult result) {
        Q1Callback callback = Q1Sdk.getInstance().getCallback();
        if (callback == null) {
            return;
        }
        callback.onBindingCallback(result);
    }
    public void onChangPasswordLoginResult(int code, UserInfo data, String message) {
        // Login state is notified before the callback check and for any code. onLoginResult
        // instead notifies only for code 0, and only when a callback exists.
        SdkManager.getSessionManager().notifyLoginState(code);
        Q1Callback callback = getCallback();
        if (callback == null) {
            return;
        }
        LoginResult result = new LoginResult();
        result.setResult(code);
        result.setMessage(message);
        result.setUserInfo(data);
        Q1LogUtils.d("onLoginResult");
        callback.onChangPasswordLoginCallback(result);
    }
    public void onClickRechargeCallback() {
        ClickCallback clickCallback = getClickCallback();
        if (clickCallback == null) {
            Q1LogUtils.d("ClickCallback is null");
            return;
        }
        clickCallback.onClickRechargeCallback();
    }

    /**
     * The paymentCallbackFinish flag makes one FreeBo deliver its result once; a second call with
     * the same object does nothing.
     */
    public void onFreeResult(FreeBo bo) {
        if (bo.paymentCallbackFinish) {
            return;
        }
        bo.paymentCallbackFinish = true;
        dispatchFreeResult(bo.code, bo.message);
    }

    public void onH5TrackEventCallback(String eventCode, String payload) {
        H5Callback h5Callback = Q1Sdk.getInstance().getH5Callback();
        if (h5Callback == null) {
            Q1LogUtils.d("H5Callback is null");
            return;
        }
        h5Callback.onTrackEvent(eventCode, payload);
    }

    public void onLoginResult(int code, UserInfo data, String message) {


        // Unlike the password-change path, nothing here runs without a registered callback: no
        // login state update and no tracking.
        Q1Callback callback = getCallback();
        if (callback == null) {
            return;
        }
        LoginResult result = new LoginResult();
        result.setResult(code);
        result.setMessage(message);
        result.setUserInfo(data);
        Q1LogUtils.d("onLoginResult" + code);

        // On success data must be non-null, because its user id is read for tracking; the SDK is
        // also marked as logged in.
        if (code == 0) {
            SdkManager.getSessionManager().notifyLoginState(code);
            EventParams params = new EventParams.Builder()
                    .userId(data.getUserId())
                    .extra("from=AndroidSdk")
                    .build();
            TrackingManager.getInstance().trackSdkLogin(params);
            Q1Sdk.getInstance().setSdkLogin(true);
        } else {
            EventParams params = new EventParams.Builder()
                    .extra("msg=" + message + ";from=AndroidSdk")
                    .build();

            TrackingManager.getInstance().trackSdkLoginError(params);

            // -1062 is tracked as a simulator login error on top of the general login error.
            if (code == -1062) {
                TrackingManager.getInstance().trackSimulatorLoginError(params);
            }
        }
        callback.onLoginCallback(result);
    }

    public void onSwitchAccountCallback() {
        Q1Callback callback = getCallback();
        if (callback == null) {
            return;
        }
        callback.onSwitchAccountCallback();

    }

    public void onUpLoadImageResult(int code,String message,UploadEntity.ResultEntity data) {
        Q1Callback callback = getCallback();
        if (callback == null) {
            return;
        }
        callback.onUpLoadImageResult(code,message,data);
    }

    public void onUpdateTokenResult(String message,int isUpgrade) {
        Q1Callback callback = getCallback();
        if (callback == null) {
            return;
        }

        // The refresh-token event is reported only when a callback is registered, just before
        // forwarding.
        ReportHelper.reportEvent(ReportConstants.UPGRADE_GAME_REFRESH_TOKEN);

        callback.onUpdateTokenCallback(message,isUpgrade);
    }


}
