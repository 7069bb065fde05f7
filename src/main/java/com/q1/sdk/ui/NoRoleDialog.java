/*
 * A dialog without a title bar closes itself after a five-second countdown, or earlier when its
 * close label is tapped. initViews starts a CloseCountDownTimer whose ticks rewrite the close
 * label with the seconds left. Both the tap and the timer's finish go through closeAndLogout,
 * which hides the floating button and logs the session out.
 */
package com.q1.sdk.ui;

import android.content.res.Configuration;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.manager.LoginNavigator;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.ui.fragment.FloatCenterManager;
import com.q1.sdk.utils.ResUtils;

public class NoRoleDialog extends BaseDialog {

    private LoginNavigator accountHelper;
    private TextView closeView;
    private CloseCountDownTimer timer;

    /**
     * Closes the dialog, hides the floating button and logs out. It runs from a tap or when the
     * timer finishes, and stops the timer, so it runs once.
     */
    private void closeAndLogout() {
        timer.cancel();
        onCloseAction();
        FloatCenterManager.getInstance().hideFloat();
        SdkManager.getSessionManager().logout();
    }

    @Override
    protected void initViews() {

        // Title text, title bar and back button are all cleared, so the close label is the only
        // visible control.
        setTitleText("");
        setTitleBarVisible(false);
        setBackButtonVisible(false);

        accountHelper = SdkManager.getLoginNavigator();
        closeView = findViewById(R.id.tv_close);

        // Counts down 5 s in 1 s ticks; the label shows about 5s, 4s … and then closes on its own.
        // A tap on close cancels the timer.
        timer = new CloseCountDownTimer(5000, 1000);
        timer.start();

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAndLogout();

            }
        });

        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        int screenHeight = SdkManager.getDisplayManager().getScreenHeight();
        int dialogHeight = screenHeight / 3;
        if (Q1Sdk.getInstance().getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            wl.gravity = Gravity.CENTER;
        } else {
            wl.gravity = Gravity.CENTER;
        }

        setCancelable(true);
        // Back can still cancel the dialog. That path skips closeAndLogout, so the timer keeps
        // running and its onFinish still logs out when it ends.
        setCanceledOnTouchOutside(false);
        window.setAttributes(wl);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_no_role;
    }

    /**
     * onTick runs once per interval and onFinish once at the end, so the label shows the plain
     * close text last.
     */
    private class CloseCountDownTimer extends CountDownTimer {
        public CloseCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (closeView != null) {
                // Drops the seconds suffix before closing.
                closeView.setText(ResUtils.getString(R.string.q1_close));
            }
            closeAndLogout();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (closeView != null) {
                // Seconds are truncated by integer division. For example, 3998 ms left gives 3, so
                // the label reads the close text followed by 3s.
                closeView.setText(ResUtils.getString(R.string.q1_close) + millisUntilFinished / 1000 + "s");
            }
        }
    }

}
