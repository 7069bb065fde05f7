package com.q1.sdk.manager;

import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.h.dialogs.ChannelService;
import com.q1.sdk.h.dialogs.DeviceManager;
import com.q1.sdk.h.dialogs.FloatBallManager;
import com.q1.sdk.h.dialogs.FreeManager;
import com.q1.sdk.h.dialogs.OnlineTimeManager;
import com.q1.sdk.h.dialogs.RedPacketManagerImpl;
import com.q1.sdk.h.dialogs.ThinkingReportManager;
import com.q1.sdk.login.LoginStateManager;
import com.q1.sdk.registry.ServiceRegistry;
import com.q1.sdk.service.AccountService;
import com.q1.sdk.service.AdService;
import com.q1.sdk.service.ConfigService;

/**
 * Hands out the SDK's managers. Every accessor reads one ServiceRegistry entry, so the names
 * that callers use for the same entry all return the same instance.
 */
public class SdkManager {

    /**
     * Shared by every accessor; entries are looked up by key on each call, so this class caches no
     * manager.
     */
    private static final ServiceRegistry registry = new ServiceRegistry();

    private static volatile SdkManager instance;

    /**
     * Double-checked locking: volatile on instance lets the second null check see a fully built
     * object. The static accessors never need this instance; only the instance methods below do.
     */
    public static SdkManager getInstance() {
        if (instance == null) {
            synchronized (SdkManager.class) {
                if (instance == null) {
                    instance = new SdkManager();
                }
            }
        }
        return instance;
    }

    private static Object get(String key) {
        // Each accessor casts the entry to its own type, so an entry of another type under a key
        // fails with ClassCastException at that accessor.
        return registry.getService(key);
    }

    // "UserManager"
    public static SessionManager getSessionManager() {
        return (SessionManager) get("UserManager");
    }

    public static SessionManager getUserManager() {
        return getSessionManager();
    }

    public static SessionManager userManager() {
        return getSessionManager();
    }

    public static SessionManager getLoginHandler() {
        return getSessionManager();
    }

    public static SessionManager getThirdLoginManager() {
        return getSessionManager();
    }

    public static SessionManager getStateManager() {
        return getSessionManager();
    }

    // "AccountManager"
    public static AccountStore getAccountManager() {
        return (AccountStore) get("AccountManager");
    }

    public static AccountStore getAccountStore() {
        return getAccountManager();
    }

    public static AccountStore accountHistory() {
        return getAccountManager();
    }

    public static AccountService getAccountService() {
        return (AccountService) get("AccountService");
    }

    // "ViewManager"
    public static LoginNavigator getLoginNavigator() {
        return (LoginNavigator) get("ViewManager");
    }

    public static LoginNavigator getNavigator() {
        return getLoginNavigator();
    }

    public static LoginNavigator navigator() {
        return getLoginNavigator();
    }

    public static LoginNavigator getViewManager() {
        return getLoginNavigator();
    }

    public static LoginNavigator getUiManager() {
        return getLoginNavigator();
    }

    public static LoginNavigator getDialogManager() {
        return getLoginNavigator();
    }

    public static LoginNavigator getPageManager() {
        return getLoginNavigator();
    }

    public static LoginNavigator getSdkUiManager() {
        return getLoginNavigator();
    }

    public static LoginNavigator getActionManager() {
        return getLoginNavigator();
    }

    // "ConfigService"
    public static ConfigManager getConfigManager() {
        return (ConfigManager) get("ConfigService");
    }

    public static ConfigManager getConfig() {
        return getConfigManager();
    }

    public static ConfigManager config() {
        return getConfigManager();
    }

    /**
     * Despite the name, returns the "ConfigService" entry, not the "LoginManager" one.
     */
    public static ConfigManager loginManager() {
        return getConfigManager();
    }

    /**
     * Also the "ConfigService" entry, typed as ConfigManager.
     */
    public static ConfigManager getNetworkManager() {
        return getConfigManager();
    }

    public static ConfigManager getParamsManager() {
        return getConfigManager();
    }

    public static ConfigService getPropertiesService() {
        // A different entry from getConfigManager: key "PropertiesService", cast to the service
        // type named ConfigService.
        return (ConfigService) get("PropertiesService");
    }

    public static PermissionChecker getPermissionChecker() {
        return (PermissionChecker) get("PermissionManager");
    }

