package com.torvato.channel.bingchuan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.torvato.open.utils.IiCc;
import com.torvato.sdk.framework.http.HttpCallBack;
import com.torvato.sdk.m.controller.PlatformCore;
import com.torvato.sdk.m.http.MReqPublic;
import com.torvato.sdk.m.interfaces.MLoginCallback;
import com.torvato.sdk.m.model.constant.MsdkConstant;
import com.q1.sdk.Advertiser;
import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.callback.Q1Callback;
import com.q1.sdk.entity.AuthResult;
import com.q1.sdk.entity.BindingResult;
import com.q1.sdk.entity.LoginResult;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.PaymentResult;
import com.q1.sdk.entity.UploadEntity;
import com.q1.sdk.entity.UserInfo;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Routes PlatformCore calls to the Q1 SDK. Login has two steps: a Q1 SDK login, then a server
 * check of the session through MReqPublic.mLogin. Only the second step sets isLogin.
 */
public class BingchuanSdk extends PlatformCore {


    private final String PlatformName = getClass().getSimpleName() + IiCc.ee("");

    private Activity activity;
    private HashMap<String, String> roleData = new HashMap<>();
    private boolean isPlatformInitSuccess = false;
    private boolean isLogin = false;
    // 是否是平台切换请求
    private boolean isPlatformSwitch = false;

    private String userId = IiCc.ee("");
    /**
     * Amount of the pending payment. detailUserPay takes it from the channel data and the payment
     * callback reads it. Only one amount is held, so a second pay before the first callback
     * replaces it.
     */
    private long payMoney = 0;

    /**
     * Sends the Q1 session to the server. Both outcomes read isPlatformSwitch when the callback
     * runs, so the result goes to the switch callback or the login callback depending on which
     * request started it.
     */
    private void checkToken(HashMap<String, String> dataMap) {
        // 只记录字段名，不记录 session 内容
        sendLog(IiCc.ee("") + dataMap.keySet().toString());
        MReqPublic.mLogin(activity, mapToJson(dataMap), new HttpCallBack() {
                    @Override
                    public void onFail(int code, String msg) {
                        // userId is the one the Q1 login callback stored just before this request.
                        Q1SdkHelper.trackUserLoginError(userId, msg);
                        isLogin = false;
                        handleLoginAndSwitchCallbackFail(isPlatformSwitch, msg);
                    }

                    @Override
                    public void onSuccess(String msg) {
                        // A server reply can still fail here if mLoginSuccess rejects it. That
                        // case is tracked and reported the same way as a request failure.
                        mLoginSuccess(msg, new MLoginCallback() {
                            @Override
                            public void onFail(String msg) {
                                Q1SdkHelper.trackUserLoginError(userId, msg);
                                isLogin = false;
                                handleLoginAndSwitchCallbackFail(isPlatformSwitch, msg);
                            }

                            @Override
                            public void onSuccess(Bundle params) {
                                Q1SdkHelper.trackUserLogin(userId);
                                isLogin = true;
                                handleLoginAndSwitchCallbackBundle(isPlatformSwitch, params);
                            }

                            @Override
                            public void onSwitch() {

                            }
                        });
                    }
                }
                , false);
    }

