package com.q1.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.q1.sdk.R;

/**
 * Explains how coupons are used. The button cancels rather than dismisses, so the owner's cancel
 * listener runs for it as for the back key.
 */
public class CouponExplainDialog extends Dialog {

    public CouponExplainDialog(Context context) {
        super(context);
        // initWindow must run first: btn_ok can only be found after setContentView has run.
        initWindow();
        initViews();
    }

    protected void initWindow() {
        // requestFeature must come before setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        Window dialogWindow = getWindow();
        // With no decor padding and a transparent background, only the layout's own frame shows,
        // centred on screen.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.getDecorView().setBackgroundResource(R.color.transparent);
        dialogWindow.setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_coupon_explain);
    }

    protected void initViews() {
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });
    }
}
