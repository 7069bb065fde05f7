package com.q1.common.http.parser.impl;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.q1.common.http.parser.IHttpParser;

import java.lang.reflect.Type;

/**
 * 基于Gson的解析; 未定类型的数字保持原文(整数不变成小数)
 */
public class DefaultHttpParser implements IHttpParser {

    private final Gson mGson = new GsonBuilder()
            .setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER).create();

    private DefaultHttpParser() {
    }

    public static DefaultHttpParser getInstance() {
        return Instance.sParser;
    }

    public Gson getGson() {
        return mGson;
    }

    @Override
    public <T> T parse(String body, Type type) {
        return mGson.fromJson(body, type);
    }

    /**
     * Holder class, so the parser is created on the first getInstance call and made thread-safe by
     * class initialization.
     */
    private static class Instance {
        private static final DefaultHttpParser sParser = new DefaultHttpParser();
    }
}
