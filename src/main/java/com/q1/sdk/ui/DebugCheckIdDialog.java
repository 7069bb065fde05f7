package com.q1.sdk.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.q1.sdk.R;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.utils.Q1SpUtils;

/**
 * Debug page for the event-check id: shows the stored id and saves an edited one.
 */
public class DebugCheckIdDialog extends BaseSmallDialog {

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_debug_check_id;
    }

    @Override
    protected void initViews() {
        final EditText checkIdEdit = findViewById(R.id.et_check_id);
        // The field starts with the stored id.
        checkIdEdit.setText(Q1SpUtils.getCheckId());
        findViewById(R.id.iv_debug_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkManager.getLoginNavigator().goBackSmallDialog();
            }
        });
        findViewById(R.id.iv_debug_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close resets LeftTopDialog's click count to 0 and closes every small dialog,
                // while back leaves only this one.
                LeftTopDialog.getInstance(getContext()).setClickCount(0);
                SdkManager.getLoginNavigator().dismissAllSmallDialogs();
            }
        });
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before it is saved, so a blank field saves an empty id. The
                // toast echoes the saved value.
                String checkId = checkIdEdit.getText().toString().trim();
                Q1SpUtils.saveCheckId(checkId);
                Toast.makeText(getContext(), checkId, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
