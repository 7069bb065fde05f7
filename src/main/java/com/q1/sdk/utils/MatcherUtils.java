/*
 * Validates user-entered strings with regular expressions: identity numbers, phone numbers,
 * digit-only codes, Chinese names, whitespace runs, account names, password lengths and the
 * $rid:rsid$ token. Each method matches the whole string; isIDNumber also verifies the weighted
 * check character of 18-character numbers.
 */
package com.q1.sdk.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MatcherUtils {
    /**
     * 判断是否为正确的身份证号(15或18位)，18位时校验最后一位校验码
     */
    public static boolean isIDNumber(String s) {
        if (s == null || "".equals(s)) {
            return false;
        }
        // The first alternative accepts 18 characters with a 1-9 first digit, a year starting 18,
        // 19 or 20, month 01-12, a day pattern, and a digit or X/x last; the second accepts the
        // 15-digit form with a two-digit year and no check character.
        String regex = "(^[1-9]\\d{5}(18|19|20)\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$)|(^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}$)";
        boolean matches = s.matches(regex);
        if (matches && s.length() == 18) {
            try {
                char[] chars = s.toCharArray();
                // 前17位的加权因子
                int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
                // 加权和除以11的余数对应的校验码
                String[] checkCodes = {"1", "0", "X", "9", "8", "7", "6", "5", "4", "3", "2"};
                int sum = 0;
                for (int i = 0; i < weights.length; i++) {
                    sum += Integer.parseInt(String.valueOf(chars[i])) * weights[i];
                }
                char lastChar = chars[17];
                // The remainder 0-10 indexes checkCodes: a weighted sum of 189 gives 189 % 11 = 2,
                // so the last character must be X or x, since both sides are upper-cased before
                // comparing.
                int mod = sum % 11;
                if (checkCodes[mod].toUpperCase().equals(String.valueOf(lastChar).toUpperCase())) {
                    return true;
                }
                Q1LogUtils.e("身份证最后一位:" + String.valueOf(lastChar).toUpperCase()
                        + "错误,正确的应该是:" + checkCodes[mod].toUpperCase());
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                Q1LogUtils.e("异常:" + s);
                return false;
            }
        }
        // Fifteen-digit matches and regex failures return the regex result unchanged.
        return matches;
    }

    /**
     * 判断是否为正确的11位手机号
     *
     * @param s
     * @return
     */
    public static boolean isNumber11(String s) {
        // 11位手机号
        String regex = "(^1[0-9]{10}$)";
        // s must not be null; the pattern accepts a 1 followed by exactly ten more digits.
        if (s.toUpperCase().matches(regex)) {
            return true;
        }
        return false;
    }

    public static boolean isNumber4(String s) {
        // 纯数字
        String regex = "\\d+";
        // Accepts any non-empty run of digits, with no length limit.
        if (s.toUpperCase().matches(regex)) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否为正确的身份证号(15或18位)
     *
     * @param s
     * @return
     */
    public static boolean personIdValidation(String s) {
        // 普通身份证号
        String regex = "(^\\d{15}$)|(^\\d{17}([0-9]|X)$)";
        // Upper-casing first lets a lowercase x pass the final X alternative; no check character
        // is computed here.
        if (s.toUpperCase().matches(regex)) {
            return true;
        }
        return false;
    }

    public static boolean isVaildationName(String s) {
        // 姓名
        String regex = "";
        // A name containing a middle dot or bullet must be exactly two runs of characters in
        // U+4E00-U+9FA5 joined by one such separator; otherwise it must be a single run of those
        // characters, so Latin letters or spaces fail.
        if (s.contains("·") || s.contains("•")) {
            regex = "^[\\u4e00-\\u9fa5]+[·•][\\u4e00-\\u9fa5]+$";
        } else {
            regex = "^[\\u4e00-\\u9fa5]+$";
        }
        if (s.matches(regex)) {
            return true;
        }
        return false;
    }

    public static boolean matchNull(String s) {
        //是否全为空白字符，并且至少连续5个
        String regex = "^\\s{5,}";
        // Because matches() covers the whole input, four spaces fail while five or more
        // whitespace-only characters pass.
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(s);
        return m.matches();
    }

    public static boolean matchUserName(String s) {
        //账号只能包括字母、数字、下划线、"-","."，"@"，并且长度为4-32个字符，不能有空格
        String regex = "^[a-zA-Z0-9_\\-\\.@]{4,32}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(s);
        return m.matches();
    }

    public static boolean matchPass(String s) {
        //密码为6到16位
        String regex = "^.{6,16}$";
        // The dot does not match line terminators here, so a password containing a newline fails
        // even within 6-16 characters.
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(s);
        return m.matches();
    }

    public static boolean matchPass31(String s) {
        //密码长度4-31
        String regex = "^.{4,31}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(s);
        return m.matches();
    }


    /**
     * 校验 $rid:rsid$ 格式，rid为1-32位字母、数字、"-","_","."，rsid最多64位且可含中文
     *
     * @param s
     * @return
     */
    public static boolean matchRadidAndRsid(String s) {
        // The part after the colon may be empty, so $abc:$ matches; both dollar signs are literal
        // and must bound the whole string.
        String regex = "^\\$[a-zA-Z0-9-_\\.]{1,32}:[a-zA-Z0-9-_\\.\\u4e00-\\u9fa5]{0,64}\\$$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(s);
        return m.matches();
    }
}
