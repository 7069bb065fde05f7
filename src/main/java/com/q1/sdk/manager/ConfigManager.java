package com.q1.sdk.manager;

import com.q1.sdk.entity.AuthEntity;
import com.q1.sdk.entity.VipEntity;

import java.util.List;

/**
 * The SDK configuration fetched from the server at init (login pages, post-login checks,
 * agreements, user centre, VIP, payment, age rating). Implemented by
 * manager.dialogs.ConfigService.
 */
public interface ConfigManager {
    /**
     * Requests the configuration; until it arrives the entity's defaults apply.
     */
    void load();

    // login switches
    boolean isAccountLoginEnabled();

    boolean isPhoneLoginEnabled();

    boolean isOneKeyLoginEnabled();

    boolean isQuickLoginEnabled();

    boolean isGuestLoginEnabled();

    boolean isQqLoginEnabled();

    boolean isWxLoginEnabled();

    int getDefaultLoginType();

    /**
     * 1 never asks for a password, 2 logs in through OAuth.
     */
    int getLoginMode();

    boolean isNotUiLoginEnabled();

    // login pages
    boolean needLoginSecondPhonePage();

    boolean needLoginSecondAccountPage();

    boolean needLoginSecondThirdPage();

    boolean needLoginSecondOtherPage();

    boolean hasOneKeyLoginPage();

    boolean hasLoginSelectPage();

    boolean hasThirdPartyLoginPage();

    boolean hasGuestLoginPage();

    boolean hasQuickLoginPage();

    boolean isShowCloseButton();

    boolean isShowLogo();

    String getLogoUrl();

    boolean isPolicyCheckRequired();

    // after-login checks
    boolean needVisitorUpgradeHint();

    boolean needBindMobile();

    int getBindPhoneThreshold();

    boolean needRealNameAuth();

    boolean needShowAddiction();

    boolean isJumpEnabled();

    // real name
    boolean shouldForceAuth();

    List<AuthEntity.AuthBean> getAuthRewards();

    String getAuthDescription();

    boolean isAuthTipEnabled();

    boolean isAuthRewardEnabled();

    /**
     * 3 gives no way to cancel the payment real-name form.
     */
    int getRealNameFlag();

    boolean isShowGoText();

    // agreements
    boolean isShowAgreements();

    boolean isShowChildPrivacy();

    String getUserAgreementUrl();

    String getPrivacyUrl();

    String getChildPrivacyUrl();

    String getPrivacySummaryUrl();

    String getSdkListUrl();

    String getPermissionListUrl();

    String getPersonalInfoListUrl();

    String getThirdPartyShareListUrl();

    // user centre
    int getBackgroundStyle();

    boolean isTermsServiceEnabled();

    boolean isServiceCenterEnabled();

    boolean isSbManagerEnabled();

    boolean isSwitchLoginEnabled();

    boolean isPhoneBindEnabled();

    boolean isRealNameEnabled();

    boolean isSettingEnabled();

    boolean isPasswordEnabled();

    boolean isGuestUpgradeEnabled();

    boolean isForgetPasswordEnabled();

    String getServiceCenterUrl();

    String getSbManagerUrl();

    String getPhoneBindUrl();

    String getRealNameUrl();

    String getForgetPasswordUrl();

    String getAccountSettingUrl();

    String getUrlSuffix();

    String getHelpContent();

    String getFloatBtnH5Url();

    String getFloatBtnSchemeId();

    boolean isRedPacketEnabled();

    /**
     * Drawable id of the float ball while no red packet exists.
     */
    int getRedPacketIcon();

    // VIP
    boolean isVipOpen();

    /**
     * Replaces the value getVipConfig returns.
     */
    void setVipConfig(VipEntity.ResultBean vipConfig);

    /**
     * Null until fetched.
     */
    VipEntity.ResultBean getVipConfig();

    String getVipDescribe();

    boolean isVipThresholdOpen();

    boolean isVipReached();

    int getVipDifference();

    boolean isVipQrCode();

    String getVipContent();

    // pay
    boolean isCouponEnabled();

    boolean isWechatPayPreferred();

    boolean isShowPayRecommend();

    String getGameName();

    /**
     * 2 pays through the order dialog, other values through the coupon page.
     */
    int getPayPage();

    /**
     * 充值上报档位 (PayRechargeEntity as JSON), "" when none.
     */
    String getPayReport();

    /**
     * Visitor payment: 2 may pay directly, 3 cancels the payment.
     */
    int getFreeType();

    // age rating
    int getAgeAppropriateLevel();

    int getAgeAppropriatePosition();

    String getAgeAppropriateUrl();

    // debug
    int getInternalTest();

    void toggleDebugMode();

    // other
    String getCurrentDomain();

    String getExtParams();

    String getCompanyName();

    boolean isPrivacyPolicyEnabled();

    boolean isSimulatorLoginAllowed();

    boolean isSimulatorRegisterAllowed();

    /**
     * Alias of isAccountLoginEnabled; overriding only that method changes both.
     */
    default boolean needAccountLogin() {
        return isAccountLoginEnabled();
    }
}
