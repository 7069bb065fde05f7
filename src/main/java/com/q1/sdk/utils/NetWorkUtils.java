/*
 * Answers network questions for the SDK: whether a connection is active, its APN class, a type
 * label such as WiFi, 3G or 5G, and whether a URL is reachable. It can also open the matching
 * system settings screen. getNetworkType caches its label in SpUtils under q1_net_type and, for
 * LTE, asks adjustNetworkType to detect 5G from the subscription's ServiceState text. isNetOnline
 * probes on fresh background threads and keeps probing until it receives an HTTP 200.
 */
package com.q1.sdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.q1.common.util.SpUtils;
import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.context.Q1Sdk;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * <pre>
 *     desc  : 网络相关工具类  需要android.permission.ACCESS_NETWORK_STATE权限
 * </pre>
 */
public class NetWorkUtils {

    /** 没有网络  值为-1 */
    public static final int TYPE_NOT_CONNECT = -1;
    /** wifi网络 值为1 */
    public static final int TYPE_WIFI = 1;
    /** CMWAP网络 值为2 */
    public static final int TYPE_WAP = 2;
    /** CMNET网络 值为3 */
    public static final int TYPE_NET = 3;


    /**
     * Throws even when reached through reflection, so the class is used only through its static
     * members.
     */
    private NetWorkUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /** 5G NR 网络类型值 */
    private static final int NETWORK_TYPE_NR = 20;

