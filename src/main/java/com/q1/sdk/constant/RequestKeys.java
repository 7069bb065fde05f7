/*
 * Holds the names used for request parameters and headers, such as app id, sign, token, order and
 * payment fields, as public compile-time constants so callers build requests without retyping
 * literals. The class has no state or behavior. Several of its values share a spelling, and others
 * differ only by letter case.
 */
package com.q1.sdk.constant;

/**
 * Every field is static final with a literal value, so the compiler copies the string into each
 * class that reads it. After changing a value, recompile those callers, or they keep sending the
 * old name.
 */
public class RequestKeys {


    public static final String CLIENTTYPE = "clienttype";
    public static final String SIGN = "sign";
    public static final String APP_ID = "appid";
    public static final String JSON = "json";


    public static final String JSONCALLBACK = "jsoncallback";
    public static final String VERSION = "version";
    public static final String MOBILE = "mobile";
    public static final String PWD = "password";
    public static final String CODE = "code";
    public static final String UUID = "uuid";
    public static final String ENCRYPTFLAG = "encryptflag";
    public static final String CAPTCHATYPE = "captchatype";


    /**
     * REWARD_UPDATE_PASSWORD equals PWD, and REWARD_IDENTITY_NUMBER equals IDENTITYNUMBER, so
     * either constant of a pair gives the same parameter name. Editing one does not change the
     * other.
     */
    public static final String REWARD_UPDATE_PASSWORD = "password";
    public static final String REWARD_OLD_PASSWORD = "oldpassword";
    public static final String REWARD_IDENTITY_NUMBER = "identitynumber";

    /**
     * USERID, USER_ID_ and USER_ID hold "UserId", "userId" and "UserID". Java string comparison is
     * case-sensitive, so these are three different keys, and the caller must pick the exact
     * spelling its request uses.
     */
    public static final String USERID = "UserId";
    /**
     * PID, P_ID and PID_ likewise differ only in case ("pid", "pId", "PID"), as do GAMEID and
     * GAME_ID ("GameID", "gameId").
     */
    public static final String PID = "pid";
    public static final String P_ID = "pId";
    public static final String REALNAME = "realname";
    public static final String IDENTITYNUMBER = "identitynumber";
    public static final String CAPTCHA = "captcha";
    public static final String ISBIND = "isbind";
    public static final String ID_VERSION = "idCardLockedVersion";

        public static final String RTYPE = "rtype";

        public static final String AMOUNT = "amount";//充值金额

        public static final String PAYNUM = "PayNum";
        public static final String NOTIFYURL = "notifyurl";
        public static final String BANKCODE = "bankcode";
        public static final String BODY = "body";


        public static final String COUPON_ID = "couponID";
        public static final String DEDUCTION_AMOUNT = "deductionAmount";

    public static final String USER_ID_ = "userId";
    public static final String REDPACKET_ID = "redpacketid";
        public static final String REWARD_ID_LIST = "rewardidlist";
        public static final String ISCUSTUMER_REGISTER = "isCustumerRegister";


        public static final String AUTHORIZATION = "Authorization";

        public static final String WITHDRAW_TYPE = "withdrawtype";

    public static final String SERVERID = "serverid";
    public static final String WORLD_ID = "worldid";
        public static final String WEIXIN = "weixin";
        public static final String ALIPAY = "alipay";
    public static final String ORDERNO = "OrderNO";
        public static final String ORDERSIFN = "OrderSign";

        public static final String ORDERITEM = "OrderItem";
    public static final String ACTORID = "actorid";
    public static final String USER_ID = "UserID";
        public static final String MACCOUNT = "Account";
        public static final String TIMESTAMP = "timestamp";
        public static final String DeveloperPayload = "developerPayload";

    public static final String PID_ = "PID";


    public static final String TOKEN = "token";

    public static final String GAMEID = "GameID";

    public static final String TIME = "time";

    public static final String GAME_ID = "gameId";
    public static final String SESSION = "session";
    public static final String REFRESH = "refresh";
    public static final String IS_ENCRYPT = "isencrypt";


        public static final String ACTOR_ID = "actorid";
    public static final String REFRESHTOKEN = "refreshtoken";
    public static final String ACCESSTOKEN = "accesstoken";
    public static final String ACCOUNT = "account";


}
