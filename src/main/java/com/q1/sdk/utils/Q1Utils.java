/*
 * Static helpers the SDK calls for device facts, report parameters, payment strings, permission
 * prompts and tiered purchase reporting. Device values come from platform APIs or from
 * SdkManager's device info. The IP, MAC and location readers go ahead only when
 * Q1Sdk.shouldCollectInfo() returns false, and IP and MAC are cached through SpUtils. getParam
 * maps a string key to one of these values, getParamValueForKey caches the results in the static
 * params map, and isShowView and getListDate use those values to filter menu items.
 * sortRechargeList and sortReportEntityList sort their lists in place before calling the two
 * binary searches, which need ascending order, and the orientation memory, model, parameter cache
 * and bitmap are plain static fields shared by every caller.
 */
package com.q1.sdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.ImageView;

import com.q1.common.util.DigestUtils;
import com.q1.common.util.SpUtils;
import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.PayRechargeEntity;
import com.q1.sdk.entity.PayReportEntity;
import com.q1.sdk.entity.PermissionEntity;
import com.q1.sdk.entity.SdkConfig;
import com.q1.sdk.entity.TouTiaoReportEntity;
import com.q1.sdk.entity.UserCenterMenuEntity;
import com.q1.sdk.helper.CredentialHelper;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.manager.PayReportStore;
import com.q1.sdk.manager.SessionManager;
import com.q1.sdk.network.ApiRouter;
import com.q1.sdk.utils.device.DeviceHelper;
import com.q1.sdk.utils.device.root.RootHelper;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class Q1Utils {

    /**
     * Caches Build.MODEL once getModel has run; an empty value means it has not been read yet.
     */
    private static String mModel = "";

    /**
     * Filled lazily by getParamValueForKey from getNoRefreshList(). Keys in it keep their first
     * non-empty value for the life of the process.
     */
    private static List<String> mNoRefreshList;

    /**
     * Last value getParam produced for each key. getParamValueForKey writes to it on every lookup
     * that the cache does not answer.
     */
    private static HashMap<String, String> params = new HashMap<>();

    /**
     * Holds ORIENTATION_LANDSCAPE only between a forced switch to portrait and the next portrait
     * call that restores landscape, and -1 otherwise. Every activity passed to replaceOrientation
     * shares it.
     */
    private static int originalIsLandScape = -1; //记录原始横竖屏状态

    /**
     * 横屏时强制为竖屏,之后回到竖屏时再恢复为横屏
     *
     * @param activity 上下文
     */
    public static void replaceOrientation(Activity activity) {
        Configuration mConfiguration = activity.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        // Works as a two-call toggle. A call made in landscape forces portrait and remembers it.
        // The next call made while in portrait forces landscape back and clears the memory. A
        // portrait call with nothing remembered changes nothing, and any other orientation value
        // is ignored.
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏,需要强制为竖屏
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            originalIsLandScape = Configuration.ORIENTATION_LANDSCAPE;
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            if (originalIsLandScape == Configuration.ORIENTATION_LANDSCAPE) {
                //竖屏,竖屏变横屏后,需要强制为横屏
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                originalIsLandScape = -1;
            }
        }
    }

    /**
     * 取应用名字
     */
    public static String getApplicationName() {
        String applicationName = "";
        // Uses the SDK's stored context and returns the label URL-encoded as UTF-8, which is why
        // generatePaymentUrl can put it into gamename unchanged. Any failure in the lookup leaves
        // the name empty, including a label that is not a String (the cast's ClassCastException is
        // caught too), and encoding "" gives "".
        Context context = Q1Sdk.getInstance().getContext();
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (Exception e) {

            e.printStackTrace();
        }
        try {
            applicationName = URLEncoder.encode(applicationName, "UTF-8");
        } catch (UnsupportedEncodingException ex) {

        }
        return applicationName;
    }

    /**
     * appLogKey appLogKey根据环境配置
     *
     * @return 返回字符串
     */
    public static String appLogKey() {
        // Picks one of two fixed keys, based only on the SDK's test-environment flag.
        return Q1Sdk.getInstance().isTestEnvironment() ? "12345678" : "YOUR_APP_LOG_KEY";
    }

    /**
     * Constant OS name; generatePaymentUrl sends it as the os query field.
     */
    public static String getOs() {
        return "Android";
    }

    /**
     * 返回应用包名
     */
    public static String getPackName() {
        String packageName = "";
        // Returns an empty string while the SDK has no context yet, instead of throwing.
        if (Q1Sdk.getInstance().getContext() != null) {
            packageName = Q1Sdk.getInstance().getContext().getPackageName();
        }
        return packageName;
    }

    /**
     * 获取当前sdk版本号
     */
    public static String getVersion() {

        // The channel build reports the same version with a "-channel" suffix. addUserAgent always
        // carries the plain version.
        if (Q1Sdk.getInstance().isChannelMode()) {
            return "2.10.36-channel";
        } else {
            return "2.10.36";
        }
    }

    /**
     * 取游戏名称,写在mainManifest中
     */
    public static String getAppName() {
        // Reads from the current activity rather than the stored context, so it returns "" before
        // an activity is set. Concatenating with "" turns the loaded CharSequence label into a
        // String. Unlike getApplicationName, the result is not URL-encoded.
        Context context = Q1Sdk.getInstance().getActivity();
        if (context == null) {
            return "";
        }
        String applicationName = "";
        try {
            applicationName = ""
                    + context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .loadLabel(context.getPackageManager());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return applicationName;
    }

    /**
     * 取版本号
     */
    public static String getAppVer() {
        // Returns the integer versionCode as text, for example "123". It returns "" when there is
        // no activity or the package lookup fails.
        Context context = Q1Sdk.getInstance().getActivity();
        if (context == null) {
            return "";
        }
        PackageManager packageManager = context.getPackageManager();
        String appVersionCode = "";
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            appVersionCode = "" + packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersionCode;
    }

    /**
     * 返回游戏appid
     */

    public static String getAppId() {
        // Reads the app id from manifest metadata through Q1MetaUtils; generatePaymentUrl calls
        // the same source directly for GameID.
        return Q1MetaUtils.appId();
    }

    /**
     * 返回网络类型
     */
    public static String connectionType() {
        // Delegates to NetWorkUtils; getParam serves it under the key "netconnName".
        return NetWorkUtils.getNetworkType();
    }

    /**
     * 设置webview ua 支付宝 ，微信 识别
     *
     * @param webView 上下文
     */
    public static void addUserAgent(WebView webView) {
        // Each call reads the current user agent and appends "; Q1SDK/2.10.36", so calling this
        // twice on the same WebView adds the token twice.
        String oldUa = webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString(oldUa + "; Q1SDK/2.10.36");
    }

    /**
     * 设备号
     *
     * @return 返回字符串
     */
    public static String androidId() {
        // The device identifiers here come from the shared device-info object held by SdkManager,
        // not from direct platform queries.
        return SdkManager.getDeviceInfo().getAndroidId();
    }

    /**
     * 获取旧的uuid
     *
     * @return 返回字符串
     */
    public static String oldUuid() {
        return SdkManager.getDeviceInfo().getOldUuid();
    }

    /**
     * 获取设备的机型
     *
     * @return 返回字符串
     */
    public static String getModel() {
        // The first call copies Build.MODEL into mModel and later calls return the cached copy.
        // The log line before the check shows "" on the very first call.
        Q1LogUtils.d("get phone info for mModel:" + mModel);
        if (TextUtils.isEmpty(mModel)) {
            mModel = android.os.Build.MODEL;
            Q1LogUtils.d("get phone info for mModel for loc:" + mModel);
        }
        return mModel;
    }

    /**
     * 获取手机的imeiMD5
     *
     * @return 返回字符串
     */
    public static String imeiMD5() {
        // Hashes whatever imei() returns. What a missing IMEI produces depends on DigestUtils.
        return DigestUtils.getMD5(imei());
    }

    /**
     * 获取手机的imei
     */
    public static String imei() {
        return SdkManager.getDeviceInfo().getImei();
    }

    /**
     * 获取手机的oaid
     *
     * @return 返回字符串
     */
    public static String oaid() {
        // Identical to getOaid below; both read the same device-info value.
        return SdkManager.getDeviceInfo().getOaid();
    }

    /**
     * 获取手机的oaid
     *
     * @return 返回字符串
     */
    public static String getOaid() {
        return SdkManager.getDeviceInfo().getOaid();
    }

    /**
     * 获取手机的oaidMD5
     *
     * @return 返回字符串
     */
    public static String oaidMD5() {
        // MD5 of the same value oaid() returns, computed again on every call.
        return DigestUtils.getMD5(oaid());
    }

    /**
     * 获取手机的uuid
     *
     * @return 返回字符串
     */
    public static String uuid() {
        return SdkManager.getDeviceInfo().getUuid();
    }

    /**
     * 判断设备是否为模拟器
     *
     * @return 返回状态true/false
     */
    public static boolean isSimulator() {
        return SdkManager.getDeviceInfo().isSimulator();
    }

    /**
     * 判断checkId是否为空
     */
    public static boolean checkIdIsNull() {
        // True for both a null and an empty check id, since TextUtils.isEmpty covers both.
        if (TextUtils.isEmpty(Q1SpUtils.getCheckId())) {
            return true;
        }
        return false;
    }

    /**
     * 获取设备的IP
     *
     * @return 返回字符串
     */
    public static String getHostAddress(boolean useIPv4) {
        // The address is read only when shouldCollectInfo() returns false. Otherwise "" is
        // returned and the cache is not touched.
        if (!Q1Sdk.getInstance().shouldCollectInfo()) {
            try {
                // Both address families share one cache key. Once any address is stored, it is
                // returned whatever useIPv4 is passed.
                String ip = SpUtils.getString("q1_net_ip_adder");
                Q1LogUtils.d("get phone info for sp IpAddress:" + ip);
                if (!TextUtils.isEmpty(ip)) {
                    return ip;
                }

                // Walks every interface and address in enumeration order. It returns the first
                // non-loopback address of the requested family and stores it in the cache first.
                List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (NetworkInterface intf : interfaces) {
                    List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                    for (InetAddress addr : addrs) {
                        if (!addr.isLoopbackAddress()) {
                            String sAddr = addr.getHostAddress();
                            boolean isIPv4 = sAddr.indexOf(':') < 0;

                            if (useIPv4) {
                                if (isIPv4) {
                                    Q1LogUtils.d("get loc IpAddress:" + sAddr);
                                    SpUtils.putString("q1_net_ip_adder", sAddr);
                                    return sAddr;
                                }
                            } else {
                                if (!isIPv4) {
                                    int delim = sAddr.indexOf('%'); // drop ip6 zone suffix
                                    // For example, "fe80::1a2b%wlan0" becomes "FE80::1A2B". The
                                    // upper-cased, zone-free form is what gets cached and
                                    // returned.
                                    String addrSub = delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
                                    Q1LogUtils.d("get loc 1IpAddress:" + addrSub);
                                    SpUtils.putString("q1_net_ip_adder", addrSub);
                                    return addrSub;
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                Q1LogUtils.d("get IpAddress Exception:" + ex.getMessage());
            } catch (java.lang.Error ex) {
                Q1LogUtils.d("get IpAddress Error:" + ex.getMessage());
            }
        } else {
            Q1LogUtils.d("Privacy not agreed,get phone info for IpAddress is null");
            return "";
        }
        // Reached when no address matched or something failed. Nothing is cached then, so the next
        // call scans the interfaces again.
        return "";
    }

    /**
     * 获取设备的MAC地址
     *
     * @return 返回字符串
     */
    public static String getLocalMac() {
        // Same gate as getHostAddress. The cache holds the encrypted MAC, so a cache hit returns
        // the encrypted form just like a fresh read.
        if (!Q1Sdk.getInstance().shouldCollectInfo()) {
            String mac = SpUtils.getString("q1_local_mac_adder");
            Q1LogUtils.d("get phone info for mac:" + mac);
            if (!TextUtils.isEmpty(mac)) {
                return mac;
            }
            // The API level picks the source: below 23 the Wi-Fi connection info, exactly 23 the
            // sysfs address file, and 24 and above the wlan0 network interface.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                mac = getMacDefault(Q1Sdk.getInstance().getContext());
            } else {

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    mac = getMacFromFile();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        mac = getMacFromHardware();
                    }
                }
            }
            Q1LogUtils.d("no jiami mac:" + mac);
            // The raw MAC is passed through CredentialHelper.encrypt before it is cached and
            // returned, so callers get that output rather than the address read above.
            mac = CredentialHelper.encrypt(mac);
            Q1LogUtils.d("jiami mac:" + mac);
            SpUtils.putString("q1_local_mac_adder", mac);
            Q1LogUtils.d("get phone info for mac:" + mac);
            return mac;
        } else {
            Q1LogUtils.d("Privacy not agreed,get phone info for mac is null");
            return "";
        }
    }

    /**
     * Android M 之前的系统获取 Mac
     *
     * @param context 上下文
     */
    private static String getMacDefault(Context context) {
        // The default string is returned when there is no context or no Wi-Fi service. Missing
        // connection info returns null instead, and getLocalMac then passes that null to
        // encryption.
        String mac = "02:00:00:00:00:00";
        if (context == null) {
            return mac;
        }

        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return mac;
        }
        WifiInfo info = null;
        try {
            info = wifi.getConnectionInfo();
        } catch (Exception e) {
        }
        if (info == null) {
            return null;
        }
        mac = info.getMacAddress();
        // Upper-cases with a fixed English locale so the letters do not depend on the device's
        // default locale.
        if (!TextUtils.isEmpty(mac)) {
            mac = mac.toUpperCase(Locale.ENGLISH);
        }
        return mac;

    }

    /**
     * 根据 Android N 系统进行获取Mac
     */
    private static String getMacFromHardware() {
        // Only the interface named wlan0 (compared without case) is examined; every other
        // interface is skipped.
        String macAddress = "02:00:00:00:00:00";
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] macBytes = nif.getHardwareAddress();
                // A wlan0 without a hardware address gives "". No wlan0 at all, or an exception,
                // gives the default string.
                if (macBytes == null) {
                    return "";
                }
                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // %02X prints a byte as two unsigned hex digits, so the bytes 0x00, 0x1A and
                    // -1 build "00:1A:FF:". The trailing colon is then removed, giving "00:1A:FF".
                    res1.append(String.format("%02X:", b));
                }
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return macAddress;
    }

    /**
     * 根据 Android N 之前 系统进行获取 Mac
     */
    private static String getMacFromFile() {
        String mac = "02:00:00:00:00:00";
        try {
            // Only the first line of the sysfs file is read. On IOException the default stays; an
            // empty file makes readLine return null.
            mac = new BufferedReader(new FileReader(new File("/sys/class/net/wlan0/address"))).readLine();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mac;
    }


    /**
     * 获取程序第一个安装时间
     */
    public static long getPackageFirstInstallTime() {

        // Returns 0 when the package lookup fails. Only NameNotFoundException is caught, so a
        // missing SDK context still throws to the caller.
        long firstInstallTime = 0;

        try {
            Context context = Q1Sdk.getInstance().getContext();
            PackageManager pm = context.getApplicationContext().getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);

            firstInstallTime = packageInfo.firstInstallTime;
            // The last update time is read only for the log line below; the method returns just
            // the first install time.
            long lastInstallTime = packageInfo.lastUpdateTime;

            Q1LogUtils.d("first install time : "
                    + StringUtil.timeStampDate(firstInstallTime) + " last update time :" + StringUtil.timeStampDate(lastInstallTime));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return firstInstallTime;
    }

    /**
     * 获取设备的IP
     *
     * @return 返回字符串
     */
    public static String getIpAddress(boolean useIPv4) {
        // Repeats the gate that getHostAddress applies and then delegates, so the result may come
        // from the cached address.
        if (!Q1Sdk.getInstance().shouldCollectInfo()) {
            String ip = getHostAddress(useIPv4);
            Q1LogUtils.d("get phone info for sp IpAddress:" + ip);
            return ip;
        } else {
            Q1LogUtils.d("Privacy not agreed,get phone info for IpAddress is null");
            return "";
        }
    }

    /**
     * 获取设备位置(纬度,经度)
     */
    public static String location() {
        // "0,0" is the result when the gate is closed, the coarse-location permission is missing,
        // there is no last fix, or anything throws.
        String location = "0,0";

        if (!Q1Sdk.getInstance().shouldCollectInfo()) {

            // Keeps four decimals. For example, latitude 31.230416 formats as "31.2304", and the
            // "0" before the point keeps one integer digit, so 0.5 gives "0.5000".
            DecimalFormat decimalFormat = new DecimalFormat("#####0.0000");
            if (!Q1PlatformSDK.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                return "0,0";
            }
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            criteria.setAltitudeRequired(false);
            criteria.setBearingRequired(false);
            criteria.setCostAllowed(true);
            criteria.setPowerRequirement(Criteria.POWER_LOW);
            try {
                LocationManager lmManager = ((LocationManager) Q1Sdk.getInstance().getContext().getSystemService(Context.LOCATION_SERVICE));

                // Passing true limits the choice to enabled providers. Only the last known fix is
                // used; no new fix is requested.
                String bestProvider = (lmManager.getBestProvider(criteria, true));

                Location lct = (lmManager.getLastKnownLocation(bestProvider));
                if (lct != null) {
                    double dLatitude = lct.getLatitude();
                    String strLatitude = decimalFormat.format(dLatitude);
                    double dLongitude = lct.getLongitude();
                    String strLongitude = decimalFormat.format(dLongitude);
                    location = strLatitude + "," + strLongitude;
                }
            } catch (Exception | Error e) {
            }
            Q1LogUtils.d("get phone info for location:" + location);
        } else {
            Q1LogUtils.d("Privacy not agreed,get phone info for AndroidId is" + location);
        }
        return location;
    }

    /**
     * 将时间戳按指定格式转换为字符串
     */
    public static String getStrTime(String timeStamp, String formats) {
        String date = "";
        SimpleDateFormat sdf = new SimpleDateFormat(formats);
        // timeStamp must be decimal milliseconds since the epoch; non-numeric text throws
        // NumberFormatException to the caller. Formatting uses the device's default locale and
        // time zone.
        long lt = Long.valueOf(timeStamp);
        Date date1 = new Date(lt);
        date = sdf.format(date1);
        return date;
    }

    /**
     * 判断当前时间点是否包含在手机安装时间的n天之内
     **/
    public static boolean beforeAfterDate(int n) {
        boolean isContain = false;
        // The 24L factors keep the product in long arithmetic. With ints, n = 25 would already
        // overflow (25 × 86,400,000 = 2,160,000,000). For example, n = 7 gives 604,800,000 ms.
        long installdDate = n * 24L * 60L * 60L * 1000L;
        long loginTime = getPackageFirstInstallTime() + installdDate;
        String loginTimeText = getStrTime(loginTime + "", "yyyy-MM-dd HH:mm:ss");
        Log.d("getFirstInstallTime", loginTimeText);
        // True while the current time is at or before install time plus n days. If the install
        // time is unknown (0), the window starts at the epoch, so the result is false for any
        // small n.
        if (System.currentTimeMillis() > loginTime) {
            Log.d("getFirstInstallTime", "not contains " + n);
            isContain = false;
        } else {
            Log.d("getFirstInstallTime", "contains " + n);
            isContain = true;
        }
        return isContain;
    }

    /**
     * 判断是上报的金额所在档位
     **/
    public static int binarySearch(List<TouTiaoReportEntity> Array, double targetValue) {
        // Needs Array sorted ascending by getRealPay; sortReportEntityList sorts it first. It
        // returns the tier whose amount is the largest one not above targetValue, and -1 for a
        // target below the first tier or an empty list. With tiers 10, 30 and 50: a target of 40
        // sits between 30 and 50 and gives 1; a target of 60 moves low to 2, the last tier, and
        // gives 2; a target of 5 drops high to -1 and gives -1.
        int low = 0;
        int high = Array.size() - 1;
        while (low <= high) {
            int middle = (low + high) / 2;
            if (targetValue == Array.get(middle).getRealPay()) {
                return middle;
            }
            if (middle + 1 <= high) { //判断 取Array[middle+1]出标是是否超出数组最大操作
                if (targetValue > Array.get(middle).getRealPay() && targetValue < Array.get(middle + 1).getRealPay()) {
                    return middle;
                }
            } else {
                if (middle == high) { //减少一次循环查找判断
                    if (targetValue > Array.get(middle).getRealPay()) {
                        return middle;
                    }
                }
            }
            // When neither the exact match nor the bracket check returned, the range halves toward
            // the target like an ordinary binary search.
            if (targetValue > Array.get(middle).getRealPay()) {
                low = middle + 1;
            }
            if (targetValue < Array.get(middle).getRealPay()) {
                high = middle - 1;
            }
        }
        return -1;
    }

    /**
     * 判断是上报的金额所在档位(档位金额以分为单位)
     **/
    public static int binaryRechargeSearch(List<PayRechargeEntity.RulesBean> Array, double targetValue) {
        // The same search over recharge rules, but each getPayTotalDouble is in cents and is
        // divided by 100 before it is compared with a target in whole units. For example, a
        // payTotal of 50000 compares as 500.0. Ascending order is again required, and
        // sortRechargeList provides it.
        int low = 0;
        int high = Array.size() - 1;
        while (low <= high) {
            int middle = (low + high) / 2;
            if (targetValue == Array.get(middle).getPayTotalDouble() / 100) {
                return middle;
            }
            if (middle + 1 <= high) { //判断 取Array[middle+1]出标是是否超出数组最大操作
                if (targetValue > Array.get(middle).getPayTotalDouble() / 100 && targetValue < Array.get(middle + 1).getPayTotalDouble() / 100) {
                    return middle;
                }
            } else {
                if (middle == high) { //减少一次循环查找判断
                    if (targetValue > Array.get(middle).getPayTotalDouble() / 100) {
                        return middle;
                    }
                }
            }
            if (targetValue > Array.get(middle).getPayTotalDouble() / 100) {
                low = middle + 1;
            }
            if (targetValue < Array.get(middle).getPayTotalDouble() / 100) {
                high = middle - 1;
            }
        }

        return -1;
    }

    //成功支付后累计充值金额,并判断是否满足上报条件
    public static boolean sortRechargeList(List<PayRechargeEntity.RulesBean> list, final double numMoney) {
        // Sorts the caller's list in place by payTotal. It then adds numMoney to the persisted
        // total before searching, so the current payment already counts toward its tier.
        PayReportStore payReportStore = SdkManager.getPayReportStore();
        Collections.sort(list, new Comparator<PayRechargeEntity.RulesBean>() {
            @Override
            public int compare(PayRechargeEntity.RulesBean o1, PayRechargeEntity.RulesBean o2) {
                return Double.compare(o1.getPayTotalDouble(), o2.getPayTotalDouble());
            }
        });
        PayReportEntity payReportEntity = payReportStore.load();
        payReportEntity.setTotalMoney(payReportEntity.getTotalMoney() + numMoney);
        payReportStore.save(payReportEntity);
        // Reloads after saving, so the search and the counter check use the stored totals, not the
        // object that was just modified.
        PayReportEntity currentEntity = payReportStore.load();
        //根据上报次数判断上报哪一条档位
        int reportCount = currentEntity.getReportCount();
        double totalMoney = currentEntity.getTotalMoney();
        Q1LogUtils.d("setPurchase payReportEntity:" + currentEntity.toString());
        // Example: rules at 10000 and 50000 cents, a stored total of 80 and a payment of 30. The
        // total becomes 110, which falls between 100 and 500, so the index is 0.
        int index = binaryRechargeSearch(list, totalMoney);
        Q1LogUtils.d("setPurchase index:" + index + ",reportCount:" + reportCount);
        if (index != -1) {
            Q1LogUtils.d("setPurchase getNumberOfReport:" + list.get(index).getNumberOfReport());
            // getNumberOfReport acts as a ceiling on the single stored reportCount shared by all
            // tiers. With tiers 100 (limit 1) and 500 (limit 2), reaching 110 reports once (count
            // 1), reaching 130 reports nothing, and reaching 500 reports again (count 2).
            if (reportCount < list.get(index).getNumberOfReport()) {//判断是否达到上报条件
                PayReportEntity updatedEntity = payReportStore.load();
                // Only the counter changes here. The total was saved earlier, so a false return
                // still keeps the accumulated money.
                updatedEntity.setReportCount(reportCount + 1);
                payReportStore.save(updatedEntity);
                Q1LogUtils.d("setPurchase payReportEntity 满足上报条件:" + payReportEntity.toString());
                return true;
            } else {
                Q1LogUtils.d("setPurchase index 不满足上报条件,只累计充值金额");
            }
        } else {
            Q1LogUtils.d("setPurchase 未找到对应档位，累计充值金额:" + totalMoney + ",真实金额numMoney," + numMoney);
        }

        return false;
    }

    /**
     * 以金额为left进行排序，rule以上报百分比为left进行排序
     * 找到当前充值金额对应上报金额的档位，在生成随机数，通过随机数找到对应上报真实金额，需百分比
     */
    public static double sortReportEntityList(List<TouTiaoReportEntity> list, final double numMoney) {
        // Sorts each tier's rules ascending by percentage, then the tiers by realPay, and both
        // sorts reorder the caller's objects. An empty list makes list.get(0) below throw
        // IndexOutOfBoundsException.
        for (TouTiaoReportEntity reportEntity : list) {
            Collections.sort(reportEntity.getRule(), new Comparator<TouTiaoReportEntity.RuleEntity>() {
                @Override
                public int compare(TouTiaoReportEntity.RuleEntity o1, TouTiaoReportEntity.RuleEntity o2) {
                    return Double.compare(o1.getPercentage(), o2.getPercentage());
                }
            });
        }
        Collections.sort(list, new Comparator<TouTiaoReportEntity>() {
            @Override
            public int compare(TouTiaoReportEntity o1, TouTiaoReportEntity o2) {
                return o1.getRealPay() - o2.getRealPay();
            }
        });
        //判断充值金额小于left最小值的金额，小于直接上报实际金额
        if (numMoney < list.get(0).getRealPay()) {
            return numMoney;
        }

        //生成随机数，计算买点
        Random random = new Random();
        double reckonPointStart = 0;
        // nextInt(100) + 1 gives 1 to 100. Divided by 100 it is compared with running sums of rule
        // percentages, so the percentages are read as fractions of 1.
        double randomPercentage = random.nextInt(100) + 1;
        //通过金额找到档位
        int index = binarySearch(list, numMoney);
        Q1LogUtils.d("sortReportEntityList index:" + index);
        if (index != -1) {
            List<TouTiaoReportEntity.RuleEntity> rule = list.get(index).getRule();
            for (int j = 0; j < rule.size(); j++) {
                // Example: percentages 0.3 and 0.7 with a roll of 45. 0.45 is above 0.3, the start
                // moves to 0.3, and 0.45 ≤ 1.0 picks the second rule, whose reportPay in cents is
                // returned divided by 100 (600 gives 6.0).
                if (randomPercentage / 100 <= rule.get(j).getPercentage() + reckonPointStart) {
                    return rule.get(j).getReportPayDouble() / 100;
                }
                reckonPointStart += rule.get(j).getPercentage();
            }
        }
        // -1 means no tier was found, or the percentages add up to less than the roll. Money below
        // the first tier already returned numMoney above.
        return -1;
    }

    /**
     * 判断系统主版本号是否不高于指定版本
     */
    public static boolean isRefuseOsVersion(double osVersion) {
        boolean isRefuse = false;
        String release = android.os.Build.VERSION.RELEASE;
        // Takes at most the first two characters of the release and drops a dot: "8.1.0" gives
        // "8", "10" gives 10 and "13" gives 13. osVersion is truncated (9.9 becomes 9), and a
        // major version at or below it returns true. Text that does not parse is logged and
        // returns false.
        String number = (release.substring(0, Math.min(2, release.length()))).replace(".", "");
        try {
            int majorVersion = Integer.parseInt(number);
            if (majorVersion <= (int) osVersion) {
                isRefuse = true;
            }
        } catch (Exception ex) {
            Q1LogUtils.e("isRefuseOsVersion 解析系统版本号类型错误, exception msg:" + ex.getMessage());
        }
        return isRefuse;
    }


    /**
     * 判断平台id中是否有开启的(值为1)
     */
    public static boolean isSdkShow(int[] platformIds) {
        // True as soon as any entry equals 1. Null or empty arrays give false.
        boolean isShow = false;
        if (platformIds == null) {
            return isShow;
        }

        for (int i = 0; i < platformIds.length; i++) {

            if (platformIds[i] == 1) {
                isShow = true;
                break;
            }
        }
        return isShow;
    }

    /**
     * 过滤出满足登录及显示条件的菜单项
     */
    public static List<UserCenterMenuEntity.MenuEntryBean.SubItemsBean> getListDate(List<UserCenterMenuEntity.MenuEntryBean.SubItemsBean> list) {
        // An item is kept when its conditions pass and it either needs no login (getIsNeedLogin()
        // == 0) or the SDK is logged in. An item whose conditions fail the first test reaches the
        // second branch, where isShowView runs again on the same conditions.
        List<UserCenterMenuEntity.MenuEntryBean.SubItemsBean> resultList = new ArrayList<>();
        for (UserCenterMenuEntity.MenuEntryBean.SubItemsBean item : list) {
            if (item.getIsNeedLogin() == 0 && isShowView(item.getShowCondition())) {
                resultList.add(item);
                continue;
            }
            Q1LogUtils.d("getListDate 登录状态:" + Q1Sdk.getInstance().isSdkLogin());
            if (Q1Sdk.getInstance().isSdkLogin() && isShowView(item.getShowCondition())) {
                resultList.add(item);
            }
        }
        return resultList;
    }

    /**
     * 根据配置，判断是否要显示View
     */
    public static boolean isShowView(List<String> conditionList) {
        // Each entry is "key,type" or "key,type,value". Entries are applied in order and each
        // matching type overwrites the result, so the last applicable entry decides. A null or
        // empty list shows the view, entries with fewer than two fields are skipped, and a
        // non-numeric type throws NumberFormatException out of this method.
        boolean isShowView = true;
        if (conditionList == null) {
            return isShowView;
        }

        for (String conditionString : conditionList) {
            String[] conditions = conditionString.split(",");
            Q1LogUtils.d("getShowCondition：" + conditionString);
            if (conditions.length >= 2) {
                int type = Integer.parseInt(conditions[1]);
                String key = conditions[0];
                String value = "";
                Q1LogUtils.d("getShowCondition key:" + key + ",value:" + value);
                // The null/not-null types test the looked-up parameter value of the key.
                if (type == CommConstants.SHOW_VIEW_NULL) {
                    isShowView = TextUtils.isEmpty(getParamValueForKey(Q1Sdk.getInstance().getActivity(), key));
                }

                if (type == CommConstants.SHOW_VIEW_NOT_NULL) {
                    isShowView = !TextUtils.isEmpty(getParamValueForKey(Q1Sdk.getInstance().getActivity(), key));
                }

                // The third field is compared with getParamValueForKey(key): the contain types
                // test a prefix, and the rest compare both sides as ints. For example, with key
                // systemVersion and value "10", a device reporting "9" passes the less-than test,
                // while "8.1.0" fails to parse and hides the view.
                if (conditions.length > 2) {
                    value = conditions[2];
                    Activity activity = Q1Sdk.getInstance().getActivity();
                    if (activity == null) {
                        // A missing activity hides the view and stops checking the remaining
                        // entries.
                        isShowView = false;
                        break;
                    }
                    String valueKey = getParamValueForKey(activity, key);
                    Q1LogUtils.d("getShowCondition key:" + key + ",value:" + value + ",valueKey:" + valueKey);
                    //包含
                    if (type == CommConstants.SHOW_VIEW_CONTAIN) {
                        // This is a prefix test, not a substring search: "2.10.36" matches the
                        // value "2.10" but not "10.36".
                        isShowView = valueKey.startsWith(value);
                    }
                    //不包含
                    if (type == CommConstants.SHOW_VIEW_NO_CONTAIN) {
                        isShowView = !valueKey.startsWith(value);
                    }

                    //小于
                    if (type == CommConstants.SHOW_VIEW_LESS) {
                        try {
                            isShowView = Integer.parseInt(valueKey) < Integer.parseInt(value);
                        } catch (Exception ex) {
                            isShowView = false;
                            Q1LogUtils.d("getShowCondition Exception:" + ex.getMessage());
                        }
                    }
                    //大于
                    if (type == CommConstants.SHOW_VIEW_GREATER) {
                        try {
                            isShowView = Integer.parseInt(valueKey) > Integer.parseInt(value);
                        } catch (Exception ex) {
                            isShowView = false;
                        }
                    }
                    //等于
                    if (type == CommConstants.SHOW_VIEW_EQUAL) {
                        try {
                            isShowView = Integer.parseInt(valueKey) == Integer.parseInt(value);
                            Q1LogUtils.d("等于valueKey:" + valueKey + "value:" + value);
                        } catch (Exception ex) {
                            isShowView = false;
                        }
                    }
                    //不等于
                    if (type == CommConstants.SHOW_VIEW_NO_EQUAL) {
                        try {
                            isShowView = !(Integer.parseInt(valueKey) == Integer.parseInt(value));
                        } catch (Exception ex) {
                            isShowView = false;
                        }
                    }
                }

            }

        }

        return isShowView;
    }


    /**
     * 获取位图资源
     */
    public static Bitmap mBitmap;


    /**
     * Downloads one image and shows it. mBitmap caches the first bitmap decoded for the process,
     * so later calls show that bitmap whatever imageUri is. The method returns early without an
     * activity or with an empty URI.
     */
    public static void getBitmap(final String imageUri, final ImageView iv) {
        final Activity activity = Q1Sdk.getInstance().getActivity();
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(imageUri)) {
            return;
        }
        if (mBitmap != null) {
            // The cached bitmap is set on the activity's UI thread, since this method may run on
            // any thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Q1LogUtils.d("load image logo" + " mBitmap not null:" + mBitmap);
                    //在这里更新ui
                    if (iv != null) {
                        iv.setImageBitmap(mBitmap);
                    }
                }
            });
            return;
        }
        // The network read and decoding run on a new plain thread per call. Calls made before the
        // first download finishes each start their own download, and the last to finish leaves its
        // bitmap in mBitmap.
        new Thread() {
            public void run() {
                try {
                    URL myFileUrl = new URL(imageUri);
                    HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
                    // Uses 30-second connect and read timeouts. A timeout ends in the catch below,
                    // which only logs, so the ImageView is left unchanged.
                    conn.setConnectTimeout(30 * 1000);
                    conn.setReadTimeout(30 * 1000);
                    // The length is read before connect(), which makes the connection at that
                    // point. If the server sends no length it is -1, and the stream keeps its
                    // default buffer size.
                    int length = conn.getContentLength();
                    Q1LogUtils.d("load image length:" + length);
                    conn.connect();
                    InputStream is = conn.getInputStream();

                    BufferedInputStream bis = length > 0 ? new BufferedInputStream(is, length) : new BufferedInputStream(is);
                    Q1LogUtils.d("load image bis:" + bis);
                    // decodeStream gives null for data it cannot decode. In that case the view is
                    // given null, and the cache stays empty, so the next call downloads again.
                    mBitmap = BitmapFactory.decodeStream(bis);
                    Q1LogUtils.d("load image bitmap1:" + mBitmap);
                    bis.close();
                    is.close();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //在这里更新ui
                            if (iv != null) {
                                iv.setImageBitmap(mBitmap);
                            }
                        }
                    });


                } catch (Exception e) {
                    Q1LogUtils.d("load image bitmap fail:" + e.getMessage());
                }
            }
        }.start();
    }


    /**
     * Keys treated as fixed for the process: once getParamValueForKey holds a non-empty value for
     * one of them, getParam is not asked again. Unlisted keys such as ip, token or batteryLevel
     * are recomputed on every lookup. The list is built fresh on each call and kept in
     * mNoRefreshList.
     */
    private static List<String> getNoRefreshList() {
        List<String> refreshList = new ArrayList<>();

        refreshList.add("appName");
        refreshList.add("appVersion");
        refreshList.add("SDKVersion");
        refreshList.add("userPhoneName");
        refreshList.add("systemName");
        refreshList.add("systemVersion");
        refreshList.add("deviceModel");
        refreshList.add("packageName");
        refreshList.add("appid");

        refreshList.add("sdkType");
        refreshList.add("toutiao_id");

        refreshList.add("kuaishou_id");
        refreshList.add("kuaishou_name");

        refreshList.add("gdt_id");
        refreshList.add("gdt_secret");

        refreshList.add("baidu_id");
        refreshList.add("baidu_secret");

        refreshList.add("uc_id");
        refreshList.add("uc_name");

        refreshList.add("installtime");

        refreshList.add("cpuArchitecture");
        refreshList.add("cpuCore");
        refreshList.add("cpuUsage");
        refreshList.add("rom");
        refreshList.add("screenResolution");
        refreshList.add("gyroscopeMotion");
        refreshList.add("root");
        refreshList.add("xposedApp");

        refreshList.add("densityDpi");
        refreshList.add("statusBarHeight");
        refreshList.add("navigationBarHeight");
        refreshList.add("ua");

        return refreshList;
    }

    /**
     * 获取手机启动上报的参数列表
     */
    public static List<String> getStartReportList() {
        // Returns a new list on each call, so callers may modify it. Each key is resolved through
        // getParam, where a key without a branch yields "".
        List<String> reportList = new ArrayList<>();

        reportList.add("installtime");
        reportList.add("isSimulator");
        reportList.add("cpuArchitecture");
        reportList.add("cpuCore");
        reportList.add("cpuUsage");
        reportList.add("ram");
        reportList.add("freeRam");
        reportList.add("appRam");
        reportList.add("rom");
        reportList.add("freeRom");
        reportList.add("screenResolution");
        reportList.add("screenOrientation");
        reportList.add("gyroscopeMotion");
        reportList.add("batteryLevel");
        reportList.add("appUpdateDate");
        reportList.add("root");
        reportList.add("xposedApp");
        reportList.add("screenOffTimeout");

        reportList.add("densityDpi");
        reportList.add("statusBarHeight");
        reportList.add("navigationBarHeight");
        reportList.add("ua");
        reportList.add("model");

        reportList.add("power");
        return reportList;
    }


    /**
     * 各个参数的值
     */
    public static String getParamValueForKey(Activity activity, String key) {

        // Built on the first lookup and never rebuilt afterwards.
        if (mNoRefreshList == null) {
            mNoRefreshList = getNoRefreshList();
        }


        String value = params.get(key);
        // A cached empty value is never served, so a key that came back "" is computed again next
        // time, even if it is in the no-refresh list.
        if (!TextUtils.isEmpty(value)) {
            if (mNoRefreshList.contains(key)) {
                return value;
            }
        }


        // Every other path recomputes the value and overwrites the cached entry. The activity
        // argument matters only on this path.
        value = getParam(activity, key);
        params.put(key, value);
        return value;
    }

    /**
     * Dispatches on exact, case-sensitive key names, and an unmatched key returns "". A value can
     * come out null when the delegate returns null, for example getUserId with no session.
     */
    public static String getParam(Activity activity, String key) {
        SdkConfig sdkConfig = Q1Sdk.getInstance().getSdkConfig();

        String value = "";
        // A null or empty key returns the marker text "key is null" rather than "".
        if (TextUtils.isEmpty(key)) {
            value = "key is null";
            return value;
        }

        if (key.equals("appName")) {
            value = Q1Utils.getAppName();
        } else if (key.equals("appVersion")) {
            value = Q1Utils.getAppVer();
        } else if (key.equals("SDKVersion")) {
            value = Q1Utils.getVersion();
        } else if (key.equals("userPhoneName") && activity != null) {
            value = Settings.Secure.getString(activity.getContentResolver(), "bluetooth_name");
        } else if (key.equals("systemName")) {
            value = "Android";
        } else if (key.equals("systemVersion")) {
            value = Build.VERSION.RELEASE;
        } else if (key.equals("deviceModel")) {
            value = Build.MODEL;
        } else if (key.equals("packageName")) {
            value = Q1Utils.getPackName();
        } else if (key.equals("netconnName")) {
            value = Q1Utils.connectionType();
        } else if (key.equals("appid")) {
            value = Q1Utils.getAppId();
        } else if (key.equals("pid")) {
            value = Q1Utils.getPid();
        } else if (key.equals("ip")) {
            value = Q1Utils.getIpAddress(true);
        } else if (key.equals("uuid")) {
            value = Q1Utils.uuid();
        } else if (key.equals("radid")) {
            value = radid();
        } else if (key.equals("rsid")) {
            value = rsid();
        } else if (key.equals("startNum")) {
            value = ReportSpUtils.getStartNum() + "";
        } else if (key.equals("environment") && sdkConfig != null) {
            value = sdkConfig.getEnvironment() + "";
        } else if (key.equals("userid")) {
            value = Q1Utils.getUserId();
        } else if (key.equals("actorid")) {
            value = ReportSpUtils.id();
        } else if (key.equals("serverid")) {
            value = ReportSpUtils.serverId() + "";
        } else if (key.equals("actorlevel")) {
            value = ReportSpUtils.level() + "";
        } else if (key.equals("actorname")) {
            value = ReportSpUtils.getActorName() + "";
        } else if (key.equals("actorinfo")) {
            // Joins the name and id with no separator: "Hero" and "1001" give "Hero1001".
            value = ReportSpUtils.getActorName() + ReportSpUtils.getActorId();
        } else if (key.equals("token")) {
            value = Q1SpUtils.getAccessToken();
        } else if (key.equals("imei")) {
            value = Q1Utils.imei();
        } else if (key.equals("oaid")) {
            value = Q1Utils.getOaid();
        } else if (key.equals("android_adid")) {
            // This key, like cpuUsage, appRam and gyroscopeMotion below, always maps to an empty
            // string. Those values are therefore never cached and are asked again on each lookup.
            value = "";
        } else if (key.equals("sdkType")) {
            value = "main";
        } else if (key.equals("hostType")) {
            value = "" + Q1SpUtils.getHostType();
        } else if (key.equals("hostUrl")) {
            value = Q1SpUtils.getDomain();
        } else if (key.equals("toutiao_id")) {
            value = Q1MetaUtils.toutiaoAppId();
        } else if (key.equals("kuaishou_id")) {
            value = Q1MetaUtils.getKuaishouAppId();
        } else if (key.equals("kuaishou_name")) {
            value = Q1MetaUtils.getKuaishouAppName();
        } else if (key.equals("gdt_id")) {
            value = Q1MetaUtils.getTencentUserActionSetId();
        } else if (key.equals("gdt_secret")) {
            value = Q1MetaUtils.getTencentAppSecret();
        } else if (key.equals("baidu_id")) {
            value = Q1MetaUtils.getBaiduUserActionSetId() + "";
        } else if (key.equals("baidu_secret")) {
            value = Q1MetaUtils.getBaiduAppSecret();
        } else if (key.equals("uc_id")) {
            value = Q1MetaUtils.getUcAppId();
        } else if (key.equals("uc_name")) {
            value = Q1MetaUtils.getUcAppName();
        } else if (key.equals("installtime")) {
            value = DeviceHelper.getPackageFirstInstallTime(activity);
        } else if (key.equals("isSimulator")) {
            value = Q1Utils.isSimulator() + "";
        } else if (key.equals("cpuArchitecture")) {
            value = DeviceHelper.getCpuAbi();
        } else if (key.equals("cpuCore")) {
            value = DeviceHelper.getCpuCores();
        } else if (key.equals("cpuUsage")) {
            value = "";
        } else if (key.equals("ram")) {
            value = DeviceHelper.getSdCardMemoryTotal(activity);
        } else if (key.equals("freeRam")) {
            value = DeviceHelper.getSdCardMemoryAvailable(activity);
        } else if (key.equals("appRam")) {
            value = "";
        } else if (key.equals("rom")) {
            value = DeviceHelper.getRomMemoryTotal(activity);
        } else if (key.equals("freeRom")) {
            value = DeviceHelper.getRomMemoryAvailable(activity);
        } else if (key.equals("screenResolution")) {
            value = DeviceHelper.getScreenResolution(activity);
        } else if (key.equals("screenOrientation")) {
            value = DeviceHelper.getScreenOrientation(activity);
        } else if (key.equals("gyroscopeMotion")) {
            value = "";
        } else if (key.equals("batteryLevel")) {
            value = DeviceHelper.getBatteryLevel(activity);
        } else if (key.equals("appUpdateDate")) {
            value = DeviceHelper.getPackageLaseInstallTime(activity);
        } else if (key.equals("root")) {
            value = RootHelper.mobileRoot(activity) + "";
        } else if (key.equals("xposedApp")) {
            value = DeviceHelper.getXposedApp(activity) + "";
        } else if (key.equals("densityDpi")) {
            value = DeviceHelper.getDensityDpi(activity);
        } else if (key.equals("statusBarHeight")) {
            value = DeviceHelper.getStatusBarHeight(activity);
        } else if (key.equals("navigationBarHeight")) {
            value = DeviceHelper.getNavigationBarHeight(activity);
        } else if (key.equals("ua")) {
            value = DeviceHelper.getDefaultUserAgent(activity);
        } else if (key.equals("power")) {
            value = DeviceHelper.getBatteryCapacity(activity);
        }

        return value;
    }

    /**
     * 获取手机 状态栏的高度
     */
    public static int getStatusBarHeight(Context context) {
        // Returns -1 when the platform dimen "status_bar_height" cannot be found. Otherwise it
        // returns that dimension in pixels for the given context's resources.
        int height = -1;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = context.getResources().getDimensionPixelSize(resourceId);
            Q1LogUtils.d("xxxxxxxxxxxxxxstatusBarHeight:" + height);
        }
        return height;
    }

    /**
     * 生成需要上报的sdk事件参数
     */
    public static EventParams getPaymentEventParams(PayParams params, String orderType) {
        // 获取角色信息上报事件
        return new EventParams.Builder()
                .serverId(params.serverId)
                .userId(params.userId)
                .amount(params.money)
                .roleId(params.roleId)
                .roleName(ReportSpUtils.name())
                .roleLevel(ReportSpUtils.level())
                .orderNo(params.orderNo)
                .payCurrencyType(params.currencyType)
                .extra(orderType)
                .build();
    }

    /**
     * 包装支付透传参数
     */
    public static String wrapperPayExtra(PayParams params) {

        // Joins the fields as "name=value;" in a fixed order, with no semicolon after money, for
        // example "orderNo=A1;orderItem=gem;…;serverId=3;money=6". Values are inserted as-is
        // without escaping, and null fields appear as the text "null".
        String orderNo = "orderNo=" + params.orderNo + ";";
        String orderItem = "orderItem=" + params.orderItem + ";";
        String orderSign = "orderSign=" + params.orderSign + ";";
        String currencyType = "currencyType=" + params.currencyType + ";";
        String developerPayload = "developerPayload=" + params.developerPayload + ";";
        String serverId = "serverId=" + params.serverId + ";";
        String money = "money=" + params.money;
        return orderNo + orderItem + orderSign + currencyType + developerPayload + serverId + money;
    }


    /**
     * Maps 10 to storage, 11 to audio recording, 12 to phone state, 13 to camera and 14 to
     * notification policy, each with a display name and purpose. Any other type returns null. The
     * checks are separate ifs, but the types are distinct, so at most one applies.
     */
    public static PermissionEntity getPermissionByType(int type) {
        PermissionEntity entity = null;

        String mPermission = "";
        String permissionName = "";
        String permissionDesc = "";

        if (type == 12) {
            mPermission = Manifest.permission.READ_PHONE_STATE;
            permissionName = "设备";
            permissionDesc = "识别设备信息，保证账号的安全";
        }
        if (type == 13) {
            mPermission = Manifest.permission.CAMERA;
            permissionName = "相机";
            permissionDesc = "提供拍摄照片体验[自定义头像]功能";
        }

        if (type == 11) {
            mPermission = Manifest.permission.RECORD_AUDIO;
            permissionName = "录音";
            permissionDesc = "提供音频录入体验游戏内[语音聊天]功能";
        }

        if (type == 10) {
            mPermission = Manifest.permission.READ_EXTERNAL_STORAGE;
            permissionName = "存储";
            permissionDesc = "提供写入、读取外部存储功能，实现应用对游戏资源文件的缓存与取用，保存玩家数据到本地";
        }
        if (type == 14) {
            mPermission = Manifest.permission.ACCESS_NOTIFICATION_POLICY;
            permissionName = "通知";
            permissionDesc = "支持游戏消息推送";
        }

        if (TextUtils.isEmpty(mPermission)) {
            return null;
        } else {
            entity = new PermissionEntity(mPermission, permissionName, permissionDesc);
        }

        return entity;
    }

    /**
     * 根据权限的类型，返回对应的弹框提示。
     * 已知类型(10~14)且传入了提示时使用传入的提示，否则使用默认提示。
     */
    public static String getPermissionInfo(PermissionEntity permission, int type, String permissionInfo) {

        if (permission != null) {

            // Example: type 13 with empty permissionInfo gives "我们将使用相机权限,用以提供拍摄照片体验[自定义头像]功能".
            // With a type outside 10 to 14, even a supplied text is replaced by this default
            // sentence.
            boolean isKnownType = type == 10 || type == 11 || type == 12 || type == 13 || type == 14;
            boolean hasCustomInfo = isKnownType && !TextUtils.isEmpty(permissionInfo);

            if (!hasCustomInfo) {
                permissionInfo = "我们将使用" + permission.getPermissionName() + "权限,用以" +
                        permission.getPermissionDesc();
            }

            Q1LogUtils.d("getPermissionInfo::" + type + ",content:" + permissionInfo);
        } else {
            // A null permission, which getPermissionByType returns for unknown types, yields an
            // empty prompt.
            permissionInfo = "";
        }

        return permissionInfo;
    }

    /**
     * 根据权限类型和状态上报对应的事件
     * 类型: 10存储 11录音 12设备 13相机 14通知
     * 状态: 4展示弹框 5点击取消 6点击同意 1授权 2拒绝 3永久拒绝
     */
    public static void reportThinking(int type, int status) {
        // Each status has its own if, and a single status value matches at most one of them. Types
        // outside 10 to 14 and statuses outside 1 to 6 send no event.
        switch (type) {
            case 11:
                if (status == 4) {
                    ReportHelper.track(ReportConstants.SHOW_AUDIO_PERMISSION_UI);
                }
                if (status == 5) {
                    ReportHelper.track(ReportConstants.AUDIO_PERMISSION_CLICK_CANCEL);
                }
                if (status == 6) {
                    ReportHelper.track(ReportConstants.AUDIO_PERMISSION_CLICK_AGREE);
                }
                if (status == 1) {
                    ReportHelper.track(ReportConstants.REQUEST_AUDIO_PERMISSION_GRANTED);
                }
                if (status == 2) {
                    ReportHelper.track(ReportConstants.REQUEST_AUDIO_PERMISSION_DENIED);
                }
                if (status == 3) {
                    ReportHelper.track(ReportConstants.REQUEST_AUDIO_PERMISSION_DENIED_PERMANENTLY);
                }
                break;
            case 12:
                if (status == 4) {
                    ReportHelper.track(ReportConstants.SHOW_PHONE_STATUS_PERMISSION_UI);
                }
                if (status == 5) {
                    ReportHelper.track(ReportConstants.PHONE_STATUS_PERMISSION_CLICK_CANCEL);
                }
                if (status == 6) {
                    ReportHelper.track(ReportConstants.PHONE_STATUS_PERMISSION_CLICK_AGREE);
                }
                if (status == 1) {
                    ReportHelper.track(ReportConstants.REQUEST_PHONE_STATUS_PERMISSION_GRANTED);
                }
                if (status == 2) {
                    ReportHelper.track(ReportConstants.REQUEST_PHONE_STATUS_PERMISSION_DENIED);
                }
                if (status == 3) {
                    ReportHelper.track(ReportConstants.REQUEST_PHONE_STATUS_PERMISSION_DENIED_PERMANENTLY);
                }
                break;
            case 13:
                if (status == 4) {
                    ReportHelper.track(ReportConstants.SHOW_CAMERA_PERMISSION_UI);
                }
                if (status == 5) {
                    ReportHelper.track(ReportConstants.CAMERA_PERMISSION_CLICK_CANCEL);
                }
                if (status == 6) {
                    ReportHelper.track(ReportConstants.CAMERA_PERMISSION_CLICK_AGREE);
                }
                if (status == 1) {
                    ReportHelper.track(ReportConstants.REQUEST_CAMERA_PERMISSION_GRANTED);
                }
                if (status == 2) {
                    ReportHelper.track(ReportConstants.REQUEST_CAMERA_PERMISSION_DENIED);
                }
                if (status == 3) {
                    ReportHelper.track(ReportConstants.REQUEST_CAMERA_PERMISSION_DENIED_PERMANENTLY);
                }
                break;
            case 14:
                if (status == 4) {
                    ReportHelper.track(ReportConstants.SHOW_NOTIFICATION_PERMISSION_UI);
                }
                if (status == 5) {
                    ReportHelper.track(ReportConstants.NOTIFICATION_PERMISSION_CLICK_CANCEL);
                }
                if (status == 6) {
                    ReportHelper.track(ReportConstants.NOTIFICATION_PERMISSION_CLICK_AGREE);
                }
                if (status == 1) {
                    ReportHelper.track(ReportConstants.REQUEST_NOTIFICATION_PERMISSION_GRANTED);
                }
                if (status == 2) {
                    ReportHelper.track(ReportConstants.REQUEST_NOTIFICATION_PERMISSION_DENIED);
                }
                if (status == 3) {
                    ReportHelper.track(ReportConstants.REQUEST_NOTIFICATION_PERMISSION_DENIED_PERMANENTLY);
                }
                break;
            case 10:
                if (status == 4) {
                    ReportHelper.track(ReportConstants.SHOW_SD_PERMISSION_UI);
                }
                if (status == 5) {
                    ReportHelper.track(ReportConstants.SD_PERMISSION_CLICK_CANCEL);
                }
                if (status == 6) {
                    ReportHelper.track(ReportConstants.SD_PERMISSION_CLICK_AGREE);
                }
                if (status == 1) {
                    ReportHelper.track(ReportConstants.REQUEST_SD_PERMISSION_GRANTED);
                }
                if (status == 2) {
                    ReportHelper.track(ReportConstants.REQUEST_SD_PERMISSION_DENIED);
                }
                if (status == 3) {
                    ReportHelper.track(ReportConstants.REQUEST_SD_PERMISSION_DENIED_PERMANENTLY);
                }
                break;
        }
    }

    public static String rsid() {
        // The report ids come from SdkManager's report-id provider; getParam serves them under
        // "rsid" and "radid".
        return SdkManager.getReportIdProvider().getRsid();
    }

    public static String radid() {
        return SdkManager.getReportIdProvider().getRadid();
    }

    public static String getPid() {
        // Reads pid from manifest metadata; generatePaymentUrl and the "pid" report key both use
        // it.
        return Q1MetaUtils.pid();
    }

    public static String getLogCachePatch() {
        // Returns the path of "log.cache" inside the app's external cache directory. If
        // getExternalCacheDir() returns null, new File(null, "log.cache") is a relative file that
        // getAbsolutePath resolves against the process working directory.
        File file = Q1Sdk.getInstance().getContext().getExternalCacheDir();
        File logFile = new File(file, "log.cache");
        return logFile.getAbsolutePath();
    }

    public static String getUserId() {
        SessionManager sessionManager = SdkManager.getSessionManager();
        // Returns null, not "", when there is no session manager or no user info. getParam passes
        // that null on for "userid".
        String userID = null;
        if (sessionManager != null && sessionManager.getUserInfo() != null) {
            userID = sessionManager.getUserInfo().getUserId();
        }
        return userID;
    }

    public static boolean supportWechat() {
        // Checks one fixed package name through packageInstalled; generatePaymentUrl uses the
        // result to add a query flag.
        return packageInstalled("com.tencent.mm");
    }

    public static boolean supportAlipay() {
        // Same check for a second fixed package name, which generatePaymentUrl turns into the
        // supportAlipay flag.
        return packageInstalled("com.eg.android.AlipayGphone");
    }

    public static boolean packageInstalled(String packageName) {
        // Scans the full installed-package list with a case-insensitive name match. On Android 11
        // and later the list holds only packages visible to this app, so an installed package can
        // be reported as absent.
        List<PackageInfo> installedPackages = Q1Sdk.getInstance().getContext().getPackageManager().getInstalledPackages(0);
        for (PackageInfo installedPackage : installedPackages) {
            if (installedPackage.packageName.equalsIgnoreCase(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 返回支付页面地址及所需的字段
     * UserID:用户id
     * money：元
     * gameid：appid
     * ServerId：服务器id
     * OrderItem：商品id
     * OrderNo：订单号
     * OrderSign：签名
     * supportalipay：是否支持支付宝
     * weixin：是否支持微信
     * uuid：设备号
     * pid：应用id
     * gamename：游戏名
     * actorid:角色id
     * developerPayload:透传参数
     */
    public static String generatePaymentUrl(PayParams params) {
        // Flags are added only for apps found installed. With both installed the suffix is
        // "&supportAlipay=1&weixin=1", inserted directly after OrderSign.
        boolean isSupportAlipay = supportAlipay();
        String urlSuffix = "";

        if (isSupportAlipay) {
            urlSuffix += "&supportAlipay=1";
        }

        //是否支持微信支付
        boolean isSupportWechat = supportWechat();

        if (isSupportWechat) {
            urlSuffix += "&weixin=1";
        }

        // appId, uuid and pid are inserted without encoding, and the base URL comes from
        // ApiRouter's FREE endpoint. Locale.CHINA fixes how %d renders serverId, whatever the
        // device locale is.
        StringBuilder stringBuilder = new StringBuilder();
        // serverId is formatted with %d, so it must be an integral type or format() throws. The
        // payment's own values are URL-encoded here; gamename comes pre-encoded from
        // getApplicationName().
        return stringBuilder.append(ApiRouter.getBaseUrl(ApiRouter.Endpoint.FREE))
                .append(String.format(Locale.CHINA, "?UserID=%s" +
                                "&money=%s&GameID=%s&serverid=%d&OrderItem=%s&" +
                                "OrderNO=%s&OrderSign=%s%s&uuid=%s&pid=%s&os=%s&gamename=%s&actorid=%s&developerPayload=%s&from=sdk",
                        Uri.encode(params.userId), Uri.encode(params.money), Q1MetaUtils.appId(),
                        params.serverId, Uri.encode(params.orderItem), Uri.encode(params.orderNo),
                        Uri.encode(params.orderSign), urlSuffix,
                        Q1Utils.uuid(), Q1Utils.getPid(), getOs(), getApplicationName(),
                        Uri.encode(params.roleId), Uri.encode(params.developerPayload))).toString();
    }

    /**
     * Returns -1 on any failure, including null or "abc", and logs the exception message. A real
     * "-1" input therefore cannot be told apart from a failure. For example, "42" gives 42 and
     * "4.2" gives -1.
     */
    public static int stringTransitionInt(String str) {
        int result = -1;
        try {
            result = Integer.parseInt(str);
        } catch (Exception ex) {
            Q1LogUtils.e(ex.getMessage());
        }
        return result;
    }

    /**
     * Same contract for long values. "9999999999" parses here, whereas stringTransitionInt would
     * return -1 for it.
     */
    public static long stringTransitionLong(String str) {
        long result = -1;
        try {
            result = Long.valueOf(str);
        } catch (Exception ex) {
            Q1LogUtils.e(ex.getMessage());
        }
        return result;
    }
}
