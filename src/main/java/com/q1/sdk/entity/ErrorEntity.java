package com.q1.sdk.entity;

/**
 * Error body of a non-200 server reply: {"errorCode":n,"message":"…","data":"…"}. data is numeric
 * text such as "-1".
 */
public class ErrorEntity {

    private int errorCode;
    private String message;
    /**
     * Kept as a string even when numeric, so callers must parse it themselves.
     */
    private String data;

    public String getData() {
        return data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
