package com.q1.sdk.manager.dialogs;

import android.text.TextUtils;

import com.q1.common.util.GsonUtils;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.AuthEntity;
import com.q1.sdk.entity.ConfigEntity;
import com.q1.sdk.entity.VipEntity;
import com.q1.sdk.helper.SdkRequestHelper;
import com.q1.sdk.manager.ConfigManager;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.tracking.TrackingManager;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1Utils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务端下发的SDK配置. Until load() succeeds the defaults of ConfigEntity apply.
 */
public class ConfigService implements ConfigManager {

    public static final String TAG = "ConfigService";

    // login types in ConfigEntity.loginLogic and the third-party lists
    private static final int TYPE_PHONE = 1;
    private static final int TYPE_ACCOUNT = 2;
    private static final int TYPE_ONE_KEY = 3;
    private static final int TYPE_WECHAT = 7;
    private static final int TYPE_QQ = 8;

    // bits of ConfigEntity.userCenterEntrance, one per user-centre entry
    private static final int ENTRY_TERMS = 1;
    private static final int ENTRY_SERVICE_CENTER = 1 << 1;
    private static final int ENTRY_DEVICE_MANAGER = 1 << 2;
    private static final int ENTRY_SWITCH_LOGIN = 1 << 3;
    private static final int ENTRY_PHONE_BIND = 1 << 4;
    private static final int ENTRY_REAL_NAME = 1 << 5;
    private static final int ENTRY_SETTING = 1 << 6;
    private static final int ENTRY_PASSWORD = 1 << 7;
    private static final int ENTRY_GUEST_UPGRADE = 1 << 8;
    private static final int ENTRY_FORGET_PASSWORD = 1 << 9;

    /**
     * Starts as a default ConfigEntity, so every getter works before load succeeds. A successful
     * load replaces it as a whole.
     */
    private ConfigEntity config = new ConfigEntity();

    private AuthEntity authEntity;

    private VipEntity.ResultBean vipConfig;

    private boolean debugMode;

    @Override
    public void load() {
        // Runs asynchronously. On failure only a log line is written, and the previous config
        // stays in force.
        SdkRequestHelper.getAppSetting(new InnerCallback<ConfigEntity>() {
            @Override
            public void onSuccess(ConfigEntity entity, String msg) {
                // A null entity is ignored, so the last good config is kept.
                if (entity == null) {
                    return;
                }
                config = entity;
                // The reward scheme is parsed lazily from config, so the cached parse must be
                // dropped with the old config or it would outlive it.
                authEntity = null;
                // An empty domain is not saved, so the stored domain from an earlier load stays
                // and getCurrentDomain can fall back to it.
                if (!TextUtils.isEmpty(entity.getDomain())) {
                    Q1SpUtils.saveDomain(entity.getDomain());
                }
                Q1SpUtils.saveHostType(entity.getHostType());
                TrackingManager.getInstance().trackConfigSuccess(entity.getName(), entity.getId());
                Q1LogUtils.d("get config success:" + entity.getId());
            }

            @Override
            public void onFailure(int code, String msg) {
                Q1LogUtils.d("get config failed:" + code + "," + msg);
            }
        });
    }

    /**
     * A missing list counts as the type being disabled.
     */
    private static boolean contains(List<Integer> list, int type) {
        return list != null && list.contains(type);
    }

    /**
     * Each entry is one bit. For example, userCenterEntrance 9 (binary 1001) enables ENTRY_TERMS
     * and ENTRY_SWITCH_LOGIN only.
     */
    private boolean hasEntry(int entry) {
        return (config.getUserCenterEntrance() & entry) != 0;
    }

    @Override
    public boolean isAccountLoginEnabled() {
        return contains(config.getLoginLogic(), TYPE_ACCOUNT);
    }

    @Override
    public boolean isPhoneLoginEnabled() {
        return contains(config.getLoginLogic(), TYPE_PHONE);
    }

    @Override
    public boolean isOneKeyLoginEnabled() {
        return contains(config.getLoginLogic(), TYPE_ONE_KEY);
    }

    // 1关闭,2开启
    @Override
    public boolean isQuickLoginEnabled() {
        return config.getLoginQuickSwitchOpen() == 2;
    }

    @Override
    public boolean isGuestLoginEnabled() {
        return config.getIsVisitorLogin() == 1;
    }

    @Override
    public boolean isQqLoginEnabled() {
        // QQ counts as enabled when it is listed on either the main or the second page.
        return contains(config.getLoginMainPageThirdParty(), TYPE_QQ) || contains(config.getLoginSecondPageThirdParty(), TYPE_QQ);
    }

