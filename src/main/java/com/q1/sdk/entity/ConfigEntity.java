/*
 * Holds one set of client configuration switches, links and texts as a serializable bean whose
 * fields start at fixed defaults. Callers fill it through setters, or by writing its public fields
 * directly, and read it back through getters. Getters and setters store and return values exactly
 * as given, with no checks or conversions. Most switches are int codes rather than booleans, so
 * each reader decides what the numbers mean. The only behaviour beyond field access is toString,
 * which renders most fields into one line for logging.
 */
package com.q1.sdk.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Instances are plain mutable holders with no synchronization, so one thread should finish filling
 * an instance before others read it. Because the class is Serializable, every value it holds must
 * itself be serializable for ObjectOutputStream.writeObject to succeed.
 */
public class ConfigEntity implements Serializable {
    /**
     * This fixed number ties serialized streams to the class. Changing it makes streams written
     * under the old number fail to read with InvalidClassException. Adding or removing fields
     * while keeping the same number leaves older streams readable.
     */
    private static final long serialVersionUID = 6709023610341020272L;
    /**
     * Starts null; within this class only setId assigns it.
     */
    private String id;
    /**
     * Initializer values such as this one apply only when an instance is built with new. On
     * deserialization, field initializers of a Serializable class do not run. A field missing from
     * an older stream is left at the Java default (null, 0 or false), not the value written here.
     */
    private String name = "移动端方案"; // 方案名称
    /**
     * A primitive boolean, unlike most flags here. Its getter is isIsDefault, which under
     * JavaBeans naming describes a property called isDefault.
     */
    private boolean isDefault = true;           // 是否是默认配置
    /**
     * The int codes down to isChildPrivacyPolicy default to 1, 2, 3 or 5. The class never
     * validates them, so any int a caller sets, including 0 or a negative, is stored and returned
     * unchanged.
     */
    private int isPrivacyPolicy = 1;     // 是否弹隐私
    private int realName = 2;             // 是否强制实名
    private int visitorPay = 1;            // 游客支付
    private int payAuthenticate = 1;        // 支付认证
    private int logoDisplay = 2;          //logo 显示方式
    private int isCustomerRegister = 1;   //是否强制注册
    private int cusRegisterBindMoblie = 2;    //注册绑定手机号
    private int mobileRegister = 2;       // 手机注册
    /**
     * Example of the deserialization rule: if a stream lacks this field, getLoginMainPage returns
     * 0 rather than the default 5.
     */
    private int loginMainPage = 5;        // 登录逻辑首页
    private int isVisitorLogin = 1;       // 游客模式登录
    private int isVisitorRegisterUpdate = 1; // 游客模式注册
    private int payPage = 3;              // 支付页面
    private int recommendPay = 2;         // 是否可以推荐支付
    private int isRationalPay = 1;        // 是否屏蔽官方理性支付
    private int isCheckUpdate = 1;        // 是否强制更新，如果是1 则不能关闭当前更新弹窗
    private int isChildPrivacyPolicy = 1; // 是否弹儿童隐私协议
    /**
     * The strings in this block start null, except userCenter and company, which carry non-null
     * defaults. Readers therefore need to handle null for the paths, time and links.
     */
    private String relativePath;                // 相对路径
    private String imagesPath;                  // 图片路径
    /**
     * Kept as a String, not a parsed time; the class does no parsing or formatting.
     */
    private String updateTime;                  // 更新时间
    /**
     * Typed Object, so any value fits. Serializing the entity fails with NotSerializableException
     * if the value held here is not serializable. toString prints it through the value's own
     * toString, or as null.
     */
    private Object operator;                    // 操作人
    /**
     * A primitive boolean that defaults to false. It is read through isIsBind and written through
     * setIsBind.
     */
    private boolean isBind;                     // 是否绑定
    /**
     * Each instance starts with its own empty list, so getLoginLogic is non-null until a caller
     * passes null to setLoginLogic. The setter keeps the caller's list reference and the getter
     * returns the stored one, so edits made through either side change this entity.
     */
    private List<Integer> loginLogic = new ArrayList<>(); //登录逻辑
    private String childPolicyprotocalUrl;      // 儿童隐私协议链接
    private String privacyPolicyprotocalUrl;    // 隐私链接
    /**
     * Has a getter and setter, but toString leaves it out.
     */
    private String privacyPolicyprotocalDigest;
    private String personInfoListShare;
    private String personInfoList;  // 个人信息清单
    private String protocalUrl;   // 用户协议
    /**
     * Declared long, while every other numeric instance field is int, so values above 2147483647
     * fit here; a new instance holds 0.
     */
    private long protocolVersion = 0L; // 协议版本
    /**
     * No initializer, so it starts at 0, as do couponFlag and customerRegisterEntrance.
     */
    private int policyAgreementStatus;          // 协议逻辑,手机格式隐私
    private int mobileBindPopUp = 0;    // 手机绑定弹窗
    private int realNameFailPrompt = 0;   // 实名失败时的弹窗提示, 默认关闭
    private int couponFlag; // 代金券模块的流程和接口接入
    /**
     * Non-null default that setUserCenter replaces wholesale; a null passed to the setter is
     * stored as given.
     */
    private String userCenter = "https://support.example/index.html";   // 问题反馈
    private String company = "示例";   // 发行商名称
    /**
     * Held as an int code with default 0; nothing in this class maps it to a boolean.
     */
    private int isUserCenterFeature = 0;  // true 是否支持用户中心, false是否支持个人/个性化信息收集清单
    /**
     * Hex 0x3ff equals 1023 (binary 1111111111). setUserCenterEntrance replaces the whole int in
     * one step.
     */
    private int userCenterEntrance = 0x3ff;    //  用户中心入口
    /**
     * 0x01 is simply 1, as is the default of fillRandomPassword below.
     */
    private int sdkLogLevel = 0x01;
    private int customerRegisterEntrance;
    private int fillRandomPassword = 0x01;  //填充随机密码，默认填充
    private String customerServiceContact;  // 拨打电话客服
    private int antiFraudPropaganda = 0;    // 反诈骗宣传
    private int preventionAddiction = 0;        // 防沉迷相关
    /**
     * From here most fields are public, so other code can assign them without calling the setters.
     * The setters do a plain assignment, so both paths end in the same state.
     */
    public String changePwdPath;
    public String realNamePath;
    public String customerServicePath;
    public String securityMobilePath;
    public String findPwdPath;
    public String deviceManagerPath;
    public String destroyAccountPath;
    /**
     * Starts as an empty string, as do payReport, extKeys, the two simulator version strings and
     * ruleOutAndroidIds, while the path fields above start null. A reader that tests only for null
     * will treat these empty defaults as set.
     */
    public String domain = "";
    public String rewardSchemes;
    public int independentEntrance = 0;
    public int loginSecondPage = 1;
    public int ageAppropriate = 0;
    public int ageAppropriatePosition = 3;
    public String ageAppropriateUrl;
    public String realNameContent;
    /**
     * A plain int with default 0, and left out of toString output.
     */
    public int hostType; // int现在使用方案enums数字校验
    public String payReport = "";
    public String extKeys = "";
    /**
     * Defaults to 1, as do simulatorRegister and simulatorLogin below.
     */
    public int loginPageCanBeClose = 1;
    public String privacyPolicyprotocalText;
    public int simulatorRegister = 1;
    public int simulatorLogin = 1;
    public String simulatorLoginVersion = "";
    public String simulatorRegisterVersion = "";
    /**
     * Both third-party lists start empty per instance, are replaced whole by their setters and do
     * not appear in toString.
     */
    private List<Integer> loginMainPageThirdParty = new ArrayList<>();
    private List<Integer> loginSecondPageThirdParty = new ArrayList<>();
    public int payMode = 0; //1优先审核环境提交,2强制审核环境提交 0不进行操作
    public int isRecommendPay = 0; //1开启推荐支付，0关闭推荐支付
    /**
     * Kept as one string with default empty; any splitting or parsing is left to its readers.
     */
    public String ruleOutAndroidIds = "";
    public int loginQuickSwitchOpen = 0; //1关闭,2开启
    public int vipIsOpen = 0;
    /**
     * Defaults to 1, while vipIsOpen above defaults to 0; toString omits both.
     */
    public int internalTest = 1;
    /**
     * These three float-button fields have no initializer, so the flag starts at 0 and the scheme
     * id and URL start null; none of them appear in toString.
     */
    public int floatBtnFlag;//悬浮球标识
    public String floatBtnSchemeId;//悬浮球schemeId
    public String floatBtnH5Url;//悬浮球跳转h5地址

