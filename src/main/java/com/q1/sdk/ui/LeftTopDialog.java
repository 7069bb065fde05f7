/*
 * A nearly invisible 200 by 200 pixel dialog pinned to the top-left corner counts taps on its
 * content. When the counter reaches ten, it toggles the SDK's debug mode and opens the debug
 * panel. The constructor stores the context and then builds the window in setupWindow, which needs
 * that context for its TextView. getInstance keeps one shared instance and replaces it when it is
 * called with a different context.
 */
package com.q1.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.utils.Q1LogUtils;

/**
 * 左上角的dialog
 */
public class LeftTopDialog extends Dialog {

    private String logTag = "LeftTopDialog";


    /**
     * Counts taps since the last trigger; setClickCount can overwrite it from outside.
     */
    public int clickCount = 0;
    /**
     * 连续点击触发的次数
     */
    private int clickThreshold = 10;

    protected void setupWindow() {
        // The no-title feature is requested before setContentView below, since Android only
        // accepts window features before content is added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        Window w = getWindow();

        w.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = w.getAttributes();
        // Raw pixel values: a 200 by 200 tap area at 10% opacity.
        lp.width = 200;
        lp.height = 200;
        lp.alpha = 0.1f;

        // Plain assignment replaces every flag already in the attributes with FLAG_NOT_FOCUSABLE
        // alone, so the dialog does not take key focus.
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        w.setAttributes(lp);

        w.getDecorView().setBackgroundResource(R.color.transparent);
        w.setGravity(Gravity.LEFT | Gravity.TOP);

        TextView textView = new TextView(context);
        textView.setBackgroundColor(Color.parseColor("#00000000"));
        setContentView(textView);

        setCanceledOnTouchOutside(true);
        setCancelable(true);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickCount ++;
                Q1LogUtils.d("onClick num："+clickCount);
                // Exact equality with the threshold of 10: the tenth tap toggles debug mode and
                // shows the panel, and the reset to 0 means another ten taps are needed to toggle
                // again.
                if (clickCount == clickThreshold) {
                    SdkManager.getConfigManager().toggleDebugMode();
                    SdkManager.getLoginNavigator().showDebugPanel();
                    clickCount = 0;
                }
            }
        });
    }



    @Override
    public void show() {
        super.show();
        Log.d(logTag,"show LeftTopDialog");
    }
    public LeftTopDialog(Context context) {
        super(context, R.style.left_dialog);
        // The context is stored before setupWindow runs because setupWindow builds its TextView
        // from this field; swapping the two lines would pass null.
        this.context = context;
        setupWindow();
    }
    private Context context;
    public int getClickCount() {
        return clickCount;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    private static LeftTopDialog sInstance;

    /**
     * Later calls with the same context return the same dialog; another context gets a new dialog
     * bound to it in its place, so the dialog never stays bound to an older screen.
     */
    public static LeftTopDialog getInstance(Context context) {
        if (sInstance == null || sInstance.context != context) {
            synchronized (LeftTopDialog.class) {
                if (sInstance == null || sInstance.context != context) {
                    sInstance = new LeftTopDialog(context);
                }
            }
        }
        return sInstance;
    }

}
