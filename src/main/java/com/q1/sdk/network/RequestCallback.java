/*
 * Adapts low-level HTTP callbacks to an InnerCallback. Successful replies are unwrapped from a
 * Response envelope and parsed for the callback, and failures become a code and a user-facing
 * message. The request's url, method and params are kept, filled in through
 * RequestCallbackBuilder, so that on a 401 or 403 the access token can be refreshed with
 * SdkRequestHelper and the same request replayed with the same callback. Loading UI is shown in
 * onStart when requested and hidden in onFinish, and HTTP errors are reported to TrackingManager.
 */
package com.q1.sdk.network;

import android.text.TextUtils;
import android.util.Log;

import com.q1.common.util.GsonUtils;
import com.q1.sdk.R;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.callback.DefaultResponseCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.entity.ErrorEntity;
import com.q1.sdk.entity.LoginEntity;
import com.q1.sdk.entity.Response;
import com.q1.sdk.manager.SessionManager;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.SdkRequestHelper;
import com.q1.sdk.tracking.TrackingManager;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.ResUtils;

import java.util.Map;

public class RequestCallback<T> extends DefaultResponseCallback {

    private final InnerCallback<T> callback;
    private final String url;
    private final boolean showLoading;
    private final String method;
    private final Map<String, Object> params;


    public RequestCallback(final RequestCallbackBuilder<T> builder) {

        this.url = builder.url;
        this.showLoading = builder.showLoading;
        this.method = builder.method;
        this.params = builder.params;
        this.callback = builder.callback;
        // The flag is kept here for replays and is also passed to the parent callback.
        setShowLoading(showLoading);
    }

    public void handleResponse(final Response<Object> data) {
        Q1LogUtils.d("onSuccess data:" + data);
        // A non-zero errorCode in the envelope goes straight to onFailure with the server's own
        // code and message, skipping parsing.
        if (data.getErrorCode() != 0) {
            callback.onFailure(data.getErrorCode(), data.getMessage());
            return;
        }

        // The callback's runtime class is handed to JsonParser to decide what the result is parsed
        // into.
        final Object result = JsonParser.getInstance().parse(data.getResult(), callback.getClass());
        String msg = data.getMessage();
        try {
            // A data field that parses to -1 is appended after a @@@ separator, e.g. message ok
            // with data -1 gives ok@@@-1; non-numeric data throws NumberFormatException and leaves
            // the message unchanged.
            if (data.getData() != null && !data.getData().isEmpty()) {
                int errorCode = Integer.parseInt(data.getData());
                if (errorCode == -1) {
                    msg += "@@@" + data.getData();
                }
            }
        } catch (Exception e) {
            Q1LogUtils.d("parseInt解析date异常" + e.getMessage());
        }
        callback.onSuccess((T) result, msg);

    }

    /**
     * 刷新session
     */
    private void refreshSession() {
        final SessionManager sessionManager = SdkManager.getSessionManager();
        // The replay reuses the original callback, so the caller sees only the replayed result; if
        // the refresh fails, the account is exited and the original callback is never called.
        SdkRequestHelper.refreshToken(new InnerCallback() {
            public void onRefreshSuccess(final LoginEntity loginEntity, final String msg) {
                sessionManager.refreshUserInfo(loginEntity);
                SdkRequestHelper.setToken(loginEntity.getAccessToken());
                ReportHelper.reportEvent(ReportConstants.REQUEST_REFRESH_SESSION_SUC, ReportHelper.resultParams(msg, 0));
                // Only post, get and patch are replayed; any other method stops after the token
                // update.
                if (method.equals("post")) {
                    SdkRequestHelper.postJsonWithHeaders(url, showLoading, params, callback);
                } else if (method.equals("get")) {
                    SdkRequestHelper.getJsonWithHeaders(url, showLoading, params, callback);
                } else if (method.equals("patch")) {
                    SdkRequestHelper.patchJson(url, showLoading, params, callback);
                }
            }

            @Override
            public void onFailure(final int code, final String msg) {
                ReportHelper.reportEvent(ReportConstants.REQUEST_REFRESH_SESSION_FAILED, ReportHelper.resultParams(msg, code));
                SdkManager.getSessionManager().exitAccount();
            }

            @Override
            public void onSuccess(Object o, String msg) {
                // Refresh results arrive here and are cast to LoginEntity before the user info and
                // token are updated.
                onRefreshSuccess((LoginEntity) o, msg);
            }
        }, false);
    }