    /**
     * Getters from here return the stored value or reference as is, with no copy, fallback default
     * or null check.
     */
    public int getAgeAppropriate() {
        return ageAppropriate;
    }

    public int getAgeAppropriatePosition() {
        return ageAppropriatePosition;
    }

    public String getAgeAppropriateUrl() {
        return ageAppropriateUrl;
    }

    public int getAntiFraudPropaganda() {
        return antiFraudPropaganda;
    }

    public String getChangePwdPath() {
        return changePwdPath;
    }

    public String getChildPolicyprotocalUrl() {
        return childPolicyprotocalUrl;
    }

    public String getCompany() {
        return company;
    }

    public int getCouponFlag() {
        return couponFlag;
    }

    public int getCusRegisterBindMoblie() {
        return cusRegisterBindMoblie;
    }

    public int getCustomerRegisterEntrance() {
        return customerRegisterEntrance;
    }

    public String getCustomerServiceContact() {
        return customerServiceContact;
    }

    public String getCustomerServicePath() {
        return customerServicePath;
    }

    public String getDestroyAccountPath() {
        return destroyAccountPath;
    }

    public String getDeviceManagerPath() {
        return deviceManagerPath;
    }

    public String getDomain() {
        return domain;
    }

    public String getExtKeys() {
        return extKeys;
    }