    public static AuthChannel getQqAuthManager() {
        return (AuthChannel) get("QqAuthManagerImpl");
    }

    // "WeChatAuthManagerImpl"
    public static AuthChannel getWeChatAuthManager() {
        return (AuthChannel) get("WeChatAuthManagerImpl");
    }

    public static AuthChannel getWechatAuth() {
        return getWeChatAuthManager();
    }

    public static AuthChannel getWechatHelper() {
        return getWeChatAuthManager();
    }

    // "AlipayAuthManager"
    public static AuthChannel getAlipayAuth() {
        return (AuthChannel) get("AlipayAuthManager");
    }

    public static AuthChannel getAlipayHelper() {
        return getAlipayAuth();
    }

    public static PayReportStore getPayReportStore() {
        return (PayReportStore) get("PayReportManager");
    }

    // "DeviceManager"
    public static DeviceManager getDeviceInfo() {
        return (DeviceManager) get("DeviceManager");
    }

    public static DeviceManager getSystemHelper() {
        return getDeviceInfo();
    }

    public static DeviceManager getDisplayManager() {
        return getDeviceInfo();
    }

    public static DeviceManager getAppManager() {
        return getDeviceInfo();
    }

    public static DeviceManager getExitManager() {
        return getDeviceInfo();
    }

    public static DeviceManager getAppChecker() {
        return getDeviceInfo();
    }

    // "FloatBallManger" (key spelled as registered)
    public static FloatBallManager getFloatBall() {
        return (FloatBallManager) get("FloatBallManger");
    }

    public static FloatBallManager getFloatIconManager() {
        return getFloatBall();
    }

    public static FloatBallManager getFloatManager() {
        return getFloatBall();
    }

    public static FloatBallManager getFloatWindowManager() {
        return getFloatBall();
    }

    // "LoginManager"
    public static LoginStateManager getLoginStateManager() {
        return (LoginStateManager) get("LoginManager");
    }

    public static LoginStateManager getOneKeyLoginManager() {
        return getLoginStateManager();
    }

    public static LoginStateManager oneKeyLogin() {
        return getLoginStateManager();
    }

    public static LoginStateManager getQuickLoginManager() {
        return getLoginStateManager();
    }

    public static LoginStateManager getLoginFlowManager() {
        return getLoginStateManager();
    }

    public static LoginStateManager getLoginHelper() {
        return getLoginStateManager();
    }

    public static LoginStateManager getLoginConfig() {
        return getLoginStateManager();
    }

    public static LoginStateManager getLoginInterceptor() {
        return getLoginStateManager();
    }

    public static AdService getGameLauncher() {
        // Reads the "Q1AdManagerImpl" entry, typed as AdService.
        return (AdService) get("Q1AdManagerImpl");
    }

    public static ThinkingReportManager getReportIdProvider() {
        return (ThinkingReportManager) get("ThinkingReportManager");
    }

    // "OnlineTimeManager"
    public static OnlineTimeManager getAntiAddictionService() {
        return (OnlineTimeManager) get("OnlineTimeManager");
    }

    public static OnlineTimeManager getRealNameHelper() {
        return getAntiAddictionService();
    }

    /**
     * The "FreeManager" entry handles payments; LoginNavigator.startPay and continuePay call it.
     */
    public static FreeManager getPayManager() {
        return (FreeManager) get("FreeManager");
    }

    public static ChannelService getChannelService() {
        return (ChannelService) get("ChannelService");
    }

    // "RedPackeMangerImpl" (key spelled as registered)
    public static RedPacketManagerImpl getRedPacketManager() {
        return (RedPacketManagerImpl) get("RedPackeMangerImpl");
    }

    public static Q1Sdk getQ1Sdk() {
        return Q1Sdk.getInstance();
    }

    public String getHostDomain() {
        // Read from the configuration on every call; nothing is cached here.
        return getConfigManager().getCurrentDomain();
    }

    public void hideLoading() {
        // Resolves the navigator on each call, so a replaced "ViewManager" entry takes effect at
        // once.
        getLoginNavigator().hideLoading();
    }

    // The permission explanation closes once the request result arrives.
    public void resetPermissionState() {
        getLoginNavigator().dismissPermissionDialog();
    }

    public void showPermissionInfo(String info) {
        getLoginNavigator().showPermissionDialog(info);
    }

    public void onImagePicked() {
        getLoginNavigator().dismissImageDialog();
    }
}