    /**
     * Without a connection, Xiaomi or Redmi brands get the general settings screen and others get
     * the wireless settings. With a connection, Xiaomi or Redmi on Android R and later get this
     * app's details page, and everything else gets the general settings. A null context does
     * nothing.
     */
    public static void settingNetwork(Context context) {
        if (context == null) {
            return;
        }
        if (!isNetConnection(context)) {
            //没网络连接 跳设置页
            if (isXiaomiPhone()) {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                context.startActivity(intent);
            }
        } else {
            // 已经有网络 系统强制弹框无法操作了 只能跳应用的程序详情页面登录账号

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && isXiaomiPhone()) {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                context.startActivity(intent);
            }
        }
    }


    //判断是否为小米或红米手机
    public static boolean  isXiaomiPhone(){
        try {
            String  brand = Build.BRAND;
            // Compared after lower-casing, so "Xiaomi" and "REDMI" both match; any exception
            // yields false.
            return TextUtils.equals(brand.toLowerCase(),"redmi") || TextUtils.equals(brand.toLowerCase(),"xiaomi") ;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }


    /**
     * 判断当前是否有网络连接
     *
     * @param context 上下文
     * @return 是否有网络连接
     */
    public static boolean isNetConnection(Context context) {
        // A null context or no active network gives false; otherwise the active NetworkInfo's
        // isAvailable decides.
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info == null) {
                return false;
            }
            return info.isAvailable();

        } else {
            return false;
        }
    }

    /**
     * Returns 0 below Android Q or without READ_PHONE_STATE, and NETWORK_TYPE_NR (20) only when
     * the ServiceState text reports an unrestricted or connected NR state. Any Throwable during
     * the lookup is printed and leaves the result as it was.
     */
    public static int adjustNetworkType(Context context) {
        int networkType = 0;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return networkType;
        }
        if (context.getApplicationContext().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return networkType;
        }
        TelephonyManager telephonyManager;
        try {
            telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            ServiceState serviceState = null;
            int subId = getSubId();
            // With no valid default data subscription the plain getServiceState is used; otherwise
            // getServiceStateForSubscriber is called by reflection, falling back to
            // getServiceState when that throws or returns null.
            if (subId == SubscriptionManager.INVALID_SUBSCRIPTION_ID) {
                serviceState = telephonyManager.getServiceState();
            } else {
                try {
                    Method getServiceStateForSubscriber = TelephonyManager.class.getDeclaredMethod("getServiceStateForSubscriber", int.class);
                    getServiceStateForSubscriber.setAccessible(true);
                    serviceState = (ServiceState) getServiceStateForSubscriber.invoke(telephonyManager, subId);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                if (serviceState == null) {
                    serviceState = telephonyManager.getServiceState();
                }
            }
            if (serviceState != null) {
                String mServiceState = serviceState.toString();
                if (isServiceStateFiveGAvailable(mServiceState)) {
                    networkType = NETWORK_TYPE_NR;
                    Log.d("", "isServiceStateFiveGAvailable");
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return networkType;
    }

    /**
     * 判断nr状态
     *
     * @param mServiceState
     */
    private static boolean isServiceStateFiveGAvailable(final String mServiceState) {
        if (TextUtils.isEmpty(mServiceState)) {
            return false;
        }
        // Works on the text form only: a string containing nrState=CONNECTED or
        // nrState=NOT_RESTRICTED counts as 5G, and anything else, including an empty string, does
        // not.
        if (mServiceState.contains("nrState=" + "NOT_RESTRICTED") || mServiceState.contains("nrState=" + "CONNECTED")) {
            return true;
        } else {
            return false;
        }
    }
    private static int getSubId() {
        int subId = SubscriptionManager.INVALID_SUBSCRIPTION_ID;
        // getDefaultDataSubscriptionId needs Android N, so older versions get
        // INVALID_SUBSCRIPTION_ID and the caller falls back to the default ServiceState.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return subId;
        }
        subId = SubscriptionManager.getDefaultDataSubscriptionId();
        return subId;
    }

    /**
     * 描述：获取 APN 类型(wifi  wap  net)
     */
    public static int getAPNType(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo == null) {
            return TYPE_NOT_CONNECT;
        }
        // Mobile networks whose extra info equals cmnet, ignoring case, map to TYPE_NET (3) and
        // other mobile networks to TYPE_WAP (2). Wi-Fi maps to TYPE_WIFI (1), and no network or
        // any other type maps to TYPE_NOT_CONNECT (-1).
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_MOBILE) {

            if ("cmnet".equalsIgnoreCase(networkInfo.getExtraInfo())) {
                return TYPE_NET;
            } else {
                return TYPE_WAP;
            }
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            return TYPE_WIFI;
        }
        return TYPE_NOT_CONNECT;
    }

    /**
     * 返回网络连接的信息
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo();
    }


    public static String getNetworkType() {
        Context context = Q1Sdk.getInstance().getContext();
        if (context == null) {
            return "";
        }
        // Returns an empty string without a context, without ACCESS_NETWORK_STATE, or while
        // shouldCollectInfo() is true, before the cache is read.
        if (!Q1PlatformSDK.hasPermission(Manifest.permission.ACCESS_NETWORK_STATE)) {
            return "";
        }
        if (Q1Sdk.getInstance().shouldCollectInfo()) {
            Q1LogUtils.d("Privacy not agreed,get phone info for connectionType is null");
            return "";
        }

        //  首先读缓存 若有网络就缓存网络类型
        String net = SpUtils.getString("q1_net_type");
        // Any non-empty cached label is returned as is, so once a type is stored later calls do
        // not recompute it.
        if (!TextUtils.isEmpty(net)) {
            Q1LogUtils.d("getNetworkType for sp");
            return net;
        }
        String networkType = "";
        NetworkInfo info = NetWorkUtils.getActiveNetworkInfo(context);
        if (info != null && info.isAvailable()) {

            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                networkType = "WiFi";
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                switch (info.getSubtype()) {
                    /** 2G GPRS EDGE */
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        /** 电信2G CDMA */
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        /** 移动2G GSM */
                    case TelephonyManager.NETWORK_TYPE_GSM:
                        networkType = "2G";
                        break;
                    /** 联通3G WCDMA */
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        /** 电信3G EVDO */
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        /** 3G EHRPD */
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        /** 3G HSPAP */
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        /** 移动3G TD-SCDMA */
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                        networkType = "3G";
                        break;
                    /** 4G  LTE，5G NSA 时仍报告 LTE，需再判断 nr 状态 */
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                        // LTE and IWLAN become 5G only when adjustNetworkType returns
                        // NETWORK_TYPE_NR; a 0 from it, for example below Android Q, yields 4G.
                        networkType = adjustNetworkType(context) == NETWORK_TYPE_NR ? "5G" : "4G";
                        break;
                    default:
                        // Unlisted subtypes are classed by name: TD-SCDMA, WCDMA or CDMA2000 give
                        // 3G, and any other name leaves the label empty.
                        String subtypeName = info.getSubtypeName();
                        if (subtypeName.equalsIgnoreCase("TD-SCDMA")
                                || subtypeName.equalsIgnoreCase("WCDMA")
                                || subtypeName.equalsIgnoreCase("CDMA2000")) {
                            networkType = "3G";
                        }
                        break;
                }
            }
        }else {
            // Reached only when the cached value was empty, so this stores that empty value again
            // and the next call recomputes.
            networkType = net;
        }
        // Empty labels are written too, but they do not block recomputation because the cache is
        // trusted only when non-empty.
        SpUtils.putString("q1_net_type",networkType);
        Q1LogUtils.d("getNetworkType for loc:"+networkType);

        return networkType;
    }

    /**
     * 在后台线程检测能否访问指定地址，失败时回调并重试
     */

    public static void isNetOnline(NetworkConnectStateCallback callback) {
        // Probes a fixed default HTTPS address; the overload below does the work.
        String urlContent = "https://www.baidu.com";
        isNetOnline(callback,urlContent);
    }
    /**
     * Each attempt runs on a new thread with a 1 s connect timeout and a 3 s read timeout, and a
     * 200 calls onSuccess once and stops. A non-200 calls onFailure and starts the next attempt at
     * once. An exception calls onFailure, waits 1 s and then retries, so attempts continue until a
     * 200 arrives. Callbacks run on these background threads.
     */
    public static void isNetOnline(NetworkConnectStateCallback callback, String urlContent) {
        Q1LogUtils.d("urlContent:"+urlContent);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(urlContent);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(1000);
                    connection.setReadTimeout(3000);
                    int code = connection.getResponseCode();
                    connection.disconnect();
                    if (code == 200) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure();
                        isNetOnline(callback, urlContent);
                    }
                    Thread.sleep(1*1000);
                } catch (Exception e) {
                    Log.e("Q1SDK", "报错了：" + e.getMessage());
                    callback.onFailure();
                    try {
                        Thread.sleep(1 * 1000);
                    } catch (InterruptedException exception) {
                        exception.printStackTrace();
                    }
                    //异常我也认为是访问失败
                    isNetOnline(callback, urlContent);
                }
            }
        }).start();
    }

    /**
     * Receives probe results from isNetOnline on a background thread; onFailure may be called many
     * times before onSuccess.
     */
    public interface NetworkConnectStateCallback{
        void onSuccess();
        void onFailure();
    }
}
