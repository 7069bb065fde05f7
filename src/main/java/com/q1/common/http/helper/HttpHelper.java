package com.q1.common.http.helper;

import com.q1.common.constant.Constants;
import com.q1.common.http.IHttpClient;
import com.q1.common.http.entity.HttpRequestBuilder;
import com.q1.common.http.entity.HttpResponse;
import com.q1.common.http.impl.HttpConnectionImpl;
import com.q1.common.http.parser.IHttpParser;
import com.q1.common.http.parser.impl.DefaultHttpParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * http助手
 */
public class HttpHelper {

    private IHttpClient mHttpClient = null;
    private HttpHelper(){
        this.mHttpClient = new HttpConnectionImpl();
    }

    public static HttpHelper getInstance(){
        return Instance.sHelper;
    }

    public HttpResponse request(String url, Map<String, Object> param, String requestMethod){
        return this.request(url, param, null, requestMethod);
    }


    public HttpResponse request(String url,
                                Map<String, Object> param,
                                Map<String, Object> heads,
                                String requestMethod){

        if(Constants.REQUEST_METHOD_GET.equals(requestMethod)){
            return mHttpClient.get(url, param, heads);
        }else if(Constants.REQUEST_METHOD_POST.equals(requestMethod)){
            return mHttpClient.post(url, param, heads);
        }else if(Constants.REQUEST_METHOD_POST_JSON.equals(requestMethod)){
            return mHttpClient.postJson(url, param, heads);
        }else if(Constants.REQUEST_METHOD_PATCH.equals(requestMethod)){
            return mHttpClient.patch(url, param, heads);
        }else if(Constants.REQUEST_METHOD_PATCH_JSON.equals(requestMethod)){
            return mHttpClient.patchJson(url, param, heads);
        }
        return null;
    }

    public HttpResponse request(HttpRequestBuilder builder, String requestMethod){
        if(Constants.REQUEST_METHOD_GET.equals(requestMethod)){
            return mHttpClient.get(builder);
        }

        return null;
    }

    public String getCompleteUrlByMap(String url, Map<String, Object> param){
        if(param==null || param.size()==0){
            return url;
        }
        return url + "?" + wrapperParams(param);
    }

    public String wrapperParams(Map<String, Object> params){
        if(params == null || params.size()==0){
            return "";
        }
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry entry:params.entrySet()) {
                sb.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8"))
                        .append("=")
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"))
                        .append("&");
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        String res = sb.toString();
        int index = res.length();
        return res.substring(0, index-1);
    }

    public IHttpClient getHttpClient(){
        return this.mHttpClient;
    }

    public IHttpParser getParser(){
        return DefaultHttpParser.getInstance();
    }

    private static class Instance{
        private static final HttpHelper sHelper = new HttpHelper();
    }
}
