package com.q1.sdk.ui;

import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.context.Q1Sdk;

/**
 * Welcome notice at the top of the game screen. It takes no focus and dismisses itself after the
 * given time.
 */
public class WelcomeDialog extends Dialog {

    private final long durationMs;
    private final TextView messageView;

    public WelcomeDialog() {
        // Three seconds by default.
        this(3000);
    }

    public WelcomeDialog(long durationMs) {
        // Built on the SDK's current activity, so one must exist when this is constructed.
        super(Q1Sdk.getInstance().getActivity(), R.style.WelcomeDialogTheme);
        this.durationMs = durationMs;
        setContentView(R.layout.dialog_welcome);
        messageView = findViewById(R.id.tv_content);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // No dimming, together with clearing FLAG_DIM_BEHIND below, so the game stays fully
        // visible under the notice.
        lp.dimAmount = 0f;
        window.setAttributes(lp);
        // Not focusable, so the game keeps its input and immersive mode while the notice shows.
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Touches outside do not close it.
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    @Override
    public void show() {
        super.show();
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the dismiss when the dialog was already closed before the delay ran out.
                if (isShowing()) {
                    dismiss();
                }
            }
        }, durationMs);
    }
}
