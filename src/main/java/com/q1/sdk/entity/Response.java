package com.q1.sdk.entity;

/**
 * The server's reply wrapper. errorCode 0 is success (code 1 for the coupon exchange); data is
 * numeric text, where -1 asks for the "go" link; result is the payload.
 */
public class Response<T> {

    private int errorCode;
    private int code;
    private String message;
    private String data;
    private T result;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "Response{" +
                "errorCode=" + errorCode +
                ", code=" + code +
                ", message='" + message + '\'' +
                ", data='" + data + '\'' +
                ", result=" + result +
                '}';
    }
}
