/*
 * Explains a permission to the user before the system request is made. The constructor resolves
 * the type to a PermissionEntity. initView uses the layout's tip text as a format string for the
 * permission name and description, reports display stage 4, and wires the open and cancel buttons.
 * Open closes the dialog and calls requestPermission, which reports stage 6. It then reports a
 * grant at once or asks PermissionChecker and maps its three outcomes to the callback by display
 * name. Cancel reports stage 5, may store a refusal marker for known permissions and signals
 * denial.
 */
package com.q1.sdk.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.q1.common.util.GsonUtils;
import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.callback.InnerPermissionCallback;
import com.q1.sdk.callback.PermissionCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.entity.PermissionEntity;
import com.q1.sdk.manager.PermissionChecker;
import com.q1.sdk.helper.ReportParamsBuilder;
import com.q1.sdk.tracking.TrackingManager;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ResUtils;

import java.util.List;

/**
 * 权限申请前的提示
 */
public class PrePermissionDialog extends BaseSmallDialog {
    private final PermissionCallback callback;
    /**
     * Sent to reportThinking together with stage codes 4 (shown), 5 (declined) and 6 (allowed).
     */
    private int permissionType;
    private PermissionEntity permissionEntity;
    private TextView tipText;

    public PrePermissionDialog(int type, PermissionCallback callback) {
        this.callback = callback;
        this.permissionType = type;
        // permissionEntity is null for an unknown type; initView, cancel and requestPermission
        // check it.
        this.permissionEntity = Q1Utils.getPermissionByType(type);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_pre_permission;
    }


    @Override
    protected void initView() {
        tipText = findViewById(R.id.tv_tip);

        //提示弹窗展示
        Q1Utils.reportThinking(permissionType, 4);

        // The layout's tip text is the format string; its placeholders take the name first, then
        // the description. With no entity the text is left as is.
        String prefix = tipText.getText().toString().trim();
        if (permissionEntity != null) {
            String tip = String.format(prefix, permissionEntity.getPermissionName(), permissionEntity.getPermissionDesc());
            tipText.setText(tip);
        }

        setViewClickListener(R.id.btn_open, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
                requestPermission();
            }
        });
        setViewClickListener(R.id.btn_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
                if (permissionEntity == null) {
                    return;
                }
                //本次拒绝权限
                String permission = permissionEntity.getPermission();
                // Each of the five listed permissions shows a toast naming it and stores -1 under
                // its own key, but only when isPermanentRefusalPer is true; any other permission
                // skips all five branches.
                if (permission.equals("android.permission.READ_EXTERNAL_STORAGE") && Q1MetaUtils.isPermanentRefusalPer()) {
                    //权限禁用
                    Q1ToastUtils.showTips(String.format(ResUtils.getString(R.string.q1_quanxian), ResUtils.getString(R.string.q1_sd)));
                    SpUtils.putInt("q1_read_storage_per", -1);
                }
                if (permission.equals("android.permission.READ_PHONE_STATE") && Q1MetaUtils.isPermanentRefusalPer()) {
                    //权限禁用
                    Q1ToastUtils.showTips(String.format(ResUtils.getString(R.string.q1_quanxian), ResUtils.getString(R.string.q1_phone_state)));
                    SpUtils.putInt("q1_phone_state_per", -1);
                }
                if (permission.equals("android.permission.CAMERA") && Q1MetaUtils.isPermanentRefusalPer()) {
                    //权限禁用
                    Q1ToastUtils.showTips(String.format(ResUtils.getString(R.string.q1_quanxian), ResUtils.getString(R.string.q1_camera)));
                    SpUtils.putInt("q1_camera_per", -1);
                }
                if (permission.equals("android.permission.RECORD_AUDIO") && Q1MetaUtils.isPermanentRefusalPer()) {
                    //权限禁用
                    Q1ToastUtils.showTips(String.format(ResUtils.getString(R.string.q1_quanxian), ResUtils.getString(R.string.q1_record)));
                    SpUtils.putInt("q1_record_audio_per", -1);
                }
                if (permission.equals("android.permission.ACCESS_NOTIFICATION_POLICY") && Q1MetaUtils.isPermanentRefusalPer()) {
                    //权限禁用
                    Q1ToastUtils.showTips(String.format(ResUtils.getString(R.string.q1_quanxian), ResUtils.getString(R.string.q1_notice)));
                    SpUtils.putInt("q1_notification_policy_per", -1);
                }


                //提示拒绝
                Q1Utils.reportThinking(permissionType, 5);
                // The denied callback fires on every cancel of a known type, whether or not the
                // permission matched one of the cases above.
                callback.onPermissionDenied(permissionEntity.getPermissionName());
                //用户拒绝通知权限
                if (permissionEntity.getPermission().equals("android.permission.ACCESS_NOTIFICATION_POLICY")) {
                    // A declined notification permission is also tracked, with the device uuid as
                    // its parameter.
                    TrackingManager.getInstance().trackEvent(ReportConstants.PUSH_USER_DENY, GsonUtils.toJson(ReportParamsBuilder.build(ReportConstants.UUID, Q1Utils.uuid())));
                }
            }
        });
    }

    /**
     * 申请权限
     */
    private void requestPermission() {
        if (permissionEntity == null) {
            return;
        }
        final String permission = permissionEntity.getPermission();
        final String permissionName = permissionEntity.getPermissionName();
        // An empty permission string returns before any report, and the callback is never called.
        if (TextUtils.isEmpty(permission)) {
            return;
        }
        //选择允许权限
        Q1Utils.reportThinking(permissionType, 6);
        // If the permission is already granted, success is reported without asking; the granted
        // callback gets the display name on both paths.
        String[] permissions = new String[]{permission};
        PermissionChecker permissionChecker = SdkManager.getPermissionChecker();
        if (permissionChecker.hasPermissions(permissions)) {
            //被授予授权
            callback.onPermissionGranted(permissionName);
            return;
        }
        //申请权限
        permissionChecker.requestPermissions("", permissions, new InnerPermissionCallback() {
            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
                //权限被禁用
                callback.onPermissionDenied(permissionName);
            }

            @Override
            public void onPermissionDeniedPermanently(List<String> deniedPermissions) {
                //系统权限禁用
                callback.onPermissionDeniedPermanently(permissionName);
            }

            @Override
            public void onPermissionGranted(List<String> grantedPermissions) {
                //权限被授予
                callback.onPermissionGranted(permissionName);
            }
        });
    }
}