    @Override
    public void onFailure(final int code, final Throwable e) {
        Q1LogUtils.d(code + "onFailure:" + e.getMessage());
        String url = "";
        // The tracked url drops any query string, e.g. a/b?x=1 becomes a/b; an empty url is
        // tracked as empty.
        if (!TextUtils.isEmpty(this.url)) {
            if (this.url.indexOf("?") == -1) {
                url = this.url;
            } else {
                url = this.url.substring(0, this.url.indexOf("?"));
            }
        }
        final String msg = e.getMessage();
        // A 403 always triggers a refresh and replay, without calling the callback now.
        if (code == 403) {
            refreshSession();
        } else if (code == 401) {
            // A 401 from the refresh endpoint itself is reported rather than refreshed again, so a
            // failing refresh does not loop; each buildUrl here goes through getBaseUrl and can
            // raise its missing-domain tip.
            if (!this.url.contains(ApiRouter.buildUrl(ApiRouter.Endpoint.REFRESH_TAKENS))) {
                refreshSession();
            } else {
                TrackingManager.getInstance().trackHttpError(msg, code, url);
                callback.onFailure(code, msg);
            }
        } else if (code == 500) {
            final String serviceError = ResUtils.getString(R.string.q1_service_err);
            callback.onFailure(500, serviceError);
            TrackingManager.getInstance().trackHttpError(serviceError, code, url);
        } else {
            try {
                // Other codes expect the error body as JSON in the exception message; any
                // exception while reading it, including from a null entity, drops to the fallback
                // below.
                final ErrorEntity entity = GsonUtils.toBean(msg, ErrorEntity.class);
                String message = entity.getMessage();
                try {
                    // Same -1 and @@@ rule as handleResponse.
                    if (entity.getData() != null && !entity.getData().isEmpty()) {
                        int errorCode = Integer.parseInt(entity.getData());
                        if (errorCode == -1) {
                            message += "@@@" + entity.getData();
                        }
                    }
                } catch (Exception e1) {
                    Q1LogUtils.d("parseInt解析date异常" + e1.getMessage());
                }
                callback.onFailure(entity.getErrorCode(), message);
                TrackingManager.getInstance().trackHttpError(entity.getMessage(), entity.getErrorCode(), url);
            } catch (final Exception exp) {
                Log.d("onFailure exception:", exp.getMessage());
                String failMessage = "";
                if (!TextUtils.isEmpty(msg) && (msg.contains("UnknownHostException") || msg.contains("SocketTimeoutException") || msg.contains("timeout"))) {
                    failMessage = ResUtils.getString(R.string.q1_hint_network);
                }

                // These four endpoints fail with an empty message, every other URL gets the
                // generic request-failure text, and code -10 replaces either with the network
                // hint.
                if (this.url.contains(ApiRouter.buildUrl(ApiRouter.Endpoint.GET_APPSETTING)) || this.url.contains(ApiRouter.buildUrl(ApiRouter.Endpoint.ACCOUNT_EXIST)) || this.url.contains(ApiRouter.buildUrl(ApiRouter.Endpoint.ADDICATION))
                        || this.url.contains(ApiRouter.buildUrl(ApiRouter.Endpoint.REDPACKET_ISEXIST))) {
                    failMessage = "";
                } else {
                    failMessage = ResUtils.getString(R.string.q1_request_fail);
                }
                if (code == -10) {
                    failMessage = ResUtils.getString(R.string.q1_hint_network);
                }

                Log.d("onFailure callback:", failMessage + ",code:" + code);
                TrackingManager.getInstance().trackHttpError(failMessage, code, url);
                // The fallback always reports -1 to the callback, while tracking keeps the
                // original code.
                callback.onFailure(-1, failMessage);
            }
        }
    }

    @Override
    public void onFinish() {
        // Hides loading unconditionally, also for requests that never showed it.
        SdkManager.getUiManager().hideLoading();
    }

    @Override
    public void onStart() {
        if (showLoading) {
            SdkManager.getUiManager().showLoading();
        }
    }

    @Override
    public void onSuccess(final Object data) {
        // The raw data is expected to be a Response envelope; the cast is unchecked.
        handleResponse((Response<Object>) data);
    }

    /**
     * The fluent setters fill fields that the RequestCallback constructor copies; showLoading
     * defaults to false and the other fields stay null when unset.
     */
    public static class RequestCallbackBuilder<T> {
        private InnerCallback<T> callback;
        private String url;
        private boolean showLoading = false;
        private String method;
        private Map<String, Object> params;

        public RequestCallbackBuilder<T> setCallback(InnerCallback<T> callback) {
            this.callback = callback;
            return this;
        }

        public RequestCallbackBuilder<T> setUrl(String url) {
            this.url = url;
            return this;
        }

        public RequestCallbackBuilder<T> setParams(Map<String, Object> params) {
            this.params = params;
            return this;
        }

        public RequestCallbackBuilder<T> setShowLoading(boolean showLoading) {
            this.showLoading = showLoading;
            return this;
        }

        public RequestCallback<T> build() {
            return new RequestCallback<>(this);
        }

        public RequestCallbackBuilder<T> setMethod(String method) {
            this.method = method;
            return this;
        }

    }

}
