/*
 * Shows short messages on the SDK's current activity: a plain toast from a string resource, a
 * centered toast with a custom layout, and WelcomeDialog popups with different display durations.
 * Each dialog helper builds and fills its dialog first, then shows it only when an activity exists
 * and is not finishing.
 */
package com.q1.sdk.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.q1.common.util.ToastUtils;
import com.q1.sdk.R;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.ui.WelcomeDialog;

/**
 *  Toast工具类
 */

public class Q1ToastUtils {

    /**
     *  显示吐司提示方法
     */
    public static void showInitText() {
        ToastUtils.makeText(R.string.q1_init_tip);
    }

    /**
     * 显示文本提示小方法
     * @param text
     */
    public static void showTips(String text) {
        // ToastMessage reads the current activity without checking it, so this guard must come
        // before it. Empty text is skipped as well.
        if (TextUtils.isEmpty(text) || Q1Sdk.getInstance().getActivity() == null) {
            return;
        }
        ToastMessage(text);
    }

    public static Toast ToastMessage(String message) {
        // Inflated with the activity's inflater and no parent view, while the toast itself is
        // created on the application context.
        View toastView = Q1Sdk.getInstance().getActivity().getLayoutInflater()
                .inflate(R.layout.dialog_hint, null); // 自定义样式toast的xml布局文件
        TextView toastMessage = toastView.findViewById(R.id.tv_hint);
        toastMessage.setText(message);
        Toast toast = new Toast(Q1Sdk.getInstance().getApplication());
        // Centered with no offset, shown briefly, and drawn with the dialog_hint layout instead of
        // the default toast look.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastView);
        toast.show();
        return toast;
    }

    /**
     * 显示防沉迷欢迎提示
     * @param text
     */
    public static void showAddictionWelcomeTip(String text) {
        Activity activity = Q1Sdk.getInstance().getActivity();
        // 6 * 1000 gives 6000 for the dialog. The save-image tip passes 3000, and showWelcomeTip
        // uses the no-argument constructor.
        WelcomeDialog welcomeDialog = new WelcomeDialog(6 * 1000);
        welcomeDialog.setMessage(text);
        // The dialog has already been built and filled even when it ends up not being shown.
        if (activity == null)
            return;
        if (activity.isFinishing())
            return;
        welcomeDialog.show();
    }

    /**
     * 显示欢迎提示
     * @param name
     */
    public static void showWelcomeTip(String name) {
        Activity activity = Q1Sdk.getInstance().getActivity();
        WelcomeDialog welcomeDialog = new WelcomeDialog();
        // Inserts the name into the q1_welcome resource's format placeholder.
        String text = String.format(ResUtils.getString(R.string.q1_welcome), name);
        welcomeDialog.setMessage(text);
        if (activity == null)
            return;
        if (activity.isFinishing())
            return;
        welcomeDialog.show();
    }

    /**
     * 显示保存图片提示
     * @param text
     */
    public static void showSaveImageTip(String text) {
        Activity activity = Q1Sdk.getInstance().getActivity();
        WelcomeDialog welcomeDialog = new WelcomeDialog(3 * 1000);
        welcomeDialog.setMessage(text);
        if (activity == null)
            return;
        if (activity.isFinishing())
            return;
        welcomeDialog.show();
    }
}
