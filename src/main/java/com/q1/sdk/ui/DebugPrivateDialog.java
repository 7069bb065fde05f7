/*
 * Confirms switching the persistent "q1_debug" flag on or off. initViews labels the title and name
 * from the current flag. Back and cancel both step back one dialog, and close resets the
 * LeftTopDialog tap counter and closes every small dialog. Confirm flips the flag, shows a toast,
 * sets three stored reporting and consent states to false, and schedules restartApp.
 */
package com.q1.sdk.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.ResUtils;

public class DebugPrivateDialog
    extends BaseSmallDialog {

    private ImageView backButton;
    private ImageView closeButton;
    private TextView titleText;
    private TextView nameText;
    private Button cancelButton;
    private Button confirmButton;
    private int debugType;

    public DebugPrivateDialog(int debugType) {
        this.debugType = debugType;
    }

    @Override
    protected void initViews() {

        // 初始化视图
        backButton = findViewById(R.id.iv_debug_back);
        closeButton = findViewById(R.id.iv_debug_close);
        titleText = findViewById(R.id.tv_title);
        nameText = findViewById(R.id.tv_name);
        cancelButton = findViewById(R.id.btn_cancel);
        confirmButton = findViewById(R.id.btn_confirm);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkManager.getLoginNavigator().goBackSmallDialog();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LeftTopDialog.getInstance(getContext()).setClickCount(0);
                SdkManager.getLoginNavigator().dismissAllSmallDialogs();
            }
        });
        // Labels come from the flag as it is now. The two label pairs mirror the two branches of
        // the confirm handler, so the text always describes what confirm will do.
        if (!SpUtils.getBoolean("q1_debug")) {
            titleText.setText(R.string.q1_debug_jump_private);
            nameText.setText(R.string.q1_debug_jump_private_exit);
        } else {
            titleText.setText(R.string.q1_debug_exit_private);
            nameText.setText(R.string.q1_debug_exit_private_exit);
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkManager.getLoginNavigator().goBackSmallDialog();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg;
                // The flag is read again at click time rather than cached, so the toggle always
                // inverts the stored value. True becomes false with the exit tip; false becomes
                // true with the jump tip.
                if (SpUtils.getBoolean("q1_debug")) {
                    SpUtils.putBoolean("q1_debug", false);
                    msg = ResUtils.getString(R.string.q1_debug_exit_private_tip);
                } else {
                    SpUtils.putBoolean("q1_debug", true);
                    msg = ResUtils.getString(R.string.q1_debug_jump_private_tip);
                }
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                // These three stored states are set to false whichever way the flag moved. After
                // the restart they therefore read as false.
                Q1SpUtils.saveReporterOnStartState(false);
                Q1SpUtils.saveAgreePrivacyPolicy(false);
                Q1SpUtils.savePolicy(false);
                // Calls restartApp 3000 ms later, posted so the main thread stays free and the
                // toast shows. Any exception is swallowed, and in that case no restart happens.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            SdkManager.getAppManager().restartApp();
                        } catch (Exception e) {
                        }
                    }
                }, 3000);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_debug_private;
    }

}
