package com.q1.sdk.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.widget.RotateLoading;

/**
 * Spinner with an optional message for screens outside the game activity (payment pages), which
 * bring their own context.
 */
public class LoadingDialog2 extends BaseDialog {

    private RotateLoading loadingView;
    private String message;

    public LoadingDialog2(Context context) {
        super(context);
        // The transparent window background leaves only the spinner and the message visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public LoadingDialog2(Context context, String message) {
        this(context);
        this.message = message;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_loading;
    }

    @Override
    protected void initViews() {
        loadingView = findViewById(R.id.view_loading);
        loadingView.start();
        TextView messageView = findViewById(R.id.tv_message);
        // With no message the text view is gone, leaving the spinner on its own.
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        messageView.setText(message);
    }

    /**
     * Guarded, so repeated calls never show the dialog twice.
     */
    public void showDialog() {
        if (!isShowing()) {
            show();
        }
    }

    /**
     * Guarded, so calling this when the dialog is already hidden does nothing.
     */
    public void dismissDialog() {
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The spinner is stopped when the window goes away, so its animation does not keep
        // running.
        if (loadingView.isStart()) {
            loadingView.stop();
        }
    }
}
