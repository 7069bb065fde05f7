/*
 * Lighter base for small dialogs that inflates getLayoutId in its constructor. It wires the
 * optional title_view's close and back buttons to close, which only dismisses and skips the
 * navigator. The back key is reported to the navigator and then handled normally. When the window
 * attaches, the background turns transparent and initView runs.
 */
package com.q1.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.q1.sdk.R;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.widget.TitleView;

public abstract class BaseSmallDialog extends Dialog {

    private TitleView titleView;

    public BaseSmallDialog() {
        super(Q1Sdk.getInstance().getActivity(), R.style.DialogTheme);
        initWindow();
    }

    public BaseSmallDialog(Activity activity) {
        super(activity, R.style.DialogTheme);
        initWindow();
    }


    private void initWindow() {
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        setContentView(getLayoutId());
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // As in BaseDialog, the title view is optional and the title setters do nothing without
        // it.
        titleView = findViewById(getResId("title_view"));

        if (titleView != null) {
            titleView.setOnCloseClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    close();
                }
            });

            titleView.setOnBackClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    close();
                }
            });
        }

    }

    // Subclasses override either initView or initViews; the default initView runs initViews.
    protected void initView() {
        initViews();
    }

    protected void initViews() {
    }

    protected abstract int getLayoutId();

    /**
     * Resolves a string resource name through ResUtils and returns the result as an int.
     */
    protected int getStringRes(String resIdStr) {
        return ResUtils.getString(resIdStr);
    }


    protected int getResId(String idStr) {
        return ResUtils.getId(idStr);
    }

    protected void setTitleRes(int resId) {
        if (titleView == null) return;

        titleView.setTitle(resId);
    }

    protected void setTitleText(String titleStr) {
        if (titleView == null) return;

        titleView.setTitle(titleStr);
    }


    protected void setClickListener(int resId, View.OnClickListener clickListener) {
        findViewById(resId).setOnClickListener(clickListener);
    }

    protected void setViewClickListener(int resId, View.OnClickListener clickListener) {
        setClickListener(resId, clickListener);
    }

    protected void setBackButtonVisible(boolean visible) {
        if (titleView == null) return;
        titleView.setBackVisible(visible);
    }

    protected void setTitleBarVisible(boolean visible) {
        if (titleView == null) return;
        titleView.setTitleBarVisible(visible);
    }

    protected void setCloseVisible(boolean visible) {
        if (titleView == null) return;
        titleView.setCloseVisible(visible);
    }

    protected void setOnCloseClickListener(View.OnClickListener closeClickListener) {
        if (titleView == null) return;

        titleView.setOnCloseClickListener(closeClickListener);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the down event is reported; the event still reaches the dialog, whose own back
        // handling does not cancel it because initWindow set it non-cancelable.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            SdkManager.getNavigator().onBackKeyDown();
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Public so title buttons and subclass buttons share one close path; it only dismisses.
     */
    public void close() {
        dismiss();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The transparent background is set before initView builds the content.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        initView();
    }
}