    @Override
    public boolean isWxLoginEnabled() {
        return contains(config.getLoginMainPageThirdParty(), TYPE_WECHAT) || contains(config.getLoginSecondPageThirdParty(), TYPE_WECHAT);
    }

    // 登录逻辑首页
    @Override
    public int getDefaultLoginType() {
        return config.getLoginMainPage();
    }

    // an independent (e.g. store) edition logs in on its own terms
    @Override
    public int getLoginMode() {
        return config.getIndependentEntrance();
    }

    // without forced registration a first login may go through silently
    @Override
    public boolean isNotUiLoginEnabled() {
        return config.getIsCustomerRegister() == 2;
    }

    @Override
    public boolean needLoginSecondPhonePage() {
        return config.getLoginSecondPage() == TYPE_PHONE;
    }

    @Override
    public boolean needLoginSecondAccountPage() {
        return config.getLoginSecondPage() == TYPE_ACCOUNT;
    }

    @Override
    public boolean needLoginSecondThirdPage() {
        // Only second-page values 1 and 2 reuse the login-type constants; 4 and 5 are compared as
        // literals.
        return config.getLoginSecondPage() == 4;
    }

    @Override
    public boolean needLoginSecondOtherPage() {
        return config.getLoginSecondPage() == 5;
    }

    @Override
    public boolean hasOneKeyLoginPage() {
        return config.getLoginMainPage() == TYPE_ONE_KEY;
    }

    @Override
    public boolean hasLoginSelectPage() {
        return config.getLoginMainPage() == 5;
    }

    @Override
    public boolean hasThirdPartyLoginPage() {
        List<Integer> thirdParty = config.getLoginMainPageThirdParty();
        return thirdParty != null && !thirdParty.isEmpty();
    }

    @Override
    public boolean hasGuestLoginPage() {
        // Needs both the guest switch and main page 4; either one alone gives false.
        return isGuestLoginEnabled() && config.getLoginMainPage() == 4;
    }

    @Override
    public boolean hasQuickLoginPage() {
        // Reads the same field as isQuickLoginEnabled, so the two cannot disagree.
        return isQuickLoginEnabled();
    }

    @Override
    public boolean isShowCloseButton() {
        return config.getLoginPageCanBeClose() == 1;
    }

    // logo 显示方式: 1 不显示
    @Override
    public boolean isShowLogo() {
        return config.getLogoDisplay() != 1;
    }

    @Override
    public String getLogoUrl() {
        // An empty images path yields "" even when a relative path is set. For example, "img/" and
        // "logo.png" give "img/logo.png", and a null relative path gives just "img/".
        if (TextUtils.isEmpty(config.getImagesPath())) {
            return "";
        }
        return config.getImagesPath() + (config.getRelativePath() == null ? "" : config.getRelativePath());
    }

    @Override
    public boolean isPolicyCheckRequired() {
        return config.getPolicyAgreementStatus() == 1;
    }

    @Override
    public boolean needVisitorUpgradeHint() {
        return config.getIsVisitorRegisterUpdate() == 1;
    }

    @Override
    public boolean needBindMobile() {
        // Any positive threshold turns the popup on; zero or a negative value turns it off.
        return config.getMobileBindPopUp() > 0;
    }

    // 手机绑定弹窗: shown on every n-th login
    @Override
    public int getBindPhoneThreshold() {
        return config.getMobileBindPopUp();
    }

    @Override
    public boolean needRealNameAuth() {
        // Any non-zero realName requires authentication, but only 1 forces it in shouldForceAuth.
        return config.getRealName() != 0;
    }

    @Override
    public boolean needShowAddiction() {
        return config.getPreventionAddiction() == 1;
    }

    @Override
    public boolean isJumpEnabled() {
        // Comes from CommConstants flags, not from the server config, so load does not change it.
        return CommConstants.getJumpAuthState() || CommConstants.getGameJumpVisitorState();
    }

    // 是否强制实名
    @Override
    public boolean shouldForceAuth() {
        return config.getRealName() == 1;
    }

    /**
     * Parsed at most once per config. A null parse result is not cached, so the parse is tried
     * again on the next call.
     */
    private AuthEntity getAuthEntity() {
        if (authEntity == null && !TextUtils.isEmpty(config.getRewardSchemes())) {
            authEntity = GsonUtils.toBean(config.getRewardSchemes(), AuthEntity.class);
        }
        return authEntity;
    }

    @Override
    public List<AuthEntity.AuthBean> getAuthRewards() {
        AuthEntity entity = getAuthEntity();
        if (entity == null || entity.getGoods() == null) {
            // Returns a new empty list instead of null when there is no scheme or no goods.
            return new ArrayList<>();
        }
        return entity.getGoods();
    }

