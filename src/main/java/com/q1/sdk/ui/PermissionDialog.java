/*
 * A non-cancellable, full-screen, undimmed dialog on the SDK's current activity shows a permission
 * message. The constructor sets the layout, then the window attributes, then the text, in that
 * order. showDialog and dismissDialog act only when the dialog's shown state would change. show
 * makes the window non-focusable and immersive before displaying it.
 */
package com.q1.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.utils.StatusBarUtil;

public class PermissionDialog extends Dialog {
    private TextView contentView;
    private String message;

    public PermissionDialog(String message) {
        super(Q1Sdk.getInstance().getActivity(), R.style.WelcomeDialogTheme);
        setContentView(R.layout.dialog_permission);
        Window window = getWindow();

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;

        // No dimming, so the screen behind keeps its full brightness.
        lp.dimAmount = .0f;
        Activity activity = Q1Sdk.getInstance().getActivity();
        /* 竖屏 */
        if (activity != null && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            lp.y = 50;
            lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        window.setAttributes(lp);
        // Neither back nor outside taps close it, so callers hide it with dismissDialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.message = message;
        // Runs after setContentView, so tv_content can be found.
        initViews();
    }

    protected void initViews() {
        contentView = findViewById(R.id.tv_content);
        contentView.setText(message);
    }

    public void showDialog() {
        if (!isShowing()) {
            show();
        }
    }

    public void dismissDialog() {
        if (isShowing()) {
            dismiss();
        }
    }


    @Override
    public void show() {
        // A missing window returns early and any exception is swallowed; in both cases the dialog
        // stays hidden and nothing is reported.
        try {
            if (getWindow() == null) {
                return;
            }
            // The non-focusable flag is set before super.show, so the dialog does not take focus
            // as it appears.
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            );
            StatusBarUtil.fullScreenImmersive(getWindow().getDecorView());
            super.show();
        } catch (Exception e) {
        }
    }


}
