package com.q1.sdk.helper;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.q1.common.constant.Constants;
import com.q1.common.http.callback.ResponseCallback;
import com.q1.common.http.entity.HttpResponse;
import com.q1.common.http.helper.HttpHelper;
import com.q1.common.http.parser.impl.DefaultHttpParser;
import com.q1.common.util.DigestUtils;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.RequestKeys;
import com.q1.sdk.entity.AddictionEntity;
import com.q1.sdk.entity.ConfigEntity;
import com.q1.sdk.entity.CouponListEntity;
import com.q1.sdk.entity.LoginEntity;
import com.q1.sdk.entity.OrderEntity;
import com.q1.sdk.entity.Response;
import com.q1.sdk.entity.RetrieveAccountEntity;
import com.q1.sdk.entity.ThirdEntity;
import com.q1.sdk.entity.UploadEntity;
import com.q1.sdk.entity.UserCenterMenuEntity;
import com.q1.sdk.entity.VipEntity;
import com.q1.sdk.entity.redpacket.RedPacketEntity;
import com.q1.sdk.entity.redpacket.RedPacketTaskDetailEntity;
import com.q1.sdk.entity.redpacket.WalletRecordEntity;
import com.q1.sdk.entity.redpacket.WalletWayEntity;
import com.q1.sdk.entity.redpacket.WithdrawTemplateEntity;
import com.q1.sdk.entity.redpacket.WithdrawalRecordEntity;
import com.q1.sdk.network.ApiRouter;
import com.q1.sdk.network.ApiRouter.Endpoint;
import com.q1.sdk.network.RequestCallback;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1Utils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SDK服务端接口。每个接口: 组装参数(公共参数+签名), 子线程发送, 主线程回调
 * (onStart -> onSuccess/onFailure -> onFinish)。
 * InnerCallback 接口经 RequestCallback 处理响应外壳与会话刷新; 调用方的回调先包成带类型参数的
 * Relay, JsonParser 据此把 result 转成对应实体。
 */
public class SdkRequestHelper {

    private static final String WX_ACCESS_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token";
    private static final String CLIENT_TYPE = "android";
    //网络不通/超时
    private static final int CODE_NETWORK = -10;

    /**
     * Every result callback is posted through this handler, so callbacks always run on the main
     * thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Cached pool: each concurrent request gets its own thread, and idle threads are reused.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    //Authorization请求头, 空串表示未登录
    private static volatile String sToken = "";

    /**
     * volatile because it is written after login and read by whichever thread builds the next
     * request's headers. Requests already built keep the token they read.
     */
    public static void setToken(String token) {
        sToken = token;
    }

    // ---------------- 会话与登录 ----------------

    public static void refreshToken(InnerCallback<LoginEntity> callback, boolean showLoading) {
        post(Endpoint.REFRESH_TAKENS, showLoading, params(RequestKeys.REFRESHTOKEN, Q1SpUtils.getRefreshToken(),
                RequestKeys.ACCESSTOKEN, Q1SpUtils.getAccessToken()), new Relay<LoginEntity>(callback) {});
    }

    public static void loginAsGuest(InnerCallback<LoginEntity> callback) {
        post(Endpoint.GUEST_LOGIN, true, params(), new Relay<LoginEntity>(callback) {});
    }

    public static void loginByAccount(String account, String password, InnerCallback<LoginEntity> callback) {
        // encryptflag 1 marks account and password as already encoded by CredentialHelper, so
        // callers pass encoded values.
        post(Endpoint.ACCOUNT_LOGIN, true, params(RequestKeys.ACCOUNT, account, RequestKeys.PWD, password,
                RequestKeys.ENCRYPTFLAG, 1), new Relay<LoginEntity>(callback) {});
    }

    public static void loginByPhone(String mobile, String captcha, boolean isBind, int captchaType, InnerCallback<LoginEntity> callback) {
        post(Endpoint.PHONE_LOGIN, true, params(RequestKeys.MOBILE, mobile, RequestKeys.CAPTCHA, captcha,
                RequestKeys.ISBIND, isBind, RequestKeys.CAPTCHATYPE, captchaType, RequestKeys.ENCRYPTFLAG, 1),
                new Relay<LoginEntity>(callback) {});
    }

