package com.q1.sdk.entity;

/**
 * Create-order reply: code 1 means the order is placed and url is its pay page.
 */
public class OrderEntity {

    private int code;
    private String message;
    private String url;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "OrderEntity{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
