/*
 * Singleton that opens and closes the user center over the current activity's content view. When
 * no H5 URL is configured, showFloatCenter stores the activity and replaces android.R.id.content
 * with a UserCommunityDialog. When one is configured, checkRedPacketAndShow may ask the server
 * first. It then either opens the page in H5WebViewActivity or shows the dialog with a one-entry
 * menu built from that URL. hideFloat hides the dialog, drops the reference and brings back the
 * float button, while refreshFragment rebuilds the dialog as long as one is added. showFloatCenter
 * must run first, because the other methods use the activity it stores.
 */
package com.q1.sdk.ui.fragment;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;

import com.q1.common.util.SpUtils;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.entity.UserCenterMenuEntity;
import com.q1.sdk.helper.SdkRequestHelper;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.store.CenterMenuHolder;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.ReportSpUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.webview.H5WebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class FloatCenterManager {
    private static FloatCenterManager instance;
    private Activity activity;
    /**
     * The dialog currently in the content view, or null after hideFloat. hideFloat and
     * refreshFragment do nothing while it is null.
     */
    private UserCommunityDialog communityFragment;

    /**
     * Double-checked locking creates the single instance on the first call, and later calls return
     * that same object.
     */
    public static FloatCenterManager getInstance() {
        if (instance == null) {
            synchronized (FloatCenterManager.class) {
                if (instance == null) {
                    instance = new FloatCenterManager();
                }
            }
        }
        return instance;
    }

    private void checkRedPacketAndShow(final String url) {
        // A request needs both a positive server id and a non-empty user id. Without them the URL
        // opens in the web activity at once.
        if (ReportSpUtils.serverId() > 0 && !TextUtils.isEmpty(ReportSpUtils.id())) {
            InnerCallback callback = new InnerCallback() {
                public void onExistSuccess(String data, String msg) {
                    Q1LogUtils.d("onSuccess getRedPacketIsExist:" + msg);
                    // The stored flag keeps the last result: false on success and on most
                    // failures, true only for code 1073.
                    SpUtils.putBoolean("q1_redpacket_isexist", false);
                    openH5Url(url);
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    Q1LogUtils.d("getRedPacketIsExist errorCode:" + errorCode + ",msg:" + msg);
                    // Error code 1073 is handled as the red packet being present and opens the
                    // native home with the H5 page as its only entry. Any other failure opens the
                    // H5 page in a web activity, as success does.
                    if (errorCode == 1073) {
                        SpUtils.putBoolean("q1_redpacket_isexist", true);
                        showHomeFragment(url);
                    } else {//其他情况默认打开H5首页
                        SpUtils.putBoolean("q1_redpacket_isexist", false);
                        openH5Url(url);
                    }
                }

                @Override
                public void onSuccess(Object result, String msg) {
                    // The result is cast to String, so a result of another type throws
                    // ClassCastException here.
                    onExistSuccess((String) result, msg);
                }
            };
            SdkRequestHelper.checkRedPacketExist(ReportSpUtils.serverId(), callback);
        } else {
            openH5Url(url);
        }
    }

    private void showHomeFragment(String h5Url) {
        // The shared menu is created if it is absent. Otherwise its id, name, percentage and
        // entries are overwritten, so any earlier entries are lost.
        if (CenterMenuHolder.menu == null) {
            CenterMenuHolder.menu = new UserCenterMenuEntity();
        }
        List<UserCenterMenuEntity.MenuEntryBean> menuEntry = new ArrayList<>();
        UserCenterMenuEntity.MenuEntryBean homeEntry = new UserCenterMenuEntity.MenuEntryBean();
        // The entry's URL is the H5 URL with CommConstants.URL_WEB_TYPE in front of it.
        String url = CommConstants.URL_WEB_TYPE + h5Url;
        homeEntry.setUrl(url);
        homeEntry.setTitle("主页");
        homeEntry.setItemType(11);
        homeEntry.setItemId("h5Url");
        CenterMenuHolder.menu.setPercentage(100.0);
        CenterMenuHolder.menu.setId("1");
        CenterMenuHolder.menu.setName("主页");
        homeEntry.setIcon("https://static.example/FLOATBTN/default/homeicon.png");

        menuEntry.add(homeEntry);
        CenterMenuHolder.menu.setMenuEntry(menuEntry);


        // activity must already be set by showFloatCenter, since this runs from the request
        // callback that showFloatCenter starts.
        FragmentManager fragmentManager = activity.getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        communityFragment = new UserCommunityDialog();
        if (!communityFragment.isAdded()) {
            // replace puts the dialog in the content view under the tag UserCommunityDialog and
            // removes any fragment already there.
            fragmentTransaction
                    .replace(android.R.id.content, communityFragment, "UserCommunityDialog").commit();
            Log.e("GameSDK", "fragmentTransaction add");
        } else {
            fragmentTransaction
                    .show(communityFragment).commit();
            Log.e("GameSDK", "fragmentTransaction show");
        }

    }

    private void openH5Url(String url) {
        // The URL is passed through StringUtil.splitParams before the web activity is started from
        // the stored activity.
        String webUrl = StringUtil.splitParams(url);
        Log.e("floatBtnH5Url:", url + "\n" + "webUrl:" + webUrl);
        H5WebViewActivity.start(activity, webUrl);
    }

    public void showFloatCenter(Activity activity) {
        this.activity = activity;
        // The stored item id is reset to empty on each open, and again in refreshFragment.
        SpUtils.putString("q1_onItemId", "");

        Log.e("GameSDK", "showFloatCenter activity:" + activity);

        String url = SdkManager.getConfigManager().getFloatBtnH5Url();

        if (TextUtils.isEmpty(url)) {
            FragmentManager fragmentManager = activity.getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            communityFragment = new UserCommunityDialog();
            if (!communityFragment.isAdded()) {
                fragmentTransaction
                        .replace(android.R.id.content, communityFragment, "UserCommunityDialog").commit();
                Log.e("GameSDK", "fragmentTransaction add");
            } else {
                fragmentTransaction
                        .show(communityFragment).commit();
                Log.e("GameSDK", "fragmentTransaction show");
            }
        } else {//如果配置了自定义首页URL,判断是否显示自定义首页
            checkRedPacketAndShow(url);
        }
    }

    public void refreshFragment() {
        // Runs only while a dialog is added. A new instance then replaces it, so the center is
        // rebuilt from scratch.
        if (communityFragment != null && activity != null && communityFragment.isAdded()) {
            communityFragment = new UserCommunityDialog();
            SpUtils.putString("q1_onItemId", "");

            activity.getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, communityFragment, "UserCommunityDialog").commit();
        }
    }

    public void hideFloat() {
        if (activity != null && communityFragment != null) {
            FragmentManager fragmentManager = activity.getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.hide(communityFragment).commit();
            // Clearing the reference makes a second hideFloat, and refreshFragment, do nothing
            // until the center is opened again.
            communityFragment = null;
            // This undoes the true that each BaseFragment page writes when it is created. The
            // float manager then shows its button again.
            SpUtils.putBoolean("q1_show_float", false);
            SdkManager.getFloatManager().show();
        }
    }
}