    /**
     * type: 102 QQ, 105 微信
     */
    public static void thirdLogin(String openAppId, int type, String accessToken, String openId, InnerCallback<LoginEntity> callback) {
        // No encryptflag here, so the token and openid are sent as given.
        post(Endpoint.OPEN_USER_LOGIN, true, params(RequestKeys.RTYPE, type, RequestKeys.TOKEN, accessToken,
                "openid", openId, "openappid", openAppId), new Relay<LoginEntity>(callback) {});
    }

    /**
     * userName为明文用户名, mobile已编码
     */
    public static void loginByRetrieveCaptcha(int userId, String userName, String mobile, String captcha, int captchaType,
                                              InnerCallback<LoginEntity> callback) {
        post(Endpoint.RETRIEVE_ACCOUNT_CHECK_CAPTCHA_LOGIN, true, params(RequestKeys.USERID, userId, RequestKeys.ACCOUNT, userName,
                RequestKeys.MOBILE, mobile, RequestKeys.CAPTCHA, captcha, RequestKeys.CAPTCHATYPE, captchaType,
                RequestKeys.ENCRYPTFLAG, 1), new Relay<LoginEntity>(callback) {});
    }

    public static void register(String account, String password, InnerCallback<LoginEntity> callback) {
        post(Endpoint.ACCOUNT_REGISTER, true, params(RequestKeys.ACCOUNT, account, RequestKeys.PWD, password,
                RequestKeys.ENCRYPTFLAG, 1), new Relay<LoginEntity>(callback) {});
    }

    // ---------------- 验证码 ----------------

    /**
     * captchaType: 1 手机登录, 3 绑定账号, 4 找回密码, 5 绑定手机; 成功时result为打码的手机号
     */
    public static void sendCaptcha(String mobile, int captchaType, InnerCallback<String> callback) {
        post(Endpoint.REQUEST_CAPTCHA, true, params(RequestKeys.MOBILE, mobile, RequestKeys.CAPTCHATYPE, captchaType,
                RequestKeys.ENCRYPTFLAG, 1), new Relay<String>(callback) {});
    }

    /**
     * 找回账号时发送验证码
     */
    public static void getRetrieveAccountForCaptcha(String mobile, InnerCallback<Response> callback) {
        post(Endpoint.RETRIEVE_ACCOUNT_FOR_CAPTCHA, true, params(RequestKeys.MOBILE, mobile, RequestKeys.ENCRYPTFLAG, 1),
                new Relay<Response>(callback) {});
    }

    /**
     * 重置密码时发送验证码
     */
    public static void sendResetPwdCaptcha(String mobile, InnerCallback<Response> callback) {
        post(Endpoint.SEND_CAPTCHA, true, params(RequestKeys.MOBILE, mobile, RequestKeys.ENCRYPTFLAG, 1),
                new Relay<Response>(callback) {});
    }

    // ---------------- 账号安全、绑定、实名、防沉迷 ----------------

    public static void bindSecurityPhone(String mobile, String captcha, boolean isBind, InnerCallback<String> callback) {
        post(Endpoint.BIND_MOBILE, true, params(RequestKeys.MOBILE, mobile, RequestKeys.CAPTCHA, captcha,
                RequestKeys.ISBIND, isBind, RequestKeys.ENCRYPTFLAG, 1), new Relay<String>(callback) {});
    }

    public static void submitRealName(String realName, String idNumber, InnerCallback<String> callback) {
        post(Endpoint.REAL_NAME, true, params(RequestKeys.REALNAME, realName, RequestKeys.IDENTITYNUMBER, idNumber,
                RequestKeys.ENCRYPTFLAG, 1), new Relay<String>(callback) {});
    }

    /**
     * 游客绑定已有账号前查询: result为该账号绑定的手机号(明文), 未绑定时为空
     */
    public static void checkBinding(String account, InnerCallback<String> callback) {
        post(Endpoint.BINDING_CHECK, true, params(RequestKeys.ACCOUNT, account, RequestKeys.ENCRYPTFLAG, 1),
                new Relay<String>(callback) {});
    }

    public static void bindAccountByCaptcha(String account, String mobile, String captcha, InnerCallback<String> callback) {
        post(Endpoint.BIND_CAPTCHA, true, params(RequestKeys.ACCOUNT, account, RequestKeys.MOBILE, mobile,
                RequestKeys.CAPTCHA, captcha, RequestKeys.ENCRYPTFLAG, 1), new Relay<String>(callback) {});
    }

