/*
 * Routes a link string by its prefix to one of five targets: a full-screen web activity, an
 * external viewer, a web fragment handed to the caller, another app through an ACTION_VIEW intent,
 * or an SDK action chosen by a numeric code. handleUrl extracts the part after the colon and
 * usually passes that on. The two open methods start an activity only when an installed one can
 * view the URI.
 */
package com.q1.sdk.navigation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.helper.SdkHelper;
import com.q1.sdk.ui.fragment.BaseFragment;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.webview.H5WebViewActivity;
import com.q1.sdk.webview.WebViewFragment;

public class UrlRouter {

    /**
     * Querying matching activities first means a URI with no handler is silently ignored, instead
     * of making startActivity throw.
     */
    public static void openUrlIfHandled(Activity activity, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!activity.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            activity.startActivity(intent);
        }
    }

    public static void handleUrl(BaseFragment fragment, String startUrl) {
        Q1LogUtils.e("startUrl:" + startUrl);
        if (TextUtils.isEmpty(startUrl)) {
            Q1LogUtils.e("用户中心跳转url失败, url为空");
            return;
        }
        
        // [type]:[params]
        String urlSubstring = StringUtil.substring(':', startUrl);
        Q1LogUtils.e("urlSubstring:" + urlSubstring);
        if (TextUtils.isEmpty(urlSubstring)) {
            Q1LogUtils.e("用户中心跳转url失败, 截取协议地址错误, url = " + startUrl + ",subString = " + urlSubstring);
        }
        // Only the first prefix that matches runs its branch, and a URL matching none of them does
        // nothing.
        if (startUrl.startsWith(CommConstants.URL_WEB_FULL_TYPE)) {
            String params = StringUtil.splitParams(urlSubstring);
            H5WebViewActivity.start(fragment.getActivity(), params);
        } else if (startUrl.startsWith(CommConstants.URL_WEB_EXTERNAL_TYPE)) {
            String params = StringUtil.splitParams(urlSubstring);
            openExternalUrl(params);
        } else if (startUrl.startsWith(CommConstants.URL_WEB_TYPE)) {
            String params = StringUtil.splitParams(urlSubstring);
            Q1LogUtils.e("webUrl : " + params);
            // The extracted web URL reaches the new fragment as its url argument before the
            // caller's addFragment receives it.
            WebViewFragment webFrg = new WebViewFragment();
            Bundle bundle = new Bundle();
            bundle.putString("url",params);
            webFrg.setArguments(bundle);
            fragment.addFragment(webFrg);
        } else if (startUrl.startsWith(CommConstants.URL_APP_TYPE)) {
            // App links pass the whole startUrl, not the extracted part, and use the SDK's current
            // activity rather than the fragment's.
            Activity activity = Q1Sdk.getInstance().getActivity();
            openUrlIfHandled(activity, startUrl);
        } else if (startUrl.startsWith(CommConstants.URL_SDK_TYPE)) {
            // If the extracted part is not an integer, such as abc, the error is logged and
            // handleSdkType still receives 0.
            int typeCode = 0;
            try {
                typeCode = Integer.parseInt(urlSubstring);
            } catch (Exception e) {
                Q1LogUtils.e(CommConstants.URL_SDK_TYPE + "Exception:" + e.getMessage());
            }
            SdkHelper.getInstance().handleSdkType(fragment, typeCode);
        }
    }
    
    /**
     * As in openUrlIfHandled, an URL that no installed activity can view does nothing.
     */
    public static void openExternalUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The SDK's current activity is used because no activity is passed in.
        Activity activity = Q1Sdk.getInstance().getActivity();
        if (!activity.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            activity.startActivity(intent);
        }
    }


}