    @Override
    public String getAuthDescription() {
        // Server text in realNameContent takes priority over the description in the reward scheme.
        if (!TextUtils.isEmpty(config.getRealNameContent())) {
            return config.getRealNameContent();
        }
        AuthEntity entity = getAuthEntity();
        return entity == null ? "" : entity.getDesc();
    }

    // 实名失败时的弹窗提示
    @Override
    public boolean isAuthTipEnabled() {
        return config.getRealNameFailPrompt() == 1;
    }

    @Override
    public boolean isAuthRewardEnabled() {
        // True whenever the reward scheme parses, even when it has no goods.
        return getAuthEntity() != null;
    }

    // 支付认证
    @Override
    public int getRealNameFlag() {
        return config.getPayAuthenticate();
    }

    @Override
    public boolean isShowGoText() {
        return !TextUtils.isEmpty(getHelpContent());
    }

    @Override
    public boolean isShowAgreements() {
        // Reads the same flag as isPrivacyPolicyEnabled.
        return config.getIsPrivacyPolicy() == 1;
    }

    @Override
    public boolean isShowChildPrivacy() {
        return config.getIsChildPrivacyPolicy() == 1;
    }

    @Override
    public String getUserAgreementUrl() {
        return config.getProtocalUrl();
    }

    @Override
    public String getPrivacyUrl() {
        return config.getPrivacyPolicyprotocalUrl();
    }

    @Override
    public String getChildPrivacyUrl() {
        return config.getChildPolicyprotocalUrl();
    }

    @Override
    public String getPrivacySummaryUrl() {
        return config.getPrivacyPolicyprotocalDigest();
    }

    // the SDK list is part of the third-party share list
    @Override
    public String getSdkListUrl() {
        return config.getPersonInfoListShare();
    }

    /**
     * Returns the same URL as getPersonalInfoListUrl.
     */
    @Override
    public String getPermissionListUrl() {
        return config.getPersonInfoList();
    }

    @Override
    public String getPersonalInfoListUrl() {
        return config.getPersonInfoList();
    }

    @Override
    public String getThirdPartyShareListUrl() {
        return config.getPersonInfoListShare();
    }

    @Override
    public int getBackgroundStyle() {
        return config.getIsUserCenterFeature();
    }

    @Override
    public boolean isTermsServiceEnabled() {
        return hasEntry(ENTRY_TERMS);
    }

    @Override
    public boolean isServiceCenterEnabled() {
        return hasEntry(ENTRY_SERVICE_CENTER);
    }

    @Override
    public boolean isSbManagerEnabled() {
        return hasEntry(ENTRY_DEVICE_MANAGER);
    }

    @Override
    public boolean isSwitchLoginEnabled() {
        return hasEntry(ENTRY_SWITCH_LOGIN);
    }

    @Override
    public boolean isPhoneBindEnabled() {
        return hasEntry(ENTRY_PHONE_BIND);
    }

    @Override
    public boolean isRealNameEnabled() {
        return hasEntry(ENTRY_REAL_NAME);
    }

    @Override
    public boolean isSettingEnabled() {
        return hasEntry(ENTRY_SETTING);
    }

    @Override
    public boolean isPasswordEnabled() {
        return hasEntry(ENTRY_PASSWORD);
    }

    @Override
    public boolean isGuestUpgradeEnabled() {
        return hasEntry(ENTRY_GUEST_UPGRADE);
    }

    @Override
    public boolean isForgetPasswordEnabled() {
        return hasEntry(ENTRY_FORGET_PASSWORD);
    }

    @Override
    public String getServiceCenterUrl() {
        return config.getCustomerServicePath();
    }

    @Override
    public String getSbManagerUrl() {
        return config.getDeviceManagerPath();
    }

    @Override
    public String getPhoneBindUrl() {
        return config.getSecurityMobilePath();
    }

    @Override
    public String getRealNameUrl() {
        return config.getRealNamePath();
    }

    @Override
    public String getForgetPasswordUrl() {
        return config.getFindPwdPath();
    }

    @Override
    public String getAccountSettingUrl() {
        return config.getChangePwdPath();
    }

    @Override
    public String getUrlSuffix() {
        // Starts with "&", so it must be appended to a URL that already has a query string, for
        // example "...?a=1&appid=...&pid=...&uuid=...".
        return "&appid=" + Q1MetaUtils.appId() + "&pid=" + Q1Utils.getPid() + "&uuid=" + Q1Utils.uuid();
    }

    @Override
    public String getHelpContent() {
        return config.getCustomerServiceContact();
    }

    @Override
    public String getFloatBtnH5Url() {
        return config.getFloatBtnH5Url();
    }

    @Override
    public String getFloatBtnSchemeId() {
        return config.getFloatBtnSchemeId();
    }