    /**
     * 与setPassword同一接口, 带account时表示以该账号的密码绑定
     */
    public static void bindAccountByPassword(String account, String password, InnerCallback<String> callback) {
        post(Endpoint.BIND_PWD, true, params(RequestKeys.ACCOUNT, account, RequestKeys.PWD, password,
                RequestKeys.ENCRYPTFLAG, 1), new Relay<String>(callback) {});
    }

    /**
     * 手机号账号设置账号名和密码
     */
    public static void setAccountInfo(String mobile, String account, String password, InnerCallback<String> callback) {
        post(Endpoint.SET_ACCOUNT, true, params(RequestKeys.MOBILE, mobile, RequestKeys.ACCOUNT, account,
                RequestKeys.PWD, password, RequestKeys.ENCRYPTFLAG, 1), new Relay<String>(callback) {});
    }

    public static void setPassword(String password, InnerCallback<String> callback) {
        post(Endpoint.BIND_PWD, true, params(RequestKeys.PWD, password, RequestKeys.ENCRYPTFLAG, 1),
                new Relay<String>(callback) {});
    }

    /**
     * 旧密码按调用方传入的明文发送, 新密码已编码
     */
    public static void updatePassword(String oldPassword, String password, InnerCallback<String> callback) {
        post(Endpoint.UPDATE_OLD_PWD, true, params(RequestKeys.REWARD_OLD_PASSWORD, oldPassword,
                RequestKeys.REWARD_UPDATE_PASSWORD, password, RequestKeys.ENCRYPTFLAG, 1), new Relay<String>(callback) {});
    }

    public static void resetPassword(String account, String password, String captcha, InnerCallback<String> callback) {
        post(Endpoint.RETRIEVE_ACCOUNT_PWD, true, params(RequestKeys.ACCOUNT, account, RequestKeys.PWD, password,
                RequestKeys.CAPTCHA, captcha, RequestKeys.ENCRYPTFLAG, 1), new Relay<String>(callback) {});
    }

    public static void findPassword(String account, String password, String captcha, InnerCallback<String> callback) {
        post(Endpoint.FIND_PWD, true, params(RequestKeys.ACCOUNT, account, RequestKeys.PWD, password,
                RequestKeys.CAPTCHA, captcha, RequestKeys.ENCRYPTFLAG, 1), new Relay<String>(callback) {});
    }

    public static void getRetrieveAccountsByCaptcha(String mobile, String captcha, int captchaType,
                                                    InnerCallback<List<RetrieveAccountEntity>> callback) {
        post(Endpoint.RETRIEVE_ACCOUNT_FOR_CAPTCHA_LIST, true, params(RequestKeys.MOBILE, mobile, RequestKeys.CAPTCHA, captcha,
                RequestKeys.CAPTCHATYPE, captchaType, RequestKeys.ENCRYPTFLAG, 1),
                new Relay<List<RetrieveAccountEntity>>(callback) {});
    }

    public static void getAccountsByIdCard(String idNumber, InnerCallback<List<RetrieveAccountEntity>> callback) {
        post(Endpoint.RETRIEVE_ACCOUNT_ID_CARD_ACCOUNTLIST, true, params(RequestKeys.IDENTITYNUMBER, idNumber,
                RequestKeys.ENCRYPTFLAG, 1), new Relay<List<RetrieveAccountEntity>>(callback) {});
    }

    /**
     * Plain config reads never show loading; only getHostMenu lets the caller choose.
     */
    public static void getAddiction(InnerCallback<AddictionEntity> callback) {
        get(Endpoint.ADDICATION, false, params(), new Relay<AddictionEntity>(callback) {});
    }

    // ---------------- 配置与用户中心 ----------------

    public static void getAppSetting(InnerCallback<ConfigEntity> callback) {
        get(Endpoint.GET_APPSETTING, false, params(), new Relay<ConfigEntity>(callback) {});
    }

    public static void getVipInfo(InnerCallback<VipEntity.ResultBean> callback) {
        get(Endpoint.GET_VIP_APPSETTING, false, params(), new Relay<VipEntity.ResultBean>(callback) {});
    }

    public static void getHostMenu(InnerCallback<UserCenterMenuEntity> callback, boolean showLoading) {
        get(Endpoint.HOST_MENU_URL, showLoading, params(), new Relay<UserCenterMenuEntity>(callback) {});
    }

