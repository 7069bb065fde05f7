package com.q1.common.http.entity;

import java.util.Map;

/**
 * http请求信息
 */
public class HttpRequestBuilder {
    String url;
    Map<String, Object> params;
    Map<String, Object> headers = null;
    int timeout = 30;

    public HttpRequestBuilder() {

    }

    public HttpRequestBuilder(HttpRequestBuilder builder) {
        url     = builder.url;
        params  = builder.params;
        headers = builder.headers;
        timeout = builder.timeout;
    }

    public HttpRequestBuilder build(){
        return new HttpRequestBuilder(this);
    }

    public HttpRequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public HttpRequestBuilder params(Map<String, Object> params) {
        this.params = params;
        return this;
    }

    public Map<String, Object> getHeaders() {
        return headers;
    }

    public HttpRequestBuilder headers(Map<String, Object> headers) {
        this.headers = headers;
        return this;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setHeaders(Map<String, Object> headers) {
        this.headers = headers;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public HttpRequestBuilder timeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public int getTimeout() {
        return timeout;
    }

    @Override
    public String toString() {
        return "HttpRequestBuilder{" +
                ", url='" + url + '\'' +
                ", params=" + params +
                ", headers=" + headers +
                ", timeout=" + timeout +
                '}';
    }
}
