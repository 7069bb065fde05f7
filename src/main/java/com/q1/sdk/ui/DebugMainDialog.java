/*
 * Shows the debug entry menu in the small-dialog flow. initViews reads the configured
 * internal-test mode and wires three entries: close, debug mode and buried point. It labels the
 * debug-mode entry from both that mode and the stored "q1_debug" flag. Clicks hand off to the
 * login navigator, which opens the follow-up dialogs.
 */
package com.q1.sdk.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.manager.LoginNavigator;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.ResUtils;

public class DebugMainDialog
    extends BaseSmallDialog {

    private ImageView backButton;
    private ImageView closeButton;
    private TextView privateText;
    private TextView buriedPointText;
    int debugMode;
    private LoginNavigator debugActionHandler;

    @Override
    protected void initViews() {
        // This read only picks the label below. The click handler reads the mode again, so a
        // config change is seen at click time.
        debugMode = SdkManager.getConfigManager().getInternalTest();

        // 初始化视图
        backButton = findViewById(R.id.iv_debug_back);
        closeButton = findViewById(R.id.iv_debug_close);
        privateText = findViewById(R.id.tv_check_debug_private);
        buriedPointText = findViewById(R.id.tv_check_debug_buried_point);
        debugActionHandler = SdkManager.getLoginNavigator();
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting the LeftTopDialog tap counter to 0 makes it count from zero again.
                // Only this dialog is dismissed here, not the rest of the small-dialog stack.
                LeftTopDialog.getInstance(getContext()).setClickCount(0);
                dismiss();
            }
        });
        Q1LogUtils.d("DebugMainDialog:" + SpUtils.getBoolean("q1_debug"));
        // The exit label appears only when both conditions hold: the stored flag is true and the
        // mode equals Q1_DEBUG. For example, a true flag with a different mode still shows the
        // check label.
        if (SpUtils.getBoolean("q1_debug") && debugMode == CommConstants.Q1_DEBUG) {
            privateText.setText(R.string.q1_exit_debug);
        } else {
            privateText.setText(R.string.q1_check_debug_private);
        }
        privateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int debugMode = SdkManager.getConfigManager().getInternalTest();
                Q1LogUtils.d("internalTest：" + debugMode);
                String result = "";
                // Mode Q1_DEBUG goes straight to showDebugPrivate(1). Modes 1 and 2 each pick a
                // message. Any other mode passes the empty string to showDebugNoPrivate.
                if (debugMode == CommConstants.Q1_DEBUG) {
                    debugActionHandler.showDebugPrivate(1);
                    return;
                }
                if (debugMode == 1) {
                    result = ResUtils.getString(R.string.q1_debug_no_private);
                }
                if (debugMode == 2) {
                    result = ResUtils.getString(R.string.q1_debug_no_sup);
                }
                debugActionHandler.showDebugNoPrivate(result);
            }
        });
        buriedPointText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkManager.getLoginNavigator().showBuriedPoint();
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_debug_main;
    }

}