    // ---------------- 红包与钱包 (金额单位: 分) ----------------

    /**
     * 错误码1073表示红包存在
     */
    public static void checkRedPacketExist(int serverId, InnerCallback<String> callback) {
        post(Endpoint.REDPACKET_ISEXIST, false, params(RequestKeys.SERVERID, serverId), new Relay<String>(callback) {});
    }

    public static void getRedPacketMain(String roleId, int serverId, boolean showLoading, InnerCallback<RedPacketEntity> callback) {
        post(Endpoint.REDPACKET_MAIN, showLoading, params(RequestKeys.ACTORID, roleId, RequestKeys.SERVERID, serverId),
                new Relay<RedPacketEntity>(callback) {});
    }

    public static void getRedPacketTaskDetails(String roleId, int serverId, int redPacketId, int typeId, long deadline,
                                               InnerCallback<List<RedPacketTaskDetailEntity>> callback) {
        post(Endpoint.REDPACKET_MAIN_TASK_DETAILS, false, params(RequestKeys.ACTORID, roleId, RequestKeys.SERVERID, serverId,
                RequestKeys.REDPACKET_ID, redPacketId, "typeid", typeId, "deadlinetime", deadline),
                new Relay<List<RedPacketTaskDetailEntity>>(callback) {});
    }

    /**
     * rewardIds is an array, so sign() hashes its Arrays.toString form: {3, 5} is signed as [3,
     * 5].
     */
    public static void receiveRedPacket(int redPacketId, int type, Integer[] rewardIds, InnerCallback<String> callback) {
        post(Endpoint.REDPACKET_WALLET_RECEIVE, true, params(RequestKeys.REDPACKET_ID, redPacketId, "type", type,
                RequestKeys.REWARD_ID_LIST, rewardIds), new Relay<String>(callback) {});
    }

    public static void getWithdrawMain(int redPacketId, int roleId, InnerCallback<WalletWayEntity> callback) {
        post(Endpoint.REDPACKET_WITHDRAW_MAIN, false, params(RequestKeys.REDPACKET_ID, redPacketId, RequestKeys.ACTORID, roleId),
                new Relay<WalletWayEntity>(callback) {});
    }

    public static void getWithdrawTemplates(int redPacketId, int typeId, InnerCallback<List<WithdrawTemplateEntity>> callback) {
        post(Endpoint.REDPACKET_WITHDRAW_TEMPLATE, false, params(RequestKeys.REDPACKET_ID, redPacketId, "typeid", typeId),
                new Relay<List<WithdrawTemplateEntity>>(callback) {});
    }

    public static void withdraw(String roleId, int typeId, int serverId, int redPacketId, int amountFen, int withdrawType,
                                InnerCallback<Integer> callback) {
        // amountFen is in fen: 100 means one yuan.
        post(Endpoint.REDPACKET_WITHDRAW, true, params(RequestKeys.ACTORID, roleId, "typeid", typeId, RequestKeys.SERVERID, serverId,
                RequestKeys.REDPACKET_ID, redPacketId, RequestKeys.AMOUNT, amountFen, RequestKeys.WITHDRAW_TYPE, withdrawType),
                new Relay<Integer>(callback) {});
    }

    public static void postBindAlipay(String authCode, int redPacketId, InnerCallback<String> callback) {
        post(Endpoint.REDPACKET_BIND_ALIPAY, true, params(RequestKeys.ALIPAY, authCode, RequestKeys.REDPACKET_ID, redPacketId),
                new Relay<String>(callback) {});
    }

    public static void postBindWechat(String code, int redPacketId, InnerCallback<String> callback) {
        post(Endpoint.REDPACKET_BIND_WXCHAT, true, params(RequestKeys.WEIXIN, code, RequestKeys.REDPACKET_ID, redPacketId),
                new Relay<String>(callback) {});
    }

    public static void getWalletRecords(String roleId, int redPacketId, InnerCallback<List<WalletRecordEntity>> callback) {
        post(Endpoint.REDPACKET_WALLET_RECORD, false, params(RequestKeys.ACTORID, roleId, RequestKeys.REDPACKET_ID, redPacketId),
                new Relay<List<WalletRecordEntity>>(callback) {});
    }

