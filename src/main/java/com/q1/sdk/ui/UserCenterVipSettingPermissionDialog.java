package com.q1.sdk.ui;

import android.view.View;

import com.q1.sdk.R;
import com.q1.sdk.callback.PermissionCallback;
import com.q1.sdk.manager.SdkManager;

/**
 * Explains that saving the VIP QR code needs the storage permission (Android 9 and lower). It is
 * shown over the customer-service page without joining the navigator's stack, so closing it leaves
 * that page in place.
 */
public class UserCenterVipSettingPermissionDialog extends BaseDialog {

    public static final String TAG = UserCenterVipSettingPermissionDialog.class.getSimpleName();

    /**
     * Storage, as the permission types of Q1Utils.getPermissionByType count.
     */
    private static final int PERMISSION_TYPE_STORAGE = 10;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_vip_setting_permission;
    }

    @Override
    protected void initView() {
        setClickListener(R.id.btn_open, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the request, so the system prompt, or the settings dialog after
                // a permanent denial, is not covered by this one.
                dismiss();
                SdkManager.getNavigator().requestStoragePermission(new PermissionCallback() {
                    @Override
                    public void onPermissionGranted(String permission) {
                        // The user taps save again once the permission is there.
                    }

                    // A plain denial is left alone: nothing is shown and the page below stays as
                    // it was.
                    @Override
                    public void onPermissionDenied(String permission) {
                    }

                    @Override
                    public void onPermissionDeniedPermanently(String permission) {
                        // Only the system settings can grant it now.
                        SdkManager.getNavigator().showSettingPermissionDialog(PERMISSION_TYPE_STORAGE);
                    }
                });
            }
        });
        setClickListener(R.id.btn_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes this dialog; no permission is requested.
                dismiss();
            }
        });
    }
}