    // 悬浮球标识
    @Override
    public boolean isRedPacketEnabled() {
        return config.getFloatBtnFlag() == 1;
    }

    // the game's own icon
    @Override
    public int getRedPacketIcon() {
        // Returns the application's icon resource id from the manifest; the server config plays no
        // part.
        return Q1Sdk.getInstance().getContext().getApplicationInfo().icon;
    }

    @Override
    public boolean isVipOpen() {
        return config.getVipIsOpen() == 1;
    }

    /**
     * Set separately from load, so a config reload neither clears nor replaces it.
     */
    @Override
    public void setVipConfig(VipEntity.ResultBean vipConfig) {
        this.vipConfig = vipConfig;
    }

    @Override
    public VipEntity.ResultBean getVipConfig() {
        return vipConfig;
    }

    @Override
    public String getVipDescribe() {
        return vipConfig == null ? "" : vipConfig.getVipSDKShowText();
    }

    @Override
    public boolean isVipThresholdOpen() {
        return vipConfig != null && vipConfig.getVipIsPreShow() == 1;
    }

    @Override
    public boolean isVipReached() {
        return vipConfig != null && vipConfig.isReached();
    }

    @Override
    public int getVipDifference() {
        // Returns 0 when no VIP config has been set.
        return vipConfig == null ? 0 : vipConfig.getDiffAmount();
    }

    // 联系方式: 1 文本, 2 二维码
    @Override
    public boolean isVipQrCode() {
        return vipConfig != null && vipConfig.getVipContactType() == 2;
    }

    @Override
    public String getVipContent() {
        return vipConfig == null ? "" : vipConfig.getVipContactInfo();
    }

    @Override
    public boolean isCouponEnabled() {
        return config.getCouponFlag() == 1;
    }

    // 推荐支付: 1 支付宝, 2 微信
    @Override
    public boolean isWechatPayPreferred() {
        return config.getRecommendPay() == 2;
    }

    // 1开启推荐支付，0关闭推荐支付
    @Override
    public boolean isShowPayRecommend() {
        return config.getIsRecommendPay() == 1;
    }

    @Override
    public String getGameName() {
        return Q1Utils.getAppName();
    }

    // 支付页面
    @Override
    public int getPayPage() {
        return config.getPayPage();
    }

    @Override
    public String getPayReport() {
        return config.getPayReport();
    }

    // 游客支付
    @Override
    public int getFreeType() {
        return config.getVisitorPay();
    }

    @Override
    public int getAgeAppropriateLevel() {
        return config.getAgeAppropriate();
    }

    @Override
    public int getAgeAppropriatePosition() {
        return config.getAgeAppropriatePosition();
    }

    @Override
    public String getAgeAppropriateUrl() {
        return config.getAgeAppropriateUrl();
    }

    @Override
    public int getInternalTest() {
        return config.getInternalTest();
    }

    // switches the SDK log between everything and the configured level
    @Override
    public void toggleDebugMode() {
        debugMode = !debugMode;
        // Each call flips the mode and re-initialises the logger with the same cache path.
        int level = debugMode ? 1 : SdkManager.getPropertiesService().getLogLevel();
        Q1LogUtils.init(level, Q1Utils.getLogCachePatch());
    }

    @Override
    public String getCurrentDomain() {
        // The server domain is preferred; otherwise the one stored by an earlier load is used.
        if (!TextUtils.isEmpty(config.getDomain())) {
            return config.getDomain();
        }
        return Q1SpUtils.getDomain();
    }

    // the keys are names known to Q1Utils.getParamValueForKey, separated by commas
    @Override
    public String getExtParams() {
        JSONObject params = new JSONObject();
        if (TextUtils.isEmpty(config.getExtKeys())) {
            // With no keys the result is "{}".
            return params.toString();
        }
        // Blank keys are skipped, so "a, ,b" yields only keys "a" and "b".
        for (String key : config.getExtKeys().split(",")) {
            key = key.trim();
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            try {
                params.put(key, Q1Utils.getParamValueForKey(Q1Sdk.getInstance().getActivity(), key));
            } catch (Exception e) {
                // A failing key is logged and left out, and the remaining keys are still added.
                Q1LogUtils.e("ext param " + key + ":" + e.getMessage());
            }
        }
        return params.toString();
    }

    @Override
    public String getCompanyName() {
        return config.getCompany();
    }

    @Override
    public boolean isPrivacyPolicyEnabled() {
        return config.getIsPrivacyPolicy() == 1;
    }

    @Override
    public boolean isSimulatorLoginAllowed() {
        return config.getSimulatorLogin() == 1;
    }

    @Override
    public boolean isSimulatorRegisterAllowed() {
        return config.getSimulatorRegister() == 1;
    }
}