    public static void requestWithdrawalRecords(String roleId, int redPacketId, InnerCallback<List<WithdrawalRecordEntity>> callback) {
        post(Endpoint.REDPACKET_WITHDRAW_RECORD, false, params(RequestKeys.ACTORID, roleId, RequestKeys.REDPACKET_ID, redPacketId),
                new Relay<List<WithdrawalRecordEntity>>(callback) {});
    }

    // ---------------- 支付、卡券、上传 ----------------

    /**
     * payType(bankcode): 1 微信, 2 支付宝; 响应直接是OrderEntity
     */
    public static void createOrder(int payType, int serverId, String roleId, String userId, String money, String orderItem,
                                   String orderNo, String orderSign, String developerPayload, String notifyUrl,
                                   ResponseCallback<OrderEntity> callback) {
        // Orders skip params() and RequestCallback: no common fields, no sign, and the body is
        // parsed straight to OrderEntity.
        execute(Constants.REQUEST_METHOD_POST_JSON, ApiRouter.buildUrl(Endpoint.ORDER), orderParams(payType, serverId, roleId,
                userId, money, orderItem, orderNo, orderSign, developerPayload, notifyUrl), headers(), OrderEntity.class, callback);
    }

    public static void createCouponOrder(int payType, int serverId, String roleId, String userId, String money, String orderItem,
                                         String orderNo, String orderSign, String developerPayload, String notifyUrl,
                                         long couponId, int deductionAmount, ResponseCallback<OrderEntity> callback) {
        // Same unsigned order fields, plus the coupon id and deduction amount.
        Map<String, Object> params = orderParams(payType, serverId, roleId, userId, money, orderItem, orderNo, orderSign,
                developerPayload, notifyUrl);
        params.put(RequestKeys.COUPON_ID, couponId);
        params.put(RequestKeys.DEDUCTION_AMOUNT, deductionAmount);
        execute(Constants.REQUEST_METHOD_POST_JSON, ApiRouter.buildUrl(Endpoint.ORDER), params, headers(), OrderEntity.class, callback);
    }

    /**
     * payType(bankcode): "1" 支付宝, "2" 微信
     */
    public static void queryCoupons(long userId, long roleId, int amountFen, String payType,
                                    InnerCallback<List<CouponListEntity>> callback) {
        // Signed with the coupon key instead of the app key, and without the common parameters.
        Map<String, Object> params = sign(pairs(RequestKeys.USER_ID_, userId, RequestKeys.ACTORID, roleId,
                RequestKeys.AMOUNT, amountFen, RequestKeys.BANKCODE, payType), Q1MetaUtils.couponKey());
        post(Endpoint.COUPONLIST, false, params, new Relay<List<CouponListEntity>>(callback) {});
    }

    /**
     * 兑换码领取卡券, 响应为 {code, message}
     */
    public static void getCouponCode(String userName, String code, ResponseCallback<Object> callback) {
        // Also signed with the coupon key, and parsed as a plain Response without RequestCallback.
        Map<String, Object> params = sign(pairs(RequestKeys.MACCOUNT, userName, RequestKeys.CODE, code), Q1MetaUtils.couponKey());
        execute(Constants.REQUEST_METHOD_POST_JSON, ApiRouter.buildUrl(Endpoint.GET_COUPON_CODE), params, headers(),
                Response.class, callback);
    }

    public static void uploadImage(String gameId, String channelId, String worldId, String actorId, String actorName,
                                   String imagePath, InnerCallback<UploadEntity> callback) {
        String url = ApiRouter.buildUrl(Endpoint.UPLOAD_IMAGE);
        // The file goes in as a File object, with unsigned parameters.
        Map<String, Object> params = pairs("file", new File(imagePath), RequestKeys.GAME_ID, gameId, "channelid", channelId,
                RequestKeys.WORLD_ID, worldId, RequestKeys.ACTOR_ID, actorId, "actorname", actorName);
        // Both method arguments are the upload constant, so a resend after a session refresh gets
        // that constant as its method name.
        request(Constants.REQUEST_METHOD_UPLOAD, Constants.REQUEST_METHOD_UPLOAD, url, true, params,
                new Relay<UploadEntity>(callback) {});
    }