    public int getFillRandomPassword() {
        return fillRandomPassword;
    }

    public String getFindPwdPath() {
        return findPwdPath;
    }

    public int getFloatBtnFlag() {
        return floatBtnFlag;
    }

    public String getFloatBtnH5Url() {
        return floatBtnH5Url;
    }

    public String getFloatBtnSchemeId() {
        return floatBtnSchemeId;
    }

    /**
     * Returns whatever int was stored, 0 for a new instance, with no check against any set of
     * allowed codes.
     */
    public int getHostType() {
        return hostType;
    }

    public String getId() {
        return id;
    }

    public String getImagesPath() {
        return imagesPath;
    }

    public int getIndependentEntrance() {
        return independentEntrance;
    }

    public int getInternalTest() {
        return internalTest;
    }

    public int getIsCheckUpdate() {
        return isCheckUpdate;
    }

    public int getIsChildPrivacyPolicy() {
        return isChildPrivacyPolicy;
    }

    public int getIsCustomerRegister() {
        return isCustomerRegister;
    }

    public int getIsPrivacyPolicy() {
        return isPrivacyPolicy;
    }

    public int getIsRationalPay() {
        return isRationalPay;
    }

    public int getIsRecommendPay() {
        return isRecommendPay;
    }

    public int getIsUserCenterFeature() {
        return isUserCenterFeature;
    }

    public int getIsVisitorLogin() {
        return isVisitorLogin;
    }

    public int getIsVisitorRegisterUpdate() {
        return isVisitorRegisterUpdate;
    }

    /**
     * Returns the live list, not a copy. For example, calling getLoginLogic().add(3) on a new
     * instance makes toString show loginLogic=[3].
     */
    public List<Integer> getLoginLogic() {
        return loginLogic;
    }

    public int getLoginMainPage() {
        return loginMainPage;
    }

    /**
     * Also the live list. Changes made through it are not visible in toString, which omits this
     * field.
     */
    public List<Integer> getLoginMainPageThirdParty() {
        return loginMainPageThirdParty;
    }

    public int getLoginPageCanBeClose() {
        return loginPageCanBeClose;
    }

    public int getLoginQuickSwitchOpen() {
        return loginQuickSwitchOpen;
    }

    public int getLoginSecondPage() {
        return loginSecondPage;
    }

    public List<Integer> getLoginSecondPageThirdParty() {
        return loginSecondPageThirdParty;
    }

    public int getLogoDisplay() {
        return logoDisplay;
    }

    public int getMobileBindPopUp() {
        return mobileBindPopUp;
    }

    public int getMobileRegister() {
        return mobileRegister;
    }

    public String getName() {
        return name;
    }

    /**
     * Declared as Object, so callers must cast to whatever type they stored through setOperator.
     */
    public Object getOperator() {
        return operator;
    }

    public int getPayAuthenticate() {
        return payAuthenticate;
    }

    public int getPayMode() {
        return payMode;
    }

