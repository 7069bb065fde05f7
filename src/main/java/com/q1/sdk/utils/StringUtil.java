/*
 * Groups unrelated string helpers: query-string building and parsing, password and phone-number
 * checks, coloring parts of a text, date formatting, ad-URL placeholder substitution and
 * birth-year parsing from an ID number. Several of them read device or app values through Q1Utils
 * and Q1Sdk's context or activity. Those calls need the SDK to be set up first.
 */
package com.q1.sdk.utils;

import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.q1.sdk.R;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.AdClickParams;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * @descriptions 字符串工具类
 */
public class StringUtil {

    /**
     * 将map参数拼接成字符串
     */
    public static String convertMap2String(Map<String, Object> map) {
        // Each entry becomes key=value&, and the final character is cut off. For example {a=1,
        // b=2} becomes "a=1&b=2", in the map's iteration order, with no URL encoding.
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }

        return sb.substring(0, sb.length() - 1);
    }

    /**
     * 检测密码，至少1个可视字符，即除了空格以外(ascii码32)还有其他键可视字符。
     */
    public static boolean checkPwd(String str) {
        // cntVisitChar counts characters in the printable ASCII range, so a password of spaces or
        // only non-ASCII characters fails.
        return checkBlankSpace(str) && cntVisitChar(str) >= 1;
    }

    /**
     * Counts characters from 33 ('!') to 126 ('~'), which leaves out space (32). For example "a b"
     * gives 2.
     */
    private static int cntVisitChar(String str) {
        int cnt = 0;
        char[] cs = str.toCharArray();
        for (char c : cs) {
            if (c >= 33 && c <= 126) {
                cnt++;
            }
        }

        return cnt;
    }

    private static boolean checkBlankSpace(String str) {
        int len = str.length();
        int cntSpace = 0;
        for (int i = 0; i < len; i++) {
            if (" ".equals(str.charAt(i))) {
                cntSpace++;
            }
        }

        return len != cntSpace;
    }

    /**
     * 分割URL参数
     */
    public static Map<String, Object> getUrlParams(String param) {
        // Only segments with exactly two parts after splitting on "=" are kept. For example
        // "a=1&b&c=2=3&d=" gives {a=1}: "b" has one part, "c=2=3" has three, and "d=" splits into
        // one part because trailing empties are removed.
        Map<String, Object> map = new HashMap<>(0);
        if (param == null) {
            return map;
        }
        String[] params = param.split("&");
        for (int i = 0; i < params.length; i++) {
            String[] p = params[i].split("=");
            if (p.length == 2) {
                map.put(p[0], p[1]);
            }
        }
        return map;
    }

    public static SpannableStringBuilder setTextColor(String content) {
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        // With no space, the text is returned uncolored.
        int endIndex = content.indexOf(" ");
        if (endIndex == -1) {
            return builder;
        }
        String subString = content.substring(0, content.indexOf(" "));
        int startIndex = subString.length();
        String[] split = content.split(" ");
        if (split == null) {
            return builder;
        }
        // Only one part remains when everything after the first space is spaces, e.g. "abc " gives
        // ["abc"]. Then the first word [0, 3) is colored color_888888.
        if (split.length <= 1) {
            ForegroundColorSpan span =
                    new ForegroundColorSpan(ContextCompat.getColor(Q1Sdk.getInstance().getContext(), R.color.color_888888));
            builder.setSpan(span, 0, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // Colors from the first space through the second word in blue. For example "abc def
            // ghi" has startIndex 3 and split[1] "def", so stopIndex is 3+3+1 = 7 and the span
            // covers " def".
            int stopIndex = split[1].length() + startIndex + 1;
            ForegroundColorSpan span =
                    new ForegroundColorSpan(ContextCompat.getColor(Q1Sdk.getInstance().getContext(), R.color.blue));
            builder.setSpan(span, startIndex, stopIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * Rebuilds the query, keeping only pairs with a non-empty key and value. A value written in
     * brackets is replaced by Q1Utils.getParamValueForKey for that key. For example
     * "h/p?a=1&b=&c=[x]" becomes "h/p?a=1&c=" plus the looked-up value for c.
     */
    public static String splitParams(String url) {
        if (!url.contains("?")) {
            return url;
        }
        int startIndex = url.indexOf("?");
        // The substring drops the leading "?", which is put back before the first surviving pair.
        String params = url.substring(startIndex + 1);
        String newUrl = url.substring(0, startIndex);
        StringBuffer paramsBuffer = new StringBuffer();
        if (startIndex >= 0 && startIndex < url.length()) {
            for (String param : params.split("&")) {
                if (!TextUtils.isEmpty(param)) {
                    String[] pair = param.split("=");
                    if (pair.length == 2) {
                        String key = pair[0];
                        String value = pair[1];
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                            if (value.startsWith("[") && value.endsWith("]")) {
                                value = Q1Utils.getParamValueForKey(Q1Sdk.getInstance().getActivity(), key);
                            }
                            paramsBuffer.append(key + "=" + value + "&");
                        }
                    }
                }
            }
            // Removes the trailing "&". If no pair survives, the result is the URL with its "?"
            // and query dropped.
            if (paramsBuffer.length() > 0) {
                paramsBuffer.deleteCharAt(paramsBuffer.length() - 1);
                paramsBuffer.insert(0, "?");
            }
        }
        return newUrl + paramsBuffer.toString();
    }


    public static String timeStampDate(long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // DateFormat.format accepts a Number as epoch milliseconds, formatted in the device's
        // default time zone.
        return simpleDateFormat.format(time);
    }

    /**
     * 获取字符串中开始出现的指定字符到末尾的所有字符移除指定字符后的结果。
     *
     * @param target target
     * @param origin origin
     * @return value value
     */
    public static String substring(char target, String origin) {
        // Returns what follows the first target. For example '=' in "k=v" gives "v". If target is
        // absent, indexOf gives -1, so index is 0 and the whole origin is returned. If target is
        // the last character, or origin is empty, the result is "".
        int index = origin.indexOf(target) + 1;

        if (index >= origin.length() || index < 0) {
            return "";
        }
        return origin.substring(index);
    }

    public static String getAdUrl(String url, AdClickParams params) {
        // Each literal placeholder is replaced in turn. No placeholder's text occurs inside
        // another, e.g. "__OAID__" does not match within "__OAID_MD5__", so the order does not
        // matter.
        String newUrl = url.replace("__APPID__", Q1Utils.getAppId())
                .replace("__PID__", Q1Utils.getPid())
                .replace("__RADID__", params.getRadid())
                .replace("__ADID__", params.getAdid())
                .replace("__IMEI__", Q1Utils.imei())
                .replace("__ANDROIDID__", Q1Utils.androidId())
                .replace("__OS__", Q1Utils.getOs())
                .replace("__OAID__", Q1Utils.getOaid())
                .replace("__OAID_MD5__", Q1Utils.oaidMD5())
                .replace("__MAC__", Q1Utils.getLocalMac())
                .replace("__MODEL__", Build.MODEL);
        Q1LogUtils.d("newUrl:" + newUrl);
        return newUrl;
    }

    public static int getAgeByIdCard(String idcard) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int dataBirth = getDataBirth(idcard);
        // Age is the difference in calendar years only. Month and day of birth are ignored, so the
        // result can be one year too high before the birthday.
        int age = year - dataBirth;

        Q1LogUtils.d("get year:" + dataBirth);
        Q1LogUtils.d("get Age:" + age);
        return age;
    }

    public static boolean getAgeIsValidation(String idcard) {
        if (TextUtils.isEmpty(idcard)) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        try {
            // An ID too short to cut, or with non-digits where the year sits, throws here and is
            // reported as false.
            return getDataBirth(idcard) <= year;
        } catch (Exception e) {
            return false;
        }
    }

    private static int getDataBirth(String idcard) {
        if (TextUtils.isEmpty(idcard)) {
            return -1;
        }
        // A 15-character ID holds a two-digit year at index 6–7, which is prefixed with "19". Any
        // other length reads a four-digit year from index 6–9. Strings too short throw rather than
        // return -1.
        return Integer.valueOf(idcard.length() == 15 ? "19" + idcard.substring(6, 8) : idcard.substring(6, 10));
    }

    public static String getStarMobile(String mobile) {
        if (!TextUtils.isEmpty(mobile)) {
            if (mobile.length() >= 11) {
                // Keeps the first three characters, masks the next four and keeps the rest. For
                // example "12345678901" gives "123****8901". Shorter strings are returned
                // unchanged, and null or empty gives "".
                return mobile.substring(0, 3) + "****" + mobile.substring(7);
            } else {
                return mobile;
            }
        }
        return "";
    }
}