    /**
     * 微信开放平台用授权code换取access_token与openid
     */
    public static void getWxUserInfo(String appId, String secret, String code, ResponseCallback<ThirdEntity> callback) {
        // No Authorization header and no sign: the weixin API receives only these four values.
        execute(Constants.REQUEST_METHOD_GET, WX_ACCESS_TOKEN_URL, pairs("appid", appId, "secret", secret, "code", code,
                "grant_type", "authorization_code"), new HashMap<String, Object>(), ThirdEntity.class, callback);
    }

    // ---------------- 传输 ----------------

    public static <T> void postJsonWithHeaders(String url, boolean showLoading, Map<String, Object> params, InnerCallback<T> callback) {
        // The name string is what RequestCallback uses to resend, so it must stay in step with the
        // HTTP method constant.
        request(Constants.REQUEST_METHOD_POST_JSON, "post", url, showLoading, params, callback);
    }

    public static <T> void getJsonWithHeaders(String url, boolean showLoading, Map<String, Object> params, InnerCallback<T> callback) {
        request(Constants.REQUEST_METHOD_GET, "get", url, showLoading, params, callback);
    }

    public static <T> void patchJson(String url, boolean showLoading, Map<String, Object> params, InnerCallback<T> callback) {
        request(Constants.REQUEST_METHOD_PATCH_JSON, "patch", url, showLoading, params, callback);
    }

    /**
     * Every Endpoint call goes through RequestCallback and the common signed parameters built by
     * the callers.
     */
    private static <T> void post(Endpoint endpoint, boolean showLoading, Map<String, Object> params, InnerCallback<T> callback) {
        postJsonWithHeaders(ApiRouter.buildUrl(endpoint), showLoading, params, callback);
    }

    private static <T> void get(Endpoint endpoint, boolean showLoading, Map<String, Object> params, InnerCallback<T> callback) {
        getJsonWithHeaders(ApiRouter.buildUrl(endpoint), showLoading, params, callback);
    }

    /**
     * method是RequestCallback刷新会话后重发时用的名字("post"/"get"/"patch")
     */
    private static <T> void request(String httpMethod, String method, String url, boolean showLoading,
                                    Map<String, Object> params, InnerCallback<T> callback) {
        // RequestCallback keeps url, method and params so it can resend after refreshing the
        // session.
        RequestCallback<T> requestCallback = new RequestCallback.RequestCallbackBuilder<T>()
                .setUrl(url)
                .setMethod(method)
                .setParams(params)
                .setShowLoading(showLoading)
                .setCallback(callback)
                .build();
        // headers() runs now, on the calling thread, so the token current at call time is sent.
        execute(httpMethod, url, params, headers(), Response.class, requestCallback);
    }

