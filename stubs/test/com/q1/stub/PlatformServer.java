/*
 * Stand-in for the game platform's server: the SDK API (/api/sdk/v2/), payment (/payment/ and the pay page at /),
 * image upload (/api/bulletin/), event reports (/api/AppLog/, /data, host data.*) and the channel's login check
 * (/channel/login). Everything lives in memory; tests drive and read it through the static members.
 */
package com.q1.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class PlatformServer {

    /** Lifetime of an access token in seconds; 0 or less makes new tokens expired at once. */
    public static volatile long tokenSeconds = 7200;
    /** When true every report route answers HTTP 500 (retry tests). */
    public static volatile boolean failReports;
    /** The clock of the minors' play-time rule (Friday to Sunday, 20:00 to 21:00); null is the real time. */
    public static volatile Date playClock;
    /** Every report received, in order (the JSON body, or the form/query fields). */
    public static final List<JSONObject> reports = new CopyOnWriteArrayList<>();
    /** Answers of appsetting, levitatedsphere/appsettings and the fixed part of the VIP info; "{host}" becomes the request's host. */
    public static final JSONObject appSetting = o("id", "1", "name", "local", "floatBtnFlag", 1, "floatBtnSchemeId", "1",
            "couponFlag", 1, "vipIsOpen", 1, "loginLogic", new JSONArray().put(1).put(2), "protocalUrl", "http://{host}/page/agreement",
            "privacyPolicyprotocalUrl", "http://{host}/page/privacy", "childPolicyprotocalUrl", "http://{host}/page/child",
            "customerServicePath", "http://{host}/page/service?token=", "securityMobilePath", "http://{host}/page/mobile?token=",
            "changePwdPath", "http://{host}/page/account?token=");
    public static final JSONObject menu = o("id", "1", "name", "local", "percentage", 100, "menuEntry", new JSONArray()
            .put(o("itemId", "1", "itemType", 1, "isNeedRefresh", 0, "isNeedLogin", 0, "hasSubMenu", 0,
                    "url", "web:http://{host}/page/home", "icon", "", "title", "首页", "textList", new JSONArray(),
                    "showCondition", new JSONArray(), "subItems", new JSONArray()))
            .put(o("itemId", "2", "itemType", 1, "isNeedRefresh", 0, "isNeedLogin", 1, "hasSubMenu", 1, "url", "", "icon", "",
                    "title", "我的", "textList", new JSONArray(), "showCondition", new JSONArray(), "subItems", new JSONArray()
                            .put(sub("21", "账号", "sdk:4")).put(sub("22", "VIP客服", "sdk:2")).put(sub("23", "钱包明细", "sdk:3")))));
    public static final JSONObject vip = o("vipIsPreShow", 1, "vipShowText", "专属客服", "vipSDKShowText", "专属客服",
            "vipContactType", 1, "vipContactInfo", "http://{host}/page/vip", "vipEntranceLocation", new JSONArray().put(1));
    private static final long VIP_FEN = 50000;

    private static final List<HttpServer> SERVERS = new ArrayList<>();
    private static final Random RND = new Random();
    private static final byte[] KEY = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);
    private static final long DEADLINE = System.currentTimeMillis() + 7 * 86400000L;
    private static final Map<Integer, User> USERS = new LinkedHashMap<>();
    private static final Map<String, Integer> REFRESH = new HashMap<>();
    private static final Map<String, long[]> CAPTCHAS = new HashMap<>();
    /** Every order by its number, in the order they were made (read under the class's lock). */
    public static final Map<String, Map<String, String>> ORDERS = new LinkedHashMap<>();
    private static final Map<String, int[]> COUPON_CODES = new HashMap<>();
    /** Every uploaded image, served at /api/bulletin/photo/<its index> (read under the class's lock). */
    public static final List<byte[]> IMAGES = new ArrayList<>();
    private static int couponSeq;

    private static class User {
        int id, type, status; // status: RealNameStatus, 0 none, 1 adult, 2 minor
        String name, key, pwd = "", mobile = "", realName = "", idNo = "", alipay = "", wechat = "";
        boolean visitor, isNew = true;
        long lastLogin, wallet;
        final List<JSONObject> coupons = new ArrayList<>(), records = new ArrayList<>(), withdrawals = new ArrayList<>();
        final List<JSONObject> tasks = new ArrayList<>();
    }

    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static void main(String[] args) throws IOException {
        for (String a : args) {
            start(Integer.parseInt(a));
        }
    }

    /** Listens on the loopback address on each given port (environment 4 uses 800, and 80 for upload). */
    public static synchronized void start(int... ports) throws IOException {
        for (int port : ports) {
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            s.createContext("/", PlatformServer::handle);
            s.start();
            SERVERS.add(s);
        }
    }

    /** Stops every listener and forgets all accounts, codes, orders, reports and uploads. */
    public static synchronized void stop() {
        for (HttpServer s : SERVERS) {
            s.stop(0);
        }
        SERVERS.clear();
        USERS.clear();
        REFRESH.clear();
        CAPTCHAS.clear();
        ORDERS.clear();
        COUPON_CODES.clear();
        IMAGES.clear();
        reports.clear();
        failReports = false;
        playClock = null;
    }

    /** The last captcha sent to this (plain) phone number, or null. */
    public static synchronized String lastCaptcha(String mobile) {
        long[] c = CAPTCHAS.get(mobile);
        return c == null ? null : String.valueOf(c[0]);
    }

    /** Lets every captcha sent so far expire (as after five minutes). */
    public static synchronized void expireCaptchas() {
        for (long[] c : CAPTCHAS.values()) {
            c[1] = 0;
        }
    }

    /** Marks an order paid (orders are created unpaid); false if there is no such order. */
    public static synchronized boolean markPaid(String orderNo) {
        Map<String, String> order = ORDERS.get(orderNo);
        if (order != null) {
            order.put("paid", "true");
        }
        return order != null;
    }

    /** The fields an order was created with plus "paid", or null. */
    public static synchronized Map<String, String> order(String orderNo) {
        return ORDERS.get(orderNo);
    }

    /** An exchange code that GetCouponsCode turns into one coupon of deductionFen off orders of at least limitFen. */
    public static synchronized void addCouponCode(String code, int deductionFen, int limitFen) {
        COUPON_CODES.put(code, new int[]{deductionFen, limitFen});
    }

    /** Registers an account (password and mobile may be empty) and returns its user id. */
    public static synchronized int addUser(String name, String password, String mobile) {
        User u = create(name, password, 2);
        u.mobile = mobile;
        return u.id;
    }

    /** Gives this user a real name through the real-name route, as the app's real-name screen does. */
    public static synchronized void bindRealName(String name, String realName, String id) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("realname", realName);
        p.put("identitynumber", id);
        api("profile/bind/realname", p, one(x -> x.name.equals(name)));
    }

    private static synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
        try {
            JSONObject[] json = new JSONObject[1];
            Map<String, String> p = params(ex, json);
            if (host.startsWith("data.") || path.startsWith("/data") || path.contains("/AppLog/")) {
                if (failReports) {
                    send(ex, 500, "{\"code\":0}", host, "application/json");
                    return;
                }
                reports.add(json[0] != null ? json[0] : new JSONObject(p));
                send(ex, 200, "{\"code\":1}", host, "application/json");
            } else if (path.startsWith("/channel/login")) {
                User u = null;
                for (String v : p.values()) {
                    u = u == null ? userOf(v) : u;
                }
                send(ex, 200, (u == null ? o("code", 401, "msg", "登录校验失败")
                        : o("code", 0, "msg", "ok", "data", o("userId", String.valueOf(u.id), "userName", u.name))).toString(), host, "application/json");
            } else if (path.startsWith("/page/")) {
                send(ex, 200, "<html><body><h3>" + path.substring(6) + "</h3></body></html>", host, "text/html");
            } else if (path.equals("/")) {
                String no = p.getOrDefault("OrderNO", "");
                if (!no.isEmpty() && !ORDERS.containsKey(no)) {
                    newOrder(no, p);
                }
                Map<String, String> order = ORDERS.get(no);
                send(ex, 200, "<html><body><h3>" + (order == null ? "订单不存在" : "订单 " + no + " " + order.getOrDefault("PayNum",
                        order.get("money")) + " 元 " + ("true".equals(order.get("paid")) ? "已支付" : "待支付")) + "</h3></body></html>", host, "text/html");
            } else if (path.matches("/api/bulletin/photo/\\d+") && "GET".equals(ex.getRequestMethod())) {
                byte[] img = IMAGES.get(Integer.parseInt(path.substring(20)));
                ex.getResponseHeaders().set("Content-Type", "image/jpeg");
                ex.sendResponseHeaders(200, img.length);
                ex.getResponseBody().write(img);
                ex.close();
            } else {
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                send(ex, 200, api(path.replaceFirst("^/(api/sdk/v2|payment|api)/", ""), p, userOf(auth)).toString(), host, "application/json");
            }
        } catch (Fail f) {
            send(ex, f.code == 401 || f.code == 404 ? f.code : 200, o("succeed", false, "errorCode", f.code, "code", f.code,
                    "message", f.getMessage(), "data", "", "result", JSONObject.NULL).toString(), host, "application/json");
        } catch (Exception e) {
            send(ex, 400, o("errorCode", 400, "message", String.valueOf(e), "data", "").toString(), host, "application/json");
        }
    }

    private static JSONObject api(String r, Map<String, String> p, User me) throws Exception {
        User u;
        String m = p.get("mobile");
        switch (r) {
            case "accounts/action/register/account":
                return ok(login(create(arg(p, "account"), arg(p, "password"), 2)));
            case "accounts/action/registerlogin/account":
                u = one(x -> x.name.equals(p.get("account")));
                return ok(login(u == null ? create(arg(p, "account"), arg(p, "password"), 2) : checkPwd(u, p.get("password"))));
            case "accounts/action/login/account":
                return ok(login(checkPwd(one(x -> x.name.equals(p.get("account"))), p.get("password"))));
            case "accounts/action/login/mobile":
            case "accounts/action/login/quickly":
                checkCaptcha(arg(p, "mobile"), p.get("captcha"));
                u = one(x -> x.name.equals(m));
                if (u == null) {
                    u = create(m, "", r.endsWith("quickly") ? 3 : 1);
                    u.mobile = m;
                }
                return ok(login(u));
            case "accounts/action/login/visitor":
            case "accounts/action/registerlogin/openuser":
                String open = p.getOrDefault("openid", "");
                String key = r.endsWith("visitor") ? "visitor:" + arg(p, "uuid")
                        : arg(p, "rtype") + ":" + (open.isEmpty() ? arg(p, "token") : open);
                u = one(x -> key.equals(x.key));
                if (u == null) {
                    u = create(null, "", r.endsWith("visitor") ? 4 : Integer.parseInt(p.get("rtype")));
                    u.key = key;
                    u.visitor = r.endsWith("visitor");
                }
                return ok(login(u));
            case "tokens/action/refresh":
                Integer id = REFRESH.remove(String.valueOf(p.get("refreshtoken")));
                if (id == null) {
                    throw new Fail(401, "登录已过期，请重新登录");
                }
                return ok(login(USERS.get(id)));
            case "accounts/action/check/captchas/login":
                checkCaptcha(arg(p, "mobile"), p.get("captcha"));
                u = USERS.get(Integer.valueOf(arg(p, "UserId")));
                if (u == null || !u.mobile.equals(m)) {
                    throw new Fail(1008, "账号不存在");
                }
                return ok(login(u));
            case "accounts/action/exist":
                return ok(one(x -> x.name.equals(p.get("account"))) != null);
            case "accounts/action/mobile/validate":
                return ok(one(x -> x.mobile.equals(m)) != null);
            case "accounts/recommend":
                String name = "q1" + (100000 + RND.nextInt(900000));
                while (exists(name)) {
                    name = "q1" + (100000 + RND.nextInt(900000));
                }
                return ok(name);
            case "accounts/date":
                return ok(System.currentTimeMillis());
            case "captchas/action/send":
            case "accounts/action/accountlist":
            case "captchas/action/send/account":
                if ((!r.equals("captchas/action/send") || "4".equals(p.get("captchatype"))) && one(x -> x.mobile.equals(m)) == null) {
                    throw new Fail(1002, "该手机号未绑定账号");
                }
                return ok(sendCaptcha(m));
            case "captchas/action/check":
            case "profile/bind/captcha":
                checkCaptcha(arg(p, "mobile"), p.get("captcha"));
                return ok("");
            case "accounts/action/check/captchas/accountlist":
                checkCaptcha(arg(p, "mobile"), p.get("captcha"));
                return ok(list(x -> x.mobile.equals(m)));
            case "accounts/action/idcard/accountlist":
                return ok(list(x -> x.idNo.equalsIgnoreCase(p.get("identitynumber"))));
            case "accounts/action/check/captchas/pwd":
            case "profile/find/pwd":
                u = one(x -> x.name.equals(p.get("account")));
                if (u == null) {
                    throw new Fail(1008, "账号不存在");
                }
                checkCaptcha(u.mobile, p.get("captcha"));
                u.pwd = arg(p, "password");
                return ok("");
            case "appsetting":
                return ok(appSetting);
            case "levitatedsphere/appsettings":
                return ok(menu);
            case "MOrderAdd":
                String no = arg(p, "OrderNO");
                long fen = Math.round(Double.parseDouble(arg(p, "PayNum")) * 100);
                if (fen <= 0 || ORDERS.containsKey(no)) {
                    throw new Fail(2, fen <= 0 ? "金额错误" : "订单号重复");
                }
                if (!p.getOrDefault("couponID", "0").matches("0?")) {
                    useCoupon(USERS.get(Integer.valueOf(arg(p, "UserID"))), Integer.parseInt(p.get("couponID")), fen);
                }
                newOrder(no, p);
                return o("code", 1, "message", "下单成功", "url", "http://{host}/?OrderNO=" + URLEncoder.encode(no, "UTF-8"));
            case "GetMCouponList":
                u = USERS.get(Integer.valueOf(arg(p, "userId")));
                JSONArray coupons = new JSONArray();
                for (JSONObject c : u == null ? new ArrayList<JSONObject>() : u.coupons) {
                    coupons.put(new JSONObject(c.toString()).put("canUse", Long.parseLong(arg(p, "amount")) >= c.getLong("limitAmount") ? 1 : 0));
                }
                return ok(coupons);
            case "GetCouponsCode":
                // the coupon screen sends the user id as the account
                u = one(x -> x.name.equals(p.get("Account")) || String.valueOf(x.id).equals(p.get("Account")));
                int[] c = u == null ? null : COUPON_CODES.remove(String.valueOf(p.get("code")));
                if (c == null) {
                    throw new Fail(2, "兑换码无效");
                }
                u.coupons.add(o("couponID", ++couponSeq, "couponName", "满" + c[1] / 100 + "减" + c[0] / 100, "limitAmount", c[1],
                        "beginTime", day(0), "endTime", day(30), "exPlain", "", "maxDeductAmountStr", c[0] / 100 + "元", "deductionAmount", c[0]));
                return o("code", 1, "message", "兑换成功");
            case "bulletin/photo/upload":
                if (!p.containsKey("file")) {
                    throw new Fail(1000, "缺少图片");
                }
                IMAGES.add(p.get("file").getBytes(StandardCharsets.ISO_8859_1));
                return ok(o("code", 200, "result", o("url", "http://{host}/api/bulletin/photo/" + (IMAGES.size() - 1))));
            default:
                break;
        }
        if (me == null) {
            throw new Fail(401, "登录已失效");
        }
        switch (r) {
            case "profile/detail":
            case "profile/bind/check":
                return ok(claims(me));
            case "profile/bind/mobile":
                checkCaptcha(arg(p, "mobile"), p.get("captcha"));
                me.mobile = m;
                me.visitor = false; // a bound phone makes a visitor a formal account
                return ok(maskMobile(m));
            case "profile/bind/mobile/account/set":
                if (one(x -> x.name.equals(p.get("account"))) != null) {
                    throw new Fail(1007, "账号已存在");
                }
                me.name = arg(p, "account");
                me.pwd = p.getOrDefault("password", me.pwd);
                return ok("");
            case "profile/bind/realname":
                realName(me, arg(p, "realname"), arg(p, "identitynumber"));
                return ok("", "实名认证成功");
            case "profile/bind/pwd":
                me.pwd = arg(p, "password");
                return ok("");
            case "profile/action/check/oldpwd":
            case "profile/action/update/oldpwd":
            case "profile/change/pwd":
                checkPwd(me, p.get("oldpassword"));
                me.pwd = r.endsWith("check/oldpwd") ? me.pwd : arg(p, "password");
                return ok("");
            case "profile/prevent/addiction":
                if (me.status != 1 && me.status != 2) {
                    throw new Fail(-1058, "请先完成实名认证");
                }
                if (me.status == 1) {
                    return ok(o("type", 0, "realNameStatus", 1, "remainTime", -1, "msg", ""), "");
                }
                Calendar cal = Calendar.getInstance();
                cal.setTime(playClock != null ? playClock : cal.getTime());
                int d = cal.get(Calendar.DAY_OF_WEEK);
                if (cal.get(Calendar.HOUR_OF_DAY) != 20 || (d > Calendar.SUNDAY && d < Calendar.FRIDAY)) {
                    throw new Fail(1081, "未成年人仅可在周五、周六、周日20时至21时进行游戏");
                }
                int left = 3600 - cal.get(Calendar.MINUTE) * 60 - cal.get(Calendar.SECOND);
                return ok(o("type", 0, "realNameStatus", 2, "remainTime", left, "msg", ""), "今日剩余游戏时间" + left / 60 + "分钟");
            case "appsetting/GetVipConcactInfo":
                long paid = 0;
                for (Map<String, String> order : ORDERS.values()) {
                    if ("true".equals(order.get("paid")) && String.valueOf(me.id).equals(order.get("UserID"))) {
                        paid += Math.round(Double.parseDouble(order.getOrDefault("PayNum", order.get("money"))) * 100);
                    }
                }
                return ok(new JSONObject(vip.toString()).put("reached", paid >= VIP_FEN).put("diffAmount", Math.max(0, VIP_FEN - paid)));
            case "redpacket/verify/isexist":
                if (Integer.parseInt(p.getOrDefault("serverid", "0")) > 0) {
                    throw new Fail(1073, "红包活动进行中");
                }
                return ok("");
            case "redpacket/main":
                long pool = 0;
                for (JSONObject t : me.tasks) {
                    pool += t.getLong("amount");
                }
                return ok(o("describeUrl", "http://{host}/page/redpacket", "redpacketid", 1, "alipayAppId", "", "weixinAppId", "",
                        "prizePool", pool, "deadLineTime", DEADLINE, "virtualWalletAmount", me.wallet, "redPacketExchangeH5Url",
                        "http://{host}/page/exchange", "redPacketTasks", new JSONArray().put(o("mode", 1, "sort", 1, "typeId", 1, "typeName", "每日任务"))));
            case "redpacket/taskdetails":
                return ok(new JSONArray(me.tasks));
            case "redpacket/wallet/receive":
                long sum = 0;
                Matcher ids = Pattern.compile("\\d+").matcher(p.getOrDefault("rewardidlist", ""));
                while (ids.find()) {
                    for (JSONObject t : me.tasks) {
                        if (t.getString("recordId").equals(ids.group()) && t.getInt("status") == 1) {
                            t.put("status", 2);
                            sum += t.getLong("amount");
                            me.records.add(o("title", t.getString("desc"), "amount", t.getLong("amount"), "createTime", System.currentTimeMillis(), "isPlus", true));
                        }
                    }
                }
                if (sum == 0) {
                    throw new Fail(1092, "没有可领取的奖励");
                }
                me.wallet += sum;
                return ok(String.valueOf(sum), "领取成功");
            case "redpacket/withdraw/main":
                return ok(o("withdrawWeChat", o("account", me.wechat), "withdrawAlipay", o("account", me.alipay), "virtualWalletAmount",
                        String.valueOf(me.wallet), "typeList", new JSONArray().put(o("typeId", 1, "typeName", "红包", "amount", me.wallet, "mode", 1))));
            case "redpacket/withdraw/template":
                JSONArray templates = new JSONArray();
                for (int f : new int[]{100, 500, 1000}) {
                    templates.put(o("isValidity", f <= me.wallet, "amount", f));
                }
                return ok(templates);
            case "redpacket/withdraw":
                long amount = Long.parseLong(arg(p, "amount"));
                if (me.alipay.isEmpty() && me.wechat.isEmpty()) {
                    throw new Fail(1090, "请先绑定提现账号");
                }
                if (amount <= 0 || amount > me.wallet) {
                    throw new Fail(1091, "余额不足");
                }
                me.wallet -= amount;
                me.withdrawals.add(o("applyTime", System.currentTimeMillis(), "amount", String.valueOf(amount), "withdrawStatus", "审核中",
                        "remark", "", "withdrawStatusCode", 0));
                me.records.add(o("title", "提现", "amount", amount, "createTime", System.currentTimeMillis(), "isPlus", false));
                return ok(me.wallet, "提现申请已提交");
            case "redpacket/bind/alipay":
                // the Alipay sign-in's auth code stands for the Alipay user before its dot
                me.alipay = arg(p, "alipay").split("\\.")[0];
                return ok(me.alipay);
            case "redpacket/bind/wechat":
                me.wechat = arg(p, "weixin");
                return ok(me.wechat);
            case "redpacket/wallet/record":
                return ok(new JSONArray(me.records));
            case "redpacket/withdraw/record":
                return ok(new JSONArray(me.withdrawals));
            default:
                throw new Fail(404, "not found: " + r);
        }
    }

    private static boolean exists(String name) {
        return one(x -> x.name.equals(name)) != null;
    }

    private static User create(String name, String pwd, int type) {
        if (name != null && exists(name)) {
            throw new Fail(1007, "账号已存在");
        }
        User u = new User();
        u.id = 100001 + USERS.size();
        u.name = name == null ? "q1_" + u.id : name;
        u.pwd = pwd;
        u.type = type;
        u.tasks.add(o("recordId", 1, "amount", 100, "desc", "登录游戏", "status", 1, "sort", 1));
        u.tasks.add(o("recordId", 2, "amount", 200, "desc", "角色达到10级", "status", 0, "sort", 2));
        USERS.put(u.id, u);
        return u;
    }

    private static User one(Predicate<User> f) {
        for (User u : USERS.values()) {
            if (f.test(u)) {
                return u;
            }
        }
        return null;
    }

    private static JSONArray list(Predicate<User> f) {
        JSONArray a = new JSONArray();
        for (User u : USERS.values()) {
            if (f.test(u)) {
                a.put(o("userID", u.id, "userName", u.name, "lastLoginTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(u.lastLogin)),
                        "lastLoginDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date(u.lastLogin)), "loginType", u.type, "pwd", ""));
            }
        }
        return a;
    }

    private static User checkPwd(User u, String pwd) {
        if (u == null || u.pwd.isEmpty() || !u.pwd.equals(pwd)) {
            throw new Fail(1005, "账号或密码错误");
        }
        return u;
    }

    private static void useCoupon(User u, int couponId, long fen) throws Exception {
        for (JSONObject c : u == null ? new ArrayList<JSONObject>() : u.coupons) {
            if (c.getInt("couponID") == couponId && fen >= c.getLong("limitAmount")) {
                u.coupons.remove(c);
                return;
            }
        }
        throw new Fail(2, "优惠券不可用");
    }

    private static void newOrder(String no, Map<String, String> p) {
        Map<String, String> order = new HashMap<>(p);
        order.put("paid", "false");
        ORDERS.put(no, order);
    }

    private static String sendCaptcha(String m) {
        if (m == null || !m.matches("1\\d{10}")) {
            throw new Fail(1001, "手机号格式错误");
        }
        CAPTCHAS.put(m, new long[]{100000 + RND.nextInt(900000), System.currentTimeMillis()});
        // the text message, as it would reach the phone
        System.out.println("sms " + m + " " + CAPTCHAS.get(m)[0]);
        return maskMobile(m);
    }

    private static void checkCaptcha(String m, String code) {
        long[] c = CAPTCHAS.get(m);
        if (c == null || System.currentTimeMillis() - c[1] > 300000) {
            throw new Fail(1004, "验证码已过期，请重新获取");
        }
        if (!String.valueOf(c[0]).equals(code)) {
            throw new Fail(1003, "验证码错误");
        }
    }

    /** Plain check of an 18-digit resident ID: format, birth date and the ISO 7064 check digit; 18 or older is an adult. */
    private static void realName(User u, String name, String id) throws Exception {
        int sum = 0;
        for (int i = 0; i < 17 && id.matches("\\d{17}[\\dXx]"); i++) {
            sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
        f.setLenient(false);
        if (name.length() < 2 || !id.matches("\\d{17}[\\dXx]") || "10X98765432".charAt(sum % 11) != Character.toUpperCase(id.charAt(17))) {
            throw new Fail(1010, "姓名或身份证号码无效");
        }
        Calendar adult = Calendar.getInstance();
        adult.setTime(f.parse(id.substring(6, 14)));
        adult.add(Calendar.YEAR, 18);
        u.realName = name;
        u.idNo = id;
        u.status = adult.before(Calendar.getInstance()) ? 1 : 2;
    }

    private static JSONObject claims(User u) {
        return o("UserId", String.valueOf(u.id), "UserName", u.name, "IsVisitor", u.visitor, "IsBindMobile", !u.mobile.isEmpty(),
                "IsPassWord", !u.pwd.isEmpty(), "RealNameStatus", u.status, "NoneKid", u.status == 1 ? 1 : 0, "MobileNumber", u.mobile,
                "IdCardLockedStatus", 0, "IdCardLockedMsg", "", "IsNewUser", String.valueOf(u.isNew));
    }

    /** LoginEntity: a new HS256 access token with the user's claims, a new refresh token, masked name and phone. */
    private static JSONObject login(User u) throws Exception {
        u.lastLogin = System.currentTimeMillis();
        String refresh = UUID.randomUUID().toString();
        REFRESH.put(refresh, u.id);
        String body = b64("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64(claims(u).put("exp", u.lastLogin / 1000 + tokenSeconds).toString().getBytes(StandardCharsets.UTF_8));
        u.isNew = false;
        return o("accessToken", body + "." + sign(body), "refreshToken", refresh,
                "realName", u.realName.isEmpty() ? "" : u.realName.charAt(0) + "**", "mobile", maskMobile(u.mobile));
    }

    private static User userOf(String token) {
        String[] s = token == null ? new String[0] : token.replaceFirst("^Bearer ", "").split("\\.");
        try {
            if (s.length == 3 && s[2].equals(sign(s[0] + "." + s[1]))) {
                JSONObject c = new JSONObject(new String(Base64.getUrlDecoder().decode(s[1]), StandardCharsets.UTF_8));
                return c.getLong("exp") <= System.currentTimeMillis() / 1000 ? null : USERS.get(Integer.valueOf(c.getString("UserId")));
            }
        } catch (Exception ignored) {
            // not a token of this server
        }
        return null;
    }

    private static String sign(String s) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(KEY, "HmacSHA256"));
        return b64(mac.doFinal(s.getBytes(StandardCharsets.UTF_8)));
    }

    private static String b64(byte[] b) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    private static String maskMobile(String m) {
        return m.length() == 11 ? m.substring(0, 3) + "****" + m.substring(7) : m;
    }

    private static String day(int plus) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + plus * 86400000L));
    }

    private static String arg(Map<String, String> p, String k) {
        String v = p.get(k);
        if (v == null || v.isEmpty()) {
            throw new Fail(1000, "缺少参数 " + k);
        }
        return v;
    }

    private static JSONObject ok(Object result) throws Exception {
        return ok(result, "");
    }

    private static JSONObject ok(Object result, String msg) throws Exception {
        return o("succeed", true, "errorCode", 0, "message", msg, "data", "", "result", result);
    }

    private static JSONObject sub(String id, String title, String url) {
        return o("itemId", id, "itemType", 1, "isNeedRefresh", 0, "isNeedLogin", 1, "hasSubMenu", 0, "url", url, "icon", "",
                "title", title, "textList", new JSONArray(), "showCondition", new JSONArray());
    }

    private static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject();
        try {
            for (int i = 0; i < kv.length; i += 2) {
                j.put((String) kv[i], kv[i + 1]);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return j;
    }

    /**
     * Query plus body (JSON, form or multipart), names case-insensitive; a multipart file part is kept under "file" as
     * ISO-8859-1 text. With encryptflag=1 the credential fields are Base64-decoded (a value that is no Base64 stays).
     */
    private static Map<String, String> params(HttpExchange ex, JSONObject[] json) throws Exception {
        Map<String, String> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        form(p, ex.getRequestURI().getRawQuery());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        String body = out.toString("ISO-8859-1");
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (body.trim().startsWith("{")) {
            json[0] = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            for (java.util.Iterator<String> it = json[0].keys(); it.hasNext(); ) {
                String k = it.next();
                p.put(k, String.valueOf(json[0].get(k)));
            }
        } else if (type.contains("multipart/")) {
            for (String part : body.split("--" + type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"))) {
                int split = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
                if (split > 0 && name.find()) {
                    String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
                    boolean file = part.substring(0, split).contains("filename=");
                    p.put(file ? "file" : name.group(1), file ? value : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        } else {
            form(p, new String(out.toByteArray(), StandardCharsets.UTF_8));
        }
        if ("1".equals(p.get("encryptflag"))) {
            for (String k : new String[]{"mobile", "account", "password", "realname", "identitynumber"}) {
                try {
                    p.put(k, new String(Base64.getDecoder().decode(p.get(k).trim().replace(' ', '+')), StandardCharsets.UTF_8));
                } catch (RuntimeException ignored) {
                    // absent, or sent plain
                }
            }
        }
        return p;
    }

    private static void form(Map<String, String> p, String s) throws Exception {
        for (String pair : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            p.merge(k, URLDecoder.decode(i < 0 ? "" : pair.substring(i + 1), "UTF-8"), (a, b) -> a + "," + b);
        }
    }

    private static void send(HttpExchange ex, int status, String body, String host, String type) throws IOException {
        byte[] b = body.replace("{host}", host).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }
}
