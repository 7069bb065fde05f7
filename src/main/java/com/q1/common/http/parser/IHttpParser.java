package com.q1.common.http.parser;

import java.lang.reflect.Type;

/**
 * 响应内容解析
 */
public interface IHttpParser {
    <T> T parse(String body, Type type);
}