    // 角色提交数据
    private void submitRoleData(HashMap<String, String> dataMap, String state) {
        // Any parse error lands in the catch, which logs and tracks nothing.
        try {
            // Kept so mOnDestroy can submit the last role again.
            roleData = dataMap;
            sendLog(PlatformName + IiCc.ee("") + dataMap.toString());
            String serverId = getValue(dataMap, MsdkConstant.SUBMIT_SERVER_ID);
            String serverName = getValue(dataMap, MsdkConstant.SUBMIT_SERVER_NAME);
            String roleId = getValue(dataMap, MsdkConstant.SUBMIT_ROLE_ID);
            String roleName = getValue(dataMap, MsdkConstant.SUBMIT_ROLE_NAME);
            String roleLevel = getValue(dataMap, MsdkConstant.SUBMIT_ROLE_LEVEL);
            String roleVip = getValue(dataMap, MsdkConstant.SUBMIT_ROLE_VIP);// vip
            String timeCreate = getValue(dataMap, MsdkConstant.SUBMIT_TIME_CREATE);// 创角时间
            // These fields fall back to the given default when missing or empty. The others use
            // getValue's own default.
            String roleBalance = getValue(dataMap, MsdkConstant.SUBMIT_ROLE_BALANCE, IiCc.ee(""));// 寶石余额
            String rolePartyName = getValue(dataMap, MsdkConstant.SUBMIT_ROLE_PARTYNAME, IiCc.ee(""));// 帮会名称
            String roleGender = getValue(dataMap, MsdkConstant.SUBMIT_ROLE_GENDER, IiCc.ee(""));// 性别
            String roleFightValue = getValue(dataMap, MsdkConstant.SUBMIT_ROLE_FIGHTVALUE, IiCc.ee(""));// 战力
            String roleProfession = getValue(dataMap, MsdkConstant.SUBMIT_ROLE_PROFESSION, IiCc.ee(""));// 职业
            String roleExtra = getValue(dataMap, MsdkConstant.SUBMIT_EXTRA);//额外字段

            // Server id and level must be decimal integers. A missing or non-numeric one throws
            // NumberFormatException and skips all tracking below.
            int sid = Integer.parseInt(serverId);
            int userLevel = Integer.parseInt(roleLevel);
            // A state that matches none of the branches tracks nothing.
            if (state.equals(IiCc.ee(""))) {
                // 创角
                Q1SdkHelper.trackCreateRole(sid,
                        userId,
                        roleId,
                        roleName,
                        userLevel
                );
            } else if (state.equals(IiCc.ee(""))) {
                // 进入游戏
                Q1SdkHelper.trackSelectServer(sid,
                        userId);
                // Entering the game is tracked as a server selection followed by a role login.
                Q1SdkHelper.trackRoleLogin(sid,
                        userId,
                        roleId,
                        roleName,
                        userLevel
                );
            } else if (state.equals(IiCc.ee(""))) {
                // 升级
                Q1SdkHelper.trackLevelUp(sid,
                        userId,
                        roleId,
                        roleName,
                        userLevel
                );
            } else if (state.equals(IiCc.ee(""))) {
                // 角色信息变更：不上报
            } else if (state.equals(IiCc.ee(""))) {
                // exit game
                Q1SdkHelper.trackExitGame(sid,
                        userId,
                        roleId,
                        roleName,
                        userLevel
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendLog(PlatformName + IiCc.ee(""));
        }
    }


    private void detailExitGame() {
    }

    private void detailInit() {
        // LauncherActivity must have set up the Q1 SDK first. Otherwise init fails and
        // isPlatformInitSuccess stays false, so a pending detailUserLogin keeps retrying.
        if (!LauncherActivity.isInit) {
            isPlatformInitSuccess = false;
            getPlatformCallBack().onInitFail(IiCc.ee(""));
            return;
        }

        // The activity and callback are registered before init is reported as done, so no login
        // starts without a callback to receive it.
        Q1SdkHelper.setActivity(activity);
        // Q1 SDK 回调
        Q1SdkHelper.setCallBack(new Q1Callback() {
            @Override
            public void onLoginCallback(LoginResult loginResult) {
                sendLog(IiCc.ee(""));
                int result = loginResult.getResult();
                switch (result) {
                    // 0 is success. 1000 is a user cancel, reported as CALLBACK_LOGIN_CANCEL. Any
                    // other code is a failure carrying the SDK message.
                    case 0:
                        // set user info
                        Q1SdkHelper.trackSdkLogin(loginResult.getUserInfo().getUserId());
                        UserInfo userInfo = loginResult.getUserInfo();
                        String session = userInfo.getSession();
                        // Stored before checkToken so the token callbacks track the same user.
                        userId = userInfo.getUserId();
                        HashMap<String, String> dataMap = new HashMap<>();
                        dataMap.put(IiCc.ee(""), session);
                        checkToken(dataMap);
                        break;
                    case 1000:
                        // 取消登录
                        isLogin = false;
                        getPlatformCallBack().onLoginFail(MsdkConstant.CALLBACK_LOGIN_CANCEL);
                        Q1SdkHelper.trackSdkLoginError(loginResult.getMessage());
                        break;
                    default:
                        // 登录失败时的回调结果
                        isLogin = false;
                        getPlatformCallBack().onLoginFail(loginResult.getMessage());
                        Q1SdkHelper.trackSdkLoginError(loginResult.getMessage());
                        break;
                }
            }

            @Override
            public void onUpLoadImageResult(int code, String message, UploadEntity.ResultEntity data) {
                sendLog(IiCc.ee(""));
            }

            @Override
            public void onAuthCallback(AuthResult authResult) {
                sendLog(IiCc.ee(""));
            }

            @Override
            public void onPaymentCallback(PaymentResult paymentResult) {
                sendLog(IiCc.ee(""));
                int result = paymentResult.getResult();
                // Only result 0 reports the purchase. The amount is then cleared, so a repeated
                // success callback reports 0. Other results leave it in place until the next pay
                // overwrites it.
                if (result == 0) {
                    Advertiser.getInstance().purchase(payMoney);
                    payMoney = 0;
                }
            }

            @Override
            public void onSwitchAccountCallback() {
                sendLog(IiCc.ee(""));
            }

            @Override
            public void onUpdateTokenCallback(String message, int isUpgrade) {
                sendLog(IiCc.ee(""));
            }

            @Override
            public void onAgreePriCallback(boolean isAgree) {
                sendLog(IiCc.ee("") + isAgree);
            }

            @Override
            public void onBindingCallback(BindingResult bindingResult) {
                sendLog(IiCc.ee(""));
            }

            @Override
            public void onChangPasswordLoginCallback(LoginResult loginResult) {
                sendLog(IiCc.ee(""));
            }
        });
        isPlatformInitSuccess = true;
        getPlatformCallBack().onInitSuccess();
    }

    private void detailUserLogin() {
        if (isPlatformInitSuccess) {
            Q1SdkHelper.login();
        } else {
            // The no-argument Handler binds to the calling thread's Looper, so this must run on a
            // thread that has one, normally the main thread.
            Handler handler = new Handler();
            // Polls every 1000 ms, with no limit, until init succeeds.
            handler.postDelayed(new Runnable() {
                public void run() {
                    detailUserLogin();// 递归调用
                }
            }, 1000);
        }
    }

    private void detailUserLogout() {
        Q1SdkHelper.logout();
    }

    private void detailUserPay(HashMap<String, String> payMap) {
        try {
            String payMoney = payMap.get(MsdkConstant.PAY_MONEY);
            String payOrderName = payMap.get(MsdkConstant.PAY_ORDER_NAME);
            String payOrderExtra = payMap.get(MsdkConstant.PAY_ORDER_EXTRA);
            String payRoleId = payMap.get(MsdkConstant.PAY_ROLE_ID);
            String payRoleName = payMap.get(MsdkConstant.PAY_ROLE_NAME);
            String payRoleLevel = payMap.get(MsdkConstant.PAY_ROLE_LEVEL);
            String payServerId = payMap.get(MsdkConstant.PAY_SERVER_ID);
            String payServerName = payMap.get(MsdkConstant.PAY_SERVER_NAME);
            String payOrderNo = payMap.get(MsdkConstant.PAY_ORDER_NO_M);// M 服订单号
            String payChannelData = payMap.get(MsdkConstant.PAY_ORDER_CCH_DATA);// 渠道数据

            // Every PayParams field is read from this JSON. Malformed JSON throws and ends in
            // onPayFail.
            JSONObject json = new JSONObject(payChannelData);
            // 设置支付完成获取用户支付的具体金额
            this.payMoney = json.optLong(IiCc.ee(""));

            PayParams params = new PayParams();

            params.orderNo = json.optString(IiCc.ee(""));
            params.serverId = json.optInt(IiCc.ee(""));
            params.money = json.optString(IiCc.ee(""));
            // The item name is URL-encoded before it goes to the SDK. An unsupported charset name
            // throws and ends in onPayFail.
            params.orderItem = URLEncoder.encode(json.optString(IiCc.ee("")), IiCc.ee(""));
            params.roleId = json.optString(IiCc.ee(""));
            params.userId = json.optString(IiCc.ee(""));
            params.developerPayload = json.optString(IiCc.ee(""));
            params.orderSign = json.optString(IiCc.ee(""));
            params.currencyType = json.optString(IiCc.ee(""));

            Q1PlatformSDK.pay(params);

        } catch (Exception e) {
            e.printStackTrace();
            getPlatformCallBack().onPayFail(IiCc.ee(""));
        }
    }

    private void detailUserSwitch() {
        // Without a login, a switch falls back to a plain login. isPlatformSwitch stays true, so
        // the result still goes to the switch callback.
        if (isLogin)
            Q1SdkHelper.switchAccount();
        else
            detailUserLogin();
    }

    //-------------------------- 取值系列 --------------------------
    private String getValue(Map<String, String> map, String key) {
        return getValue(map, key, IiCc.ee(""));
    }

    /**
     * Returns defaultValue for a null map, a missing key, or a null or empty value.
     */
    private String getValue(Map<String, String> map, String key, String defaultValue) {
        if (map != null && map.containsKey(key)) {
            String value = map.get(key);
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return defaultValue;
    }

    @Override
    public void mInit(Context context) {
        super.mInit(context);
        // The context must be an Activity, or this cast throws ClassCastException.
        activity = (Activity) context;
        sendLog(PlatformName + IiCc.ee(""));
        detailInit();
    }

    @Override
    public void mUserLogin(Context context) {
        super.mUserLogin(context);
        sendLog(PlatformName + IiCc.ee(""));
        // Reset before login so checkToken reports to the login callback, not the switch one.
        isPlatformSwitch = false;
        detailUserLogin();
    }

    @Override
    public void mUserLogout(Context context) {
        super.mUserLogout(context);
        sendLog(PlatformName + IiCc.ee(""));
        detailUserLogout();
    }

    @Override
    public void mUserPay(Context context, HashMap<String, String> payInfo) {
        super.mUserPay(context, payInfo);
        sendLog(PlatformName + IiCc.ee(""));
        detailUserPay(payInfo);
    }

    @Override
    public void mExitGame(Context context) {
        super.mExitGame(context);
        sendLog(PlatformName + IiCc.ee(""));
        detailExitGame();
    }

    @Override
    public void mUserSwitch(Context context) {
        super.mUserSwitch(context);
        sendLog(PlatformName + IiCc.ee(""));
        // Set before switching so the token check reports through the switch callback.
        isPlatformSwitch = true;
        detailUserSwitch();
    }

    @Override
    public void mOnActivityResult(int requestCode, int resultCode, Intent data) {
        super.mOnActivityResult(requestCode, resultCode, data);
        sendLog(PlatformName + IiCc.ee(""));
        Q1PlatformSDK.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void mOnConfigurationChanged(Configuration newConfig) {
        super.mOnConfigurationChanged(newConfig);
        sendLog(PlatformName + IiCc.ee(""));
        Q1PlatformSDK.onConfigurationChanged(newConfig);
    }

    @Override
    public void mOnDestroy() {
        super.mOnDestroy();
        sendLog(PlatformName + IiCc.ee(""));
        Q1PlatformSDK.onDestroy();
        // Submits the last role data seen once more, after Q1PlatformSDK.onDestroy has run.
        if (roleData != null) {
            submitRoleData(roleData, IiCc.ee(""));
        }
    }

    @Override
    public void mOnNewIntent(Intent intent) {
        super.mOnNewIntent(intent);
        sendLog(PlatformName + IiCc.ee(""));
        Q1PlatformSDK.onNewIntent(intent);
    }

    @Override
    public void mOnPause() {
        super.mOnPause();
        sendLog(PlatformName + IiCc.ee(""));
        Q1PlatformSDK.onPause();
    }

    @Override
    public void mOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.mOnRequestPermissionsResult(requestCode, permissions, grantResults);
        sendLog(PlatformName + IiCc.ee(""));
        Q1PlatformSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void mOnRestart() {
        super.mOnRestart();
        sendLog(PlatformName + IiCc.ee(""));
        Q1PlatformSDK.onRestart();
    }

    @Override
    public void mOnResume() {
        super.mOnResume();
        sendLog(PlatformName + IiCc.ee(""));
        Q1PlatformSDK.onResume();
    }

    @Override
    public void mOnStart() {
        super.mOnStart();
        sendLog(PlatformName + IiCc.ee(""));
        Q1PlatformSDK.onStart();
    }

    @Override
    public void mOnStop() {
        super.mOnStop();
        sendLog(PlatformName + IiCc.ee(""));
        Q1PlatformSDK.onStop();
    }

    @Override
    public void mRoleCreate(HashMap<String, String> roleData) {
        super.mRoleCreate(roleData);
        sendLog(PlatformName + IiCc.ee(""));
        submitRoleData(roleData, IiCc.ee(""));
    }

    @Override
    public void mRoleEnterGame(HashMap<String, String> roleData) {
        super.mRoleEnterGame(roleData);
        sendLog(PlatformName + IiCc.ee(""));
        submitRoleData(roleData, IiCc.ee(""));
    }

    @Override
    public void serverSelect(HashMap<String, String> roleData) {
        super.serverSelect(roleData);
        sendLog(PlatformName + IiCc.ee(""));
        submitRoleData(roleData, IiCc.ee(""));
    }

    @Override
    public void mRoleUpdate(HashMap<String, String> roleData) {
        super.mRoleUpdate(roleData);
        sendLog(PlatformName + IiCc.ee(""));
        submitRoleData(roleData, IiCc.ee(""));
    }

    @Override
    public void mRoleUpgrade(HashMap<String, String> roleData) {
        super.mRoleUpgrade(roleData);
        sendLog(PlatformName + IiCc.ee(""));
        submitRoleData(roleData, IiCc.ee(""));
    }


    @Override
    public void sendLog(String msg) {
        try {
            // PlatformName is added only once, so messages already built with it are not prefixed
            // twice. A null message throws here, and the catch passes it on unchanged.
            if (!msg.startsWith(PlatformName))
                msg = PlatformName + msg;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.sendLog(msg);
    }
}
