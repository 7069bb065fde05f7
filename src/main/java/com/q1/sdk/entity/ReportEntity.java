package com.q1.sdk.entity;

/**
 * Reply of the report server; code 1 means the event was accepted.
 */
public class ReportEntity {

    private int code;

    public int getCode() {
        return code;
    }
}
