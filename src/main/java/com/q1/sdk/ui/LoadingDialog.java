/*
 * A transparent, cancellable dialog that starts a RotateLoading spinner once its views are built
 * and stops it when the dialog is detached from its window.
 */
package com.q1.sdk.ui;

import android.view.Window;

import com.q1.sdk.R;
import com.q1.sdk.widget.RotateLoading;

/**
 * Loading显示的Dialog
 *
 */
public class LoadingDialog extends BaseDialog {

    private RotateLoading loadingView;

    public LoadingDialog() {
        super();
        Window window = getWindow();
        // The transparent background leaves only the layout's loading view visible.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void initViews() {
        // The layout must contain view_loading as a RotateLoading, or this assignment or the start
        // call fails.
        loadingView = findViewById(R.id.view_loading);
        loadingView.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_loading;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animation only if it is running; this relies on initViews having set
        // loadingView.
        if (loadingView.isStart()) {
            loadingView.stop();
        }
    }
}