    public int getPayPage() {
        return payPage;
    }

    public String getPayReport() {
        return payReport;
    }

    public String getPersonInfoList() {
        return personInfoList;
    }

    public String getPersonInfoListShare() {
        return personInfoListShare;
    }

    public int getPolicyAgreementStatus() {
        return policyAgreementStatus;
    }

    public int getPreventionAddiction() {
        return preventionAddiction;
    }

    public String getPrivacyPolicyprotocalDigest() {
        return privacyPolicyprotocalDigest;
    }

    public String getPrivacyPolicyprotocalText() {
        return privacyPolicyprotocalText;
    }

    public String getPrivacyPolicyprotocalUrl() {
        return privacyPolicyprotocalUrl;
    }

    public String getProtocalUrl() {
        return protocalUrl;
    }

    /**
     * Returns 0 for a new instance, and for a deserialized one whose stream lacked the field.
     */
    public long getProtocolVersion() {
        return protocolVersion;
    }

    public int getRealName() {
        return realName;
    }

    public String getRealNameContent() {
        return realNameContent;
    }

    public int getRealNameFailPrompt() {
        return realNameFailPrompt;
    }

    public String getRealNamePath() {
        return realNamePath;
    }

    public int getRecommendPay() {
        return recommendPay;
    }

    public String getRelativePath() {
        return relativePath;
    }

    public String getRewardSchemes() {
        return rewardSchemes;
    }

    public String getRuleOutAndroidIds() {
        return ruleOutAndroidIds;
    }

    public int getSdkLogLevel() {
        return sdkLogLevel;
    }

    public String getSecurityMobilePath() {
        return securityMobilePath;
    }

    public int getSimulatorLogin() {
        return simulatorLogin;
    }

    public String getSimulatorLoginVersion() {
        return simulatorLoginVersion;
    }

    public int getSimulatorRegister() {
        return simulatorRegister;
    }