    /**
     * onStart在主线程, 请求在子线程; 响应体按type解析后在主线程回调。
     * 连接失败/超时回调-10, 非200回调http状态码, 异常信息为响应体。
     */
    private static void execute(final String httpMethod, final String url, final Map<String, Object> params,
                                final Map<String, Object> headers, final Type type, final ResponseCallback callback) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread before the worker starts, so any loading view is up
                // before a result can arrive.
                callback.onStart();
                EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        HttpResponse response = Constants.REQUEST_METHOD_UPLOAD.equals(httpMethod)
                                ? HttpHelper.getInstance().getHttpClient().upload(url, params, headers)
                                : HttpHelper.getInstance().request(url, params, headers, httpMethod);
                        Q1LogUtils.d("request " + url + " code:" + response.getCode() + " body:" + response.getBody());
                        deliver(response, type, callback);
                    }
                });
            }
        });
    }

    private static void deliver(HttpResponse response, Type type, final ResponseCallback callback) {
        Object data = null;
        Throwable error = null;
        // Order of checks: transport error, then status 200 with a parsable body, then any other
        // status.
        int code = response.getCode();
        if (response.getError() != null) {
            // A transport error replaces whatever status code came back with -10.
            code = CODE_NETWORK;
            error = new IOException(response.getError().toString(), response.getError());
        } else if (code == 200) {
            try {
                data = DefaultHttpParser.getInstance().parse(response.getBody(), type);
                // A 200 whose body parses to null counts as an inner error, not a success.
                if (data == null) {
                    throw new IOException("empty response body");
                }
            } catch (Exception e) {
                code = Constants.CODE_INNER_ERROR;
                error = e;
            }
        } else {
            // Any other status keeps the HTTP code, and the response body becomes the error
            // message.
            error = new IOException(response.getBody());
        }
        final Object result = data;
        final Throwable failure = error;
        final int failureCode = code;
        // Always posted, since deliver runs on a worker thread.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // finished first: a request the result starts shows its own loading, which this must not hide
                callback.onFinish();
                // Exactly one of onSuccess or onFailure follows onFinish.
                if (failure == null) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailure(failureCode, failure);
                }
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        // Runs inline on the main thread, so onStart happens before execute returns; other threads
        // queue it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    private static Map<String, Object> headers() {
        Map<String, Object> headers = new HashMap<>();
        // An empty token leaves the header out entirely rather than sending it blank.
        if (!TextUtils.isEmpty(sToken)) {
            headers.put(RequestKeys.AUTHORIZATION, sToken);
        }
        return headers;
    }

    // ---------------- 参数 ----------------

    private static Map<String, Object> pairs(Object... keyValues) {
        // Values must come as key, value pairs: an odd count throws
        // ArrayIndexOutOfBoundsException, a non-String key throws ClassCastException, and a
        // repeated key keeps its last value.
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put((String) keyValues[i], keyValues[i + 1]);
        }
        return params;
    }

    /**
     * 公共参数 + 接口参数, 以应用key签名
     */
    private static Map<String, Object> params(Object... keyValues) {
        // Common fields are put after the caller's pairs, so they overwrite a caller key of the
        // same name.
        Map<String, Object> params = pairs(keyValues);
        params.put(RequestKeys.APP_ID, Q1MetaUtils.appId());
        params.put(RequestKeys.PID, Q1MetaUtils.pid());
        params.put(RequestKeys.UUID, Q1Utils.uuid());
        params.put(RequestKeys.CLIENTTYPE, CLIENT_TYPE);
        params.put(RequestKeys.VERSION, Q1Utils.getVersion());
        // Must come last: the signature covers every field added above.
        return sign(params, Q1MetaUtils.appKey());
    }

    /**
     * 加时间戳, sign = md5(按key排序的 k=v&k=v 串 + key)
     */
    private static Map<String, Object> sign(Map<String, Object> params, String key) {
        // Seconds, not milliseconds. Added before hashing so it is signed too, and it replaces any
        // timestamp already present.
        params.put(RequestKeys.TIMESTAMP, System.currentTimeMillis() / 1000);
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts keys so the string does not depend on HashMap order: {b=2, a=1} becomes
        // a=1&b=2, then the key.
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            // A null value is appended as the text null.
            Object value = entry.getValue() instanceof Object[] ? Arrays.toString((Object[]) entry.getValue()) : entry.getValue();
            sb.append(sb.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(value);
        }
        // The key is appended with no separator, and SIGN is added only after hashing, so it is
        // never part of its own input.
        params.put(RequestKeys.SIGN, DigestUtils.getMD5(sb.append(key).toString()));
        return params;
    }

    private static Map<String, Object> orderParams(int payType, int serverId, String roleId, String userId, String money,
                                                   String orderItem, String orderNo, String orderSign,
                                                   String developerPayload, String notifyUrl) {
        // payType is sent as the bank code, and the game id is the app id.
        return pairs(RequestKeys.USER_ID, userId, RequestKeys.GAMEID, Q1MetaUtils.appId(), RequestKeys.SERVERID, serverId,
                RequestKeys.ACTORID, roleId, RequestKeys.PAYNUM, money, RequestKeys.ORDERITEM, orderItem,
                RequestKeys.ORDERNO, orderNo, RequestKeys.ORDERSIFN, orderSign, RequestKeys.DeveloperPayload, developerPayload,
                RequestKeys.NOTIFYURL, notifyUrl, RequestKeys.BANKCODE, payType);
    }

    /**
     * 带类型参数的转发回调, 以匿名子类创建(new Relay<X>(cb) {}), 让JsonParser读到X
     */
    private static class Relay<T> implements InnerCallback<T> {
        /**
         * Raw type: the type argument exists only for JsonParser to read, and the wrapped callback
         * gets data and msg unchanged.
         */
        private final InnerCallback callback;

        Relay(InnerCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(T data, String msg) {
            callback.onSuccess(data, msg);
        }

        @Override
        public void onFailure(int code, String msg) {
            callback.onFailure(code, msg);
        }
    }
}
