/*
 * Builds one instance of each listed manager or service when the class is first initialized and
 * stores it under a fixed string name. Callers fetch an instance by that name and cast the
 * returned Object, and they may swap an existing entry for another implementation. The map is
 * static, so every ServiceRegistry object sees the same instances and replacements.
 */
package com.q1.sdk.registry;

import com.q1.sdk.h.dialogs.ChannelService;
import com.q1.sdk.manager.dialogs.ConfigService;
import com.q1.sdk.h.dialogs.DeviceManager;
import com.q1.sdk.h.dialogs.FloatBallManager;
import com.q1.sdk.h.dialogs.FreeManager;
import com.q1.sdk.h.dialogs.MobPushManagerImpl;
import com.q1.sdk.h.dialogs.OnlineTimeManager;
import com.q1.sdk.h.dialogs.PayReportManager;
import com.q1.sdk.h.dialogs.PermissionManagerImpl;
import com.q1.sdk.h.dialogs.PropertiesServiceImpl;
import com.q1.sdk.h.dialogs.AdManagerImpl;
import com.q1.sdk.h.dialogs.QqAuthManagerImpl;
import com.q1.sdk.h.dialogs.RedPacketManagerImpl;
import com.q1.sdk.h.dialogs.LoginManager;
import com.q1.sdk.h.dialogs.ThinkingReportManager;
import com.q1.sdk.h.dialogs.UserManager;
import com.q1.sdk.h.dialogs.ViewManager;
import com.q1.sdk.h.dialogs.WeChatAuthManager;
import com.q1.sdk.h.dialogs.AccountManager;
import com.q1.sdk.h.dialogs.AlipayAuthManager;
import com.q1.sdk.service.local.FileAccountService;

import java.util.HashMap;
import java.util.Map;

public class ServiceRegistry {

    /**
     * Names must match exactly, including spellings such as "FloatBallManger" and
     * "RedPackeMangerImpl". Several names differ from the class stored under them; for example,
     * "AccountService" holds a FileAccountService.
     */
    private static final Map<String, Object> services = new HashMap<>();

    static {
        // Register all services you have
        services.put("ChannelService", new ChannelService());
        services.put("UserManager", new UserManager());
        services.put("ViewManager",new ViewManager());
        services.put("DeviceManager",new DeviceManager());
        services.put("PermissionManager",new PermissionManagerImpl());
        services.put("ConfigService",new ConfigService());
        services.put("LoginManager",new LoginManager());
        services.put("AccountService",new FileAccountService());
        services.put("PropertiesService",new PropertiesServiceImpl());
        services.put("FreeManager",new FreeManager());
        services.put("OnlineTimeManager",new OnlineTimeManager());
        services.put("FloatBallManger", new FloatBallManager());
        services.put("ThinkingReportManager",new ThinkingReportManager());
        services.put("AccountManager",new AccountManager());
        services.put("AlipayAuthManager", new AlipayAuthManager());
        services.put("RedPackeMangerImpl", new RedPacketManagerImpl());
        services.put("WeChatAuthManagerImpl", new WeChatAuthManager());
        services.put("MobPushManagerImpl", new MobPushManagerImpl());
        services.put("Q1AdManagerImpl", new AdManagerImpl());
        services.put("PayReportManager", new PayReportManager());
        services.put("QqAuthManagerImpl", new QqAuthManagerImpl());
    }

    /**
     * Throws IllegalStateException for a name that is not registered, rather than returning null.
     */
    public Object getService(String serviceName) {

        if (!services.containsKey(serviceName) ) {
            throw new IllegalStateException("Unexpected value: " + serviceName);
        }
        return services.get(serviceName);
    }

    /**
     * Only replaces an existing name, so a new name cannot be added this way. Passing null stores
     * null, and getService then returns null for that name. Objects already handed out keep
     * referring to the old instance.
     */
    public void setService(String serviceName, Object implementation) {
        if (services == null || !services.containsKey(serviceName) ) {
            throw new IllegalStateException("Unexpected value: " + serviceName);
        }
        services.put(serviceName, implementation);
    }

}
