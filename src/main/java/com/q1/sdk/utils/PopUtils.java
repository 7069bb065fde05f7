/*
 * Shows and hides three floating PopupWindow overlays held in static fields: a QR-code buoy, an
 * age-rating badge and an auto-fill message bubble. The QR and age windows are created on first
 * show and reused, while the auth bubble is rebuilt on every show. Each close method dismisses its
 * window on the SDK's current activity UI thread and keeps the instance for later calls.
 */
package com.q1.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.manager.ConfigManager;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.webview.WebActivity;

public class PopUtils {

    /**
     * Static so the close methods can reach windows opened elsewhere; each stays non-null after
     * its first show, and closing only dismisses it.
     */
    public static PopupWindow agePopupWindow;
    public static PopupWindow authPopupWindow;
    public static PopupWindow popupWindow;

    /**
     * 网页二维码
     *
     * @param view 依附的视图
     * @param x    横向偏移
     * @param y    纵向偏移
     */
    public static void showQrCodeEffect(View view, int x, int y) {
        // Requires Q1Sdk to hold a current activity for inflation; the window is anchored at the
        // top of view's window, shifted by x and y, and is not shown again while already visible.
        LayoutInflater layoutInflater = (LayoutInflater) Q1Sdk.getInstance().getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View imgView = layoutInflater.inflate(R.layout.pop_item, null, false);
        if (popupWindow == null) {
            popupWindow =
                    new PopupWindow(imgView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        ImageView buoy = imgView.findViewById(R.id.iv_q1_fzp);
        popupWindow.setOutsideTouchable(false);
        // Clicking the buoy image hands control to the action manager's QR-code handler.
        buoy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkManager.getActionManager().handleQrCodeClick();
            }
        });
        if (popupWindow == null) {
            return;
        }
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(view, Gravity.TOP, x, y);
        }
    }

    /**
     * 关闭网页二维码
     * <p>
     * 首页关闭悬浮窗
     * *
     */
    public static void closeQrCodeEffect() {
        if (popupWindow == null) {
            return;
        }
        // Dismissal is posted to the UI thread so this can be called from any thread, but Q1Sdk
        // must still have a current activity.
        Q1Sdk.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }


    /**
     * 显示悬浮窗
     */
    public static void showAgePop(final Activity activity) {
        final ConfigManager configManager = SdkManager.getConfigManager();
        final LayoutInflater layoutInflater =
                (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View buoyView = layoutInflater.inflate(R.layout.pop_item, null, false);
        if (agePopupWindow == null) {
            agePopupWindow = new PopupWindow(buoyView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        ImageView buoyImage = buoyView.findViewById(R.id.iv_q1_fzp);
        // Levels 1, 2 and 3 pick the eight, twelve and sixteen icons; any other level leaves the
        // layout's default image.
        if (configManager.getAgeAppropriateLevel() == 1){
            buoyImage.setImageResource(R.mipmap.icon_eight);
        }
        if (configManager.getAgeAppropriateLevel()  == 2){
            buoyImage.setImageResource(R.mipmap.icon_twelve);
        }
        if (configManager.getAgeAppropriateLevel()  == 3){
            buoyImage.setImageResource(R.mipmap.icon_sixteen);
        }
        agePopupWindow.setOutsideTouchable(false);
        buoyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap opens the configured URL in WebActivity only when it is non-empty;
                // otherwise the tap does nothing.
                if (!TextUtils.isEmpty(configManager.getAgeAppropriateUrl())) {
                    WebActivity.start(activity, configManager.getAgeAppropriateUrl(), true, 2);
                }

            }
        });
        if (agePopupWindow == null) {
            return;
        }
        Q1LogUtils.d("getAgeAppropriatePosition:"+configManager.getAgeAppropriatePosition());
        // Positions 1 to 4 map to top-left, top-right, bottom-right and bottom-left; any other
        // value keeps plain BOTTOM gravity, and the badge always gets an x offset of 30.
        int gravity = Gravity.BOTTOM;
        if (configManager.getAgeAppropriatePosition() == 1){
           gravity =  Gravity.TOP|Gravity.LEFT;
        }
        if (configManager.getAgeAppropriatePosition() == 2){
            gravity =  Gravity.TOP|Gravity.RIGHT;
        }
        if (configManager.getAgeAppropriatePosition() == 3){
            gravity =  Gravity.BOTTOM|Gravity.RIGHT;
        }
        if (configManager.getAgeAppropriatePosition() == 4){
            gravity =  Gravity.BOTTOM|Gravity.LEFT;
        }
        if (!agePopupWindow.isShowing()) {
            agePopupWindow.showAtLocation(activity.getWindow().getDecorView(), gravity, 30,0);
        }
    }
    /**
     * 关闭自定义悬浮窗
     * <p>
     * 首页关闭悬浮窗
     * *
     */
    public static void closeAgePop() {
        // Marks the age dialog as shown before the null check, so the flag is set even when no
        // badge was ever created.
        Q1Sdk.getInstance().setAgeDialogShown(true);
        if (agePopupWindow == null) {
            return;
        }
        Q1Sdk.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (agePopupWindow.isShowing()) {
                    agePopupWindow.dismiss();
                }
            }
        });
    }

    /**
     * 自动填充的对话框
     *
     * @param view
     */
    public static void showAuthPop(View view,String msg) {

        LayoutInflater layoutInflater =
                (LayoutInflater) (Q1Sdk.getInstance().getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        View buoyView = layoutInflater.inflate(R.layout.pop_auth_item, null);
        buoyView.measure(0, 0);
        // A new window replaces the field on each call; outside touches are allowed, and a tap on
        // the bubble itself closes it through closeAuthPop.
        authPopupWindow =
                new PopupWindow(buoyView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        final TextView messageView = buoyView.findViewById(R.id.tv_msg);
        authPopupWindow.setOutsideTouchable(true);
        if (authPopupWindow == null) {
            return;
        }


        messageView.setText(msg);

        Q1LogUtils.e("yyyy:" + (view.getHeight() + view.getHeight() / 2));

        // Measuring with 0, 0 requests an unspecified size, so the bubble reports the natural size
        // of its content with the message already set.
        buoyView.measure(0, 0);
        int layoutWidth = buoyView.getMeasuredWidth();
        int layoutHeight = buoyView.getMeasuredHeight();

        buoyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAuthPop();
            }
        });



        int[] locationWindows = new int[2];
        view.getLocationInWindow(locationWindows);
        // Centres the bubble horizontally over view and puts its bottom at view's top: an anchor
        // at (100, 500) with width 200 and a 120x60 bubble gives x = 100 + 100 - 60 = 140 and y =
        // 500 - 60 = 440.
        int x = (locationWindows[0] + view.getWidth() / 2) - layoutWidth / 2;
        int y = locationWindows[1] - layoutHeight;

        Q1LogUtils.e("locationWindows[0]:" + locationWindows[0] + ",locationWindows[1]:" + locationWindows[1] + ",popupHeight:" + layoutHeight);
        if (!authPopupWindow.isShowing()) {
            authPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, x, y);
        }
    }

    /**
     * 关闭自动填充的对话框
     */
    public static void closeAuthPop() {
        // Does nothing before the first showAuthPop; otherwise it dismisses the bubble on the
        // activity's UI thread, as the other close methods do.
        if (authPopupWindow == null) {
            return;
        }
        Q1Sdk.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (authPopupWindow.isShowing()) {
                    authPopupWindow.dismiss();
                }
            }
        });
    }
}
