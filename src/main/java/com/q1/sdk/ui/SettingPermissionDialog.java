package com.q1.sdk.ui;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.entity.PermissionEntity;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ResUtils;

/**
 * Shown when a permission was refused for good: says which one is disabled and opens the app's
 * system settings page, where it can still be granted.
 */
public class SettingPermissionDialog extends BaseSmallDialog {

    private int permissionType;

    public SettingPermissionDialog(int permissionType) {
        this.permissionType = permissionType;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_pre_permission;
    }

    @Override
    protected void initViews() {
        // Assumes the type maps to an entity; its name fills the tip.
        PermissionEntity entity = Q1Utils.getPermissionByType(permissionType);
        ((TextView) findViewById(R.id.tv_tip)).setText(
                String.format(ResUtils.getString(R.string.q1_quanxian), entity.getPermissionName()));
        // 3: refused for good
        Q1Utils.reportThinking(permissionType, 3);
        setViewClickListener(R.id.btn_open, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes before leaving, so the dialog is gone when the user comes back from
                // settings.
                close();
                // The "package:" URI opens this app's own details page, where the permission can
                // be granted.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", getContext().getPackageName(), null));
                // Needed so startActivity works when getContext() is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        });
        setViewClickListener(R.id.btn_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }
}
