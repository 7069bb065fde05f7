package com.q1.common.http.impl;

import com.q1.common.http.IHttpClient;
import com.q1.common.http.entity.HttpRequestBuilder;
import com.q1.common.http.entity.HttpResponse;
import com.q1.common.util.GsonUtils;
import com.q1.common.util.ObjectUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 基于HttpURLConnection的同步实现
 */
public class HttpConnectionImpl implements IHttpClient {

    /**
     * In seconds; execute multiplies by 1000, so 30 gives a 30000 ms connect and read timeout.
     */
    private static final int DEFAULT_TIMEOUT = 30;
    private static final String FORM = "application/x-www-form-urlencoded; charset=utf-8";
    private static final String JSON = "application/json; charset=utf-8";
    /**
     * Used both in the Content-Type that upload sends and in every delimiter that writeMultipart
     * writes, so the two must stay in step.
     */
    private static final String BOUNDARY = "----Q1FormBoundary7MA4YWxkTrZu0gW";

    @Override
    public HttpResponse get(String url, Map<String, Object> params, Map<String, Object> headers) {
        return execute("GET", url, params, headers, null, null, DEFAULT_TIMEOUT);
    }

    @Override
    public HttpResponse get(HttpRequestBuilder builder) {
        return execute("GET", builder.getUrl(), builder.getParams(), builder.getHeaders(), null, null, builder.getTimeout());
    }

    @Override
    public HttpResponse post(String url, Map<String, Object> params, Map<String, Object> headers) {
        // params also go to execute, but for POST only the encoded body is written.
        return execute("POST", url, params, headers, FORM, encode(params), DEFAULT_TIMEOUT);
    }

    @Override
    public HttpResponse postJson(String url, Map<String, Object> params, Map<String, Object> headers) {
        return execute("POST", url, params, headers, JSON, GsonUtils.toJson(params), DEFAULT_TIMEOUT);
    }

    @Override
    public HttpResponse patch(String url, Map<String, Object> params, Map<String, Object> headers) {
        return execute("PATCH", url, params, headers, FORM, encode(params), DEFAULT_TIMEOUT);
    }

    @Override
    public HttpResponse patchJson(String url, Map<String, Object> params, Map<String, Object> headers) {
        return execute("PATCH", url, params, headers, JSON, GsonUtils.toJson(params), DEFAULT_TIMEOUT);
    }

    @Override
    public HttpResponse upload(String url, Map<String, Object> params, Map<String, Object> headers) {
        // A null body with a content type makes execute stream params as multipart parts.
        return execute("POST", url, params, headers, "multipart/form-data; boundary=" + BOUNDARY, null, DEFAULT_TIMEOUT);
    }

    /**
     * body为null且有contentType时按multipart写出参数; GET的参数拼在url后
     */
    private HttpResponse execute(String method, String url, Map<String, Object> params, Map<String, Object> headers,
                                 String contentType, String body, int timeout) {
        HttpResponse response = new HttpResponse();
        response.setUrl(url);
        response.setParams(params);
        HttpURLConnection connection = null;
        try {
            String fullUrl = url;
            // Only GET puts params in the URL. A url that already has a query gets '&' instead of
            // '?', so a?x=1 plus b=2 gives a?x=1&b=2.
            if ("GET".equals(method) && params != null && !params.isEmpty()) {
                fullUrl = url + (url.contains("?") ? "&" : "?") + encode(params);
            }
            connection = (HttpURLConnection) new URL(fullUrl).openConnection();
            connection.setConnectTimeout(timeout * 1000);
            connection.setReadTimeout(timeout * 1000);
            connection.setUseCaches(false);
            try {
                connection.setRequestMethod(method);
            } catch (ProtocolException e) {
                // 部分HttpURLConnection实现不支持PATCH, 以POST加覆盖头发送
                connection.setRequestMethod("POST");
                connection.setRequestProperty("X-HTTP-Method-Override", method);
            }
            // Header values go through String.valueOf, so a null value is sent as the text "null".
            if (headers != null) {
                for (Map.Entry<String, Object> entry : headers.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            // GET passes no content type, so it never opens an output stream.
            if (contentType != null) {
                connection.setDoOutput(true);
                // This is set after the custom headers, so it overrides any Content-Type given in
                // headers.
                connection.setRequestProperty("Content-Type", contentType);
                OutputStream out = connection.getOutputStream();
                try {
                    if (body != null) {
                        out.write(body.getBytes("UTF-8"));
                    } else {
                        writeMultipart(out, params);
                    }
                    out.flush();
                } finally {
                    ObjectUtils.closeQuietly(out);
                }
            }
            int code = connection.getResponseCode();
            // Status 400 and above reads the error stream. That stream may be null, and read turns
            // null into an empty body.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            response.setCode(code);
            response.setBody(read(in));
        } catch (Exception e) {
            response.setError(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }

    /**
     * Null params give "". Values go through String.valueOf, so null becomes "null". For example,
     * a=1 and b="x y" give a=1&b=x+y, in map iteration order.
     */
    private static String encode(Map<String, Object> params) {
        if (params == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported by Java, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /**
     * Each entry becomes one part. File values are streamed with their file name, and other values
     * are written as text. The body ends with the closing --BOUNDARY-- line.
     */
    private static void writeMultipart(OutputStream out, Map<String, Object> params) throws Exception {
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            out.write(("--" + BOUNDARY + "\r\n").getBytes("UTF-8"));
            if (entry.getValue() instanceof File) {
                File file = (File) entry.getValue();
                out.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + file.getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    ObjectUtils.closeQuietly(in);
                }
            } else {
                out.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n"
                        + entry.getValue()).getBytes("UTF-8"));
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
    }

    /**
     * Decodes the whole stream as UTF-8 and closes it. A null stream gives "".
     */
    private static String read(InputStream in) throws Exception {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            return bos.toString("UTF-8");
        } finally {
            ObjectUtils.closeQuietly(in);
        }
    }
}
