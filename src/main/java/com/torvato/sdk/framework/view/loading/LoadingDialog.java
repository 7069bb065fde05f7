package com.torvato.sdk.framework.view.loading;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载框：转圈加一行文字，界面用代码搭建
 */
public class LoadingDialog extends Dialog {
    private final TextView messageView;

    /**
     * Layout is built in code; setMessage can change the text while the dialog is showing.
     */
    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp in pixels, e.g. density 3.0 gives 48 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        // A default ProgressBar is an indeterminate spinner, so no progress needs to be set.
        root.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setPadding(padding, 0, 0, 0);
        root.addView(messageView);

        setContentView(root);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
