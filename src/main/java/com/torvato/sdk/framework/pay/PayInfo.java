package com.torvato.sdk.framework.pay;

/**
 * 订单信息，由打开支付窗口的一方填好，支付成功时放进回调的 Bundle
 */
public class PayInfo {
    private final String a;
    private final String d;
    private final String f;
    private final String g;
    private final String h;
    private final String i;
    private final String j;
    private final String k;

    /**
     * All eight values are stored as given with no checks; a null is kept and returned unchanged
     * by its getter. Fields are final, so an instance never changes.
     */
    public PayInfo(String a, String d, String f, String g, String h, String i, String j, String k) {
        this.a = a;
        this.d = d;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
        this.k = k;
    }

    public String a() {
        return a;
    }

    public String d() {
        return d;
    }

    public String f() {
        return f;
    }

    public String g() {
        return g;
    }

    public String h() {
        return h;
    }

    public String i() {
        return i;
    }

    public String j() {
        return j;
    }

    public String k() {
        return k;
    }
}
