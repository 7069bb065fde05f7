package com.q1.common.http;

import com.q1.common.http.entity.HttpRequestBuilder;
import com.q1.common.http.entity.HttpResponse;

import java.util.Map;

/**
 * 同步http请求接口, 调用方需在子线程中使用
 */
public interface IHttpClient {

    /**
     * Params go into the query string; both maps may be null.
     */
    HttpResponse get(String url, Map<String, Object> params, Map<String, Object> headers);

    HttpResponse get(HttpRequestBuilder builder);

    HttpResponse post(String url, Map<String, Object> params, Map<String, Object> headers);

    /**
     * Sends params as a JSON body rather than as a form.
     */
    HttpResponse postJson(String url, Map<String, Object> params, Map<String, Object> headers);

    HttpResponse patch(String url, Map<String, Object> params, Map<String, Object> headers);

    HttpResponse patchJson(String url, Map<String, Object> params, Map<String, Object> headers);

    /**
     * multipart上传, 值为File的参数作为文件发送
     */
    HttpResponse upload(String url, Map<String, Object> params, Map<String, Object> headers);
}
