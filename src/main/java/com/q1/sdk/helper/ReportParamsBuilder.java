package com.q1.sdk.helper;

import java.util.HashMap;

/**
 * 上报参数构建
 */
public class ReportParamsBuilder {

    private final HashMap<String, Object> params = new HashMap<>();

    public static ReportParamsBuilder create() {
        return new ReportParamsBuilder();
    }

    /**
     * 只有一个参数时的快捷构建
     */
    public static HashMap<String, Object> of(String key, Object value) {
        return create().put(key, value).build();
    }

    public static HashMap<String, Object> build(String key, Object value) {
        return of(key, value);
    }

    public ReportParamsBuilder put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public HashMap<String, Object> build() {
        // Returns the live map, not a copy, so later put calls on this builder still change it.
        return params;
    }
}