    public String getSimulatorRegisterVersion() {
        return simulatorRegisterVersion;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUserCenter() {
        return userCenter;
    }

    /**
     * Returns 1023 for a new instance built with new.
     */
    public int getUserCenterEntrance() {
        return userCenterEntrance;
    }

    public int getVipIsOpen() {
        return vipIsOpen;
    }

    public int getVisitorPay() {
        return visitorPay;
    }

    /**
     * The double "is" follows the field name. JavaBeans decapitalization turns this method name
     * into the property name isBind, matching setIsBind.
     */
    public boolean isIsBind() {
        return isBind;
    }

    /**
     * Returns true for a new instance until setIsDefault(false) is called.
     */
    public boolean isIsDefault() {
        return isDefault;
    }

    /**
     * Setters from here assign without validation or copying. A value outside any expected code
     * range, or a null string, is stored exactly as passed.
     */
    public void setAgeAppropriate(int ageAppropriate) {
        this.ageAppropriate = ageAppropriate;
    }

    public void setAgeAppropriatePosition(int ageAppropriatePosition) {
        this.ageAppropriatePosition = ageAppropriatePosition;
    }

    public void setAgeAppropriateUrl(String ageAppropriateUrl) {
        this.ageAppropriateUrl = ageAppropriateUrl;
    }

    public void setAntiFraudPropaganda(int antiFraudPropaganda) {
        this.antiFraudPropaganda = antiFraudPropaganda;
    }

    public void setChangePwdPath(String changePwdPath) {
        this.changePwdPath = changePwdPath;
    }

    public void setChildPolicyprotocalUrl(String childPolicyprotocalUrl) {
        this.childPolicyprotocalUrl = childPolicyprotocalUrl;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCouponFlag(int couponFlag) {
        this.couponFlag = couponFlag;
    }

    public void setCusRegisterBindMoblie(int cusRegisterBindMoblie) {
        this.cusRegisterBindMoblie = cusRegisterBindMoblie;
    }

    public void setCustomerRegisterEntrance(int customerRegisterEntrance) {
        this.customerRegisterEntrance = customerRegisterEntrance;
    }

    public void setCustomerServiceContact(String customerServiceContact) {
        this.customerServiceContact = customerServiceContact;
    }

    public void setCustomerServicePath(String customerServicePath) {
        this.customerServicePath = customerServicePath;
    }

    public void setDestroyAccountPath(String destroyAccountPath) {
        this.destroyAccountPath = destroyAccountPath;
    }

    public void setDeviceManagerPath(String deviceManagerPath) {
        this.deviceManagerPath = deviceManagerPath;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setExtKeys(String extKeys) {
        this.extKeys = extKeys;
    }

    public void setFillRandomPassword(int fillRandomPassword) {
        this.fillRandomPassword = fillRandomPassword;
    }

    public void setFindPwdPath(String findPwdPath) {
        this.findPwdPath = findPwdPath;
    }

    public void setFloatBtnFlag(int floatBtnFlag) {
        this.floatBtnFlag = floatBtnFlag;
    }

    public void setFloatBtnH5Url(String floatBtnH5Url) {
        this.floatBtnH5Url = floatBtnH5Url;
    }

    public void setFloatBtnSchemeId(String floatBtnSchemeId) {
        this.floatBtnSchemeId = floatBtnSchemeId;
    }

    public void setHostType(int hostType) {
        this.hostType = hostType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImagesPath(String imagesPath) {
        this.imagesPath = imagesPath;
    }

    public void setIndependentEntrance(int independentEntrance) {
        this.independentEntrance = independentEntrance;
    }

    public void setInternalTest(int internalTest) {
        this.internalTest = internalTest;
    }

    /**
     * Pairs with isIsBind, so both accessors share the property name isBind.
     */
    public void setIsBind(boolean isBind) {
        this.isBind = isBind;
    }

    public void setIsCheckUpdate(int isCheckUpdate) {
        this.isCheckUpdate = isCheckUpdate;
    }

    public void setIsChildPrivacyPolicy(int isChildPrivacyPolicy) {
        this.isChildPrivacyPolicy = isChildPrivacyPolicy;
    }

    public void setIsCustomerRegister(int isCustomerRegister) {
        this.isCustomerRegister = isCustomerRegister;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public void setIsPrivacyPolicy(int isPrivacyPolicy) {
        this.isPrivacyPolicy = isPrivacyPolicy;
    }

    public void setIsRationalPay(int isRationalPay) {
        this.isRationalPay = isRationalPay;
    }

    public void setIsRecommendPay(int isRecommendPay) {
        this.isRecommendPay = isRecommendPay;
    }

    public void setIsUserCenterFeature(int isUserCenterFeature) {
        this.isUserCenterFeature = isUserCenterFeature;
    }

    public void setIsVisitorLogin(int isVisitorLogin) {
        this.isVisitorLogin = isVisitorLogin;
    }

    public void setIsVisitorRegisterUpdate(int isVisitorRegisterUpdate) {
        this.isVisitorRegisterUpdate = isVisitorRegisterUpdate;
    }

    /**
     * Stores the caller's list itself. Passing null makes getLoginLogic return null and toString
     * print loginLogic=null.
     */
    public void setLoginLogic(List<Integer> loginLogic) {
        this.loginLogic = loginLogic;
    }

    public void setLoginMainPage(int loginMainPage) {
        this.loginMainPage = loginMainPage;
    }

    /**
     * Stores the reference as passed. Later edits to that list by the caller show through
     * getLoginMainPageThirdParty.
     */
    public void setLoginMainPageThirdParty(List<Integer> loginMainPageThirdParty) {
        this.loginMainPageThirdParty = loginMainPageThirdParty;
    }

    public void setLoginPageCanBeClose(int loginPageCanBeClose) {
        this.loginPageCanBeClose = loginPageCanBeClose;
    }

    public void setLoginQuickSwitchOpen(int loginQuickSwitchOpen) {
        this.loginQuickSwitchOpen = loginQuickSwitchOpen;
    }

    public void setLoginSecondPage(int loginSecondPage) {
        this.loginSecondPage = loginSecondPage;
    }

    /**
     * Same reference rule as the main-page list; a null argument is kept as null.
     */
    public void setLoginSecondPageThirdParty(List<Integer> loginSecondPageThirdParty) {
        this.loginSecondPageThirdParty = loginSecondPageThirdParty;
    }

    public void setLogoDisplay(int logoDisplay) {
        this.logoDisplay = logoDisplay;
    }

    public void setMobileBindPopUp(int mobileBindPopUp) {
        this.mobileBindPopUp = mobileBindPopUp;
    }

    public void setMobileRegister(int mobileRegister) {
        this.mobileRegister = mobileRegister;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOperator(Object operator) {
        this.operator = operator;
    }

    public void setPayAuthenticate(int payAuthenticate) {
        this.payAuthenticate = payAuthenticate;
    }

    public void setPayMode(int payMode) {
        this.payMode = payMode;
    }

    public void setPayPage(int payPage) {
        this.payPage = payPage;
    }

    public void setPayReport(String payReport) {
        this.payReport = payReport;
    }

    public void setPersonInfoList(String personInfoList) {
        this.personInfoList = personInfoList;
    }

    public void setPersonInfoListShare(String personInfoListShare) {
        this.personInfoListShare = personInfoListShare;
    }

    public void setPolicyAgreementStatus(int policyAgreementStatus) {
        this.policyAgreementStatus = policyAgreementStatus;
    }

    public void setPreventionAddiction(int preventionAddiction) {
        this.preventionAddiction = preventionAddiction;
    }

    public void setPrivacyPolicyprotocalDigest(String privacyPolicyprotocalDigest) {
        this.privacyPolicyprotocalDigest = privacyPolicyprotocalDigest;
    }

    public void setPrivacyPolicyprotocalText(String privacyPolicyprotocalText) {
        this.privacyPolicyprotocalText = privacyPolicyprotocalText;
    }

    public void setPrivacyPolicyprotocalUrl(String privacyPolicyprotocalUrl) {
        this.privacyPolicyprotocalUrl = privacyPolicyprotocalUrl;
    }

    public void setProtocalUrl(String protocalUrl) {
        this.protocalUrl = protocalUrl;
    }

    /**
     * Takes a long to match the field, so no int narrowing happens here.
     */
    public void setProtocolVersion(long protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public void setRealName(int realName) {
        this.realName = realName;
    }

    public void setRealNameContent(String realNameContent) {
        this.realNameContent = realNameContent;
    }

    public void setRealNameFailPrompt(int realNameFailPrompt) {
        this.realNameFailPrompt = realNameFailPrompt;
    }

    public void setRealNamePath(String realNamePath) {
        this.realNamePath = realNamePath;
    }

    public void setRecommendPay(int recommendPay) {
        this.recommendPay = recommendPay;
    }

    public void setRelativePath(String relativePath) {
        this.relativePath = relativePath;
    }

    public void setRewardSchemes(String rewardSchemes) {
        this.rewardSchemes = rewardSchemes;
    }

    public void setRuleOutAndroidIds(String ruleOutAndroidIds) {
        this.ruleOutAndroidIds = ruleOutAndroidIds;
    }

    public void setSdkLogLevel(int sdkLogLevel) {
        this.sdkLogLevel = sdkLogLevel;
    }

    public void setSecurityMobilePath(String securityMobilePath) {
        this.securityMobilePath = securityMobilePath;
    }

    public void setSimulatorLogin(int simulatorLogin) {
        this.simulatorLogin = simulatorLogin;
    }

    public void setSimulatorLoginVersion(String simulatorLoginVersion) {
        this.simulatorLoginVersion = simulatorLoginVersion;
    }

    public void setSimulatorRegister(int simulatorRegister) {
        this.simulatorRegister = simulatorRegister;
    }

    public void setSimulatorRegisterVersion(String simulatorRegisterVersion) {
        this.simulatorRegisterVersion = simulatorRegisterVersion;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserCenter(String userCenter) {
        this.userCenter = userCenter;
    }

    /**
     * Replaces the whole int; for example, passing 0 clears the default 1023 entirely.
     */
    public void setUserCenterEntrance(int userCenterEntrance) {
        this.userCenterEntrance = userCenterEntrance;
    }

    public void setVipIsOpen(int vipIsOpen) {
        this.vipIsOpen = vipIsOpen;
    }

    public void setVisitorPay(int visitorPay) {
        this.visitorPay = visitorPay;
    }

    /**
     * Builds the text by string concatenation. Null strings appear as 'null' inside quotes, so an
     * unset id prints id='null', exactly like an id whose text is null. Lists print in the usual
     * bracket form, such as loginLogic=[], and operator prints through its own toString.
     */
    @Override
    public String toString() {
        // The fields shown run from id to ruleOutAndroidIds. hostType, loginQuickSwitchOpen,
        // vipIsOpen, internalTest, privacyPolicyprotocalDigest, the two third-party login lists
        // and the three float-button fields are not included, so a field added to the class
        // appears here only if it is also added to this chain.
        return "ConfigEntity{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", isDefault=" + isDefault +
                ", isPrivacyPolicy=" + isPrivacyPolicy +
                ", realName=" + realName +
                ", visitorPay=" + visitorPay +
                ", payAuthenticate=" + payAuthenticate +
                ", logoDisplay=" + logoDisplay +
                ", isCustomerRegister=" + isCustomerRegister +
                ", cusRegisterBindMoblie=" + cusRegisterBindMoblie +
                ", mobileRegister=" + mobileRegister +
                ", loginMainPage=" + loginMainPage +
                ", isVisitorLogin=" + isVisitorLogin +
                ", isVisitorRegisterUpdate=" + isVisitorRegisterUpdate +
                ", payPage=" + payPage +
                ", recommendPay=" + recommendPay +
                ", isRationalPay=" + isRationalPay +
                ", isCheckUpdate=" + isCheckUpdate +
                ", isChildPrivacyPolicy=" + isChildPrivacyPolicy +
                ", relativePath='" + relativePath + '\'' +
                ", imagesPath='" + imagesPath + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", operator=" + operator +
                ", isBind=" + isBind +
                ", loginLogic=" + loginLogic +
                ", childPolicyprotocalUrl='" + childPolicyprotocalUrl + '\'' +
                ", privacyPolicyprotocalUrl='" + privacyPolicyprotocalUrl + '\'' +
                ", protocalUrl='" + protocalUrl + '\'' +
                ", personInfoList='" + personInfoList + '\'' +
                ", personInfoListShare='" + personInfoListShare + '\'' +
                ", protocolVersion=" + protocolVersion +
                ", policyAgreementStatus=" + policyAgreementStatus +
                ", mobileBindPopUp=" + mobileBindPopUp +
                ", realNameFailPrompt=" + realNameFailPrompt +
                ", couponFlag=" + couponFlag +
                ", userCenter='" + userCenter + '\'' +
                ", company='" + company + '\'' +
                ", isUserCenterFeature=" + isUserCenterFeature +
                ", userCenterEntrance=" + userCenterEntrance +
                ", sdkLogLevel=" + sdkLogLevel +
                ", customerRegisterEntrance=" + customerRegisterEntrance +
                ", fillRandomPassword=" + fillRandomPassword +
                ", customerServiceContact='" + customerServiceContact + '\'' +
                ", antiFraudPropaganda=" + antiFraudPropaganda +
                ", preventionAddiction=" + preventionAddiction +
                ", changePwdPath='" + changePwdPath + '\'' +
                ", realNamePath='" + realNamePath + '\'' +
                ", customerServicePath='" + customerServicePath + '\'' +
                ", securityMobilePath='" + securityMobilePath + '\'' +
                ", findPwdPath='" + findPwdPath + '\'' +
                ", deviceManagerPath='" + deviceManagerPath + '\'' +
                ", destroyAccountPath='" + destroyAccountPath + '\'' +
                ", realNameContent='" + realNameContent + '\'' +
                ", domain='" + domain + '\'' +
                ", independentEntrance=" + independentEntrance +
                ", loginSecondPage=" + loginSecondPage +
                ", ageAppropriate=" + ageAppropriate +
                ", ageAppropriatePosition=" + ageAppropriatePosition +
                ", ageAppropriateUrl='" + ageAppropriateUrl + '\'' +
                ", payReport='" + payReport + '\'' +
                ", extKeys='" + extKeys + '\'' +
                ", loginPageCanBeClose=" + loginPageCanBeClose +
                ", simulatorRegister=" + simulatorRegister +
                ", simulatorLogin=" + simulatorLogin +
                ", simulatorLoginVersion='" + simulatorLoginVersion + '\'' +
                ", simulatorRegisterVersion='" + simulatorRegisterVersion + '\'' +
                ", privacyPolicyprotocalText='" + privacyPolicyprotocalText + '\'' +
                ", rewardSchemes='" + rewardSchemes + '\'' +
                ", payMode=" + payMode +
                ", isRecommendPay=" + isRecommendPay +
                ", ruleOutAndroidIds='" + ruleOutAndroidIds + '\'' +
                '}';
    }
}
