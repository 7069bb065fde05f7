/*
 * Shows a small dialog whose title is the message the caller passes in. Its back and close
 * controls act on the whole small-dialog stack through the login navigator.
 */
package com.q1.sdk.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.manager.SdkManager;

public class DebugNoPrivateDialog
    extends BaseSmallDialog {

    private ImageView backButton;
    private ImageView closeButton;
    private TextView titleText;
    private String message;

    /**
     * The message is only stored here. initViews applies it as the title text, once, so a later
     * change to the field does not reach the view.
     */
    public DebugNoPrivateDialog(String message) {
        this.message = message;
    }

    @Override
    protected void initViews() {

        // 初始化视图
        backButton = findViewById(R.id.iv_debug_back);
        closeButton = findViewById(R.id.iv_debug_close);
        titleText = findViewById(R.id.tv_title);
        titleText.setText(message);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back returns to the previous dialog in the small-dialog stack.
                SdkManager.getLoginNavigator().goBackSmallDialog();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close resets the LeftTopDialog tap counter and then closes every small dialog.
                LeftTopDialog.getInstance(getContext()).setClickCount(0);
                SdkManager.getLoginNavigator().dismissAllSmallDialogs();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_debug_no_private;
    }

}
