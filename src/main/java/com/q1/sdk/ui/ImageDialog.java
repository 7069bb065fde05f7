/*
 * Offers a bottom sheet for choosing an image source for an upload: album, camera or cancel. Album
 * and camera clicks check the matching permission set. They request it when it has not been
 * refused yet, and open the album or camera through ImageUtil once it is granted. Cancel and every
 * denial report back through CallbackManager.onUpLoadImageResult with code 5, 6 or 7 and a null
 * payload.
 */
package com.q1.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.q1.common.util.ToastUtils;
import com.q1.sdk.R;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.PermissionCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.utils.ImageUtil;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.ResUtils;

public class ImageDialog
    extends Dialog {

    private TextView cancelText;
    private TextView albumText;
    private TextView cameraText;
    private Activity activity;
    private String logTag = ImageDialog.class.getSimpleName();

    public ImageDialog(Activity activity) {
        super(activity);
        // The passed Activity only serves as the dialog's window context. The album and camera are
        // launched from the activity Q1Sdk currently holds.
        this.activity = Q1Sdk.getInstance().getActivity();
        // initWindow sets the content view, so it must come before initViews looks up the option
        // views.
        initWindow();
        initViews();
    }

    private void initViews() {
        cancelText = findViewById(ResUtils.getId("tv_cancel"));
        albumText = findViewById(ResUtils.getId("tv_album"));
        cameraText = findViewById(ResUtils.getId("tv_camera"));

        Q1LogUtils.e("isCameraCanUse：" + ImageUtil.isCameraCanUse());
        // Without a camera the option is hidden, so its click path below cannot be reached.
        if (!ImageUtil.hasCamera()) {
            cameraText.setVisibility(View.GONE);
        }
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code 5 with the cancel text and a null result tells the caller the upload was
                // dropped; the dialog then closes.
                CallbackManager.getInstance()
                    .onUpLoadImageResult(5, "取消上传", null);
                dismiss();
            }
        });
        albumText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both permission states are read again on each click, so a result from an earlier
                // request is taken into account.
                boolean refusalPerStore =
                    Q1Sdk.getInstance().hasRefusalPermission(CommConstants.PERMISSIONS_ARR_SDCARD);
                boolean hasPermissionPerStore =
                    Q1Sdk.getInstance().hasPermissions(CommConstants.PERMISSIONS_ARR_SDCARD);
                final String permissionName =
                    String.format(ResUtils.getString(R.string.q1_quanxian), "存储");
                Q1LogUtils.e("hasPermissionPerStore:" + hasPermissionPerStore + "," +
                    "refusalPerStore:" + refusalPerStore);

                // There are three cases. Not granted and already refused shows the toast and
                // reports code 6 without asking again. Not granted and not refused asks through
                // requestSdCardPermission. Already granted opens the album at once.
                if (!hasPermissionPerStore && refusalPerStore) {
                    ToastUtils.makeText(permissionName);
                    onStorageDenied();
                } else {
                    if (!hasPermissionPerStore) {
                        Q1Sdk.getInstance()
                            .requestSdCardPermission(new PermissionCallback() {
                                @Override
                                public void onPermissionGranted(String permission) {
                                    ImageUtil.openAlbum(activity);
                                }

                                // Both denial callbacks end like the already-refused case, with
                                // code 6 and the permission toast. The permanent case also logs.
                                @Override
                                public void onPermissionDenied(String permission) {
                                    onStorageDenied();
                                    ToastUtils.makeText(permissionName);
                                }

                                @Override
                                public void onPermissionDeniedPermanently(
                                    String permission) {
                                    Q1LogUtils.d(logTag +
                                        "onPermissionDeniedPermanently :");
                                    onStorageDenied();
                                    ToastUtils.makeText(permissionName);
                                }
                            });
                    } else {
                        ImageUtil.openAlbum(activity);
                    }
                }


            }
        });
        cameraText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean refusalPerCamera =
                    Q1Sdk.getInstance().hasRefusalPermission(CommConstants.PERMISSIONS_ARR_CAMERA);
                boolean hasPermissionPerCamera =
                    Q1Sdk.getInstance().hasPermissions(CommConstants.PERMISSIONS_ARR_CAMERA);
                final String permissionName =
                    String.format(ResUtils.getString(R.string.q1_quanxian), "相机");
                Q1LogUtils.e("hasPermissionPerStore:" + hasPermissionPerCamera + "," +
                    "refusalPerStore:" + refusalPerCamera);
                // Same three cases as the album path, using the camera permission set and code 7
                // for every denial.
                if (!hasPermissionPerCamera && refusalPerCamera) {
                    ToastUtils.makeText(permissionName);
                    onCameraDenied();
                } else {
                    if (!hasPermissionPerCamera) {
                        Q1Sdk.getInstance()
                            .requestCameraPermission(new PermissionCallback() {
                                @Override
                                public void onPermissionGranted(String permission) {
                                    // The camera opens through the ImageUtil instance, while the
                                    // album uses a static call.
                                    ImageUtil.getIntance().openCamera(activity);
                                }

                                @Override
                                public void onPermissionDenied(String permission) {
                                    ToastUtils.makeText(permissionName);
                                    onCameraDenied();
                                }

                                @Override
                                public void onPermissionDeniedPermanently(
                                    String permission) {
                                    Q1LogUtils.d(logTag +
                                        "onPermissionDeniedPermanently :");
                                    ToastUtils.makeText(permissionName);
                                    onCameraDenied();
                                }
                            });
                    } else {
                        ImageUtil.getIntance().openCamera(activity);
                    }
                }


            }
        });

    }

    /**
     * Both denial helpers pass a null payload, so callers get no data with codes 6 and 7.
     */
    private void onCameraDenied() {
        CallbackManager.getInstance()
            .onUpLoadImageResult(7, "没有相机权限", null);
    }

    private void onStorageDenied() {
        CallbackManager.getInstance()
            .onUpLoadImageResult(6, "没有存储权限", null);
    }

    protected void initWindow() {
        // 去除标题栏
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        //消除边距
        Window dialogWindow = getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        // Full width and zero horizontal margin, together with the zero decor padding above, let
        // the sheet span the screen edge to edge. BOTTOM gravity pins it to the bottom, and the
        // transparent decor background leaves only the layout's own drawing visible.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.horizontalMargin = 0f;
        dialogWindow.setAttributes(lp);
        dialogWindow.getDecorView().setBackgroundResource(R.color.transparent);
        dialogWindow.setGravity(Gravity.BOTTOM);

        // The layout is looked up by name. setContentView comes after requestFeature, which must
        // run before any content is set.
        setContentView(ResUtils.getLayout("image_dialog"));
    }

    @Override
    public void dismiss() {

        super.dismiss();
    }

    @Override
    public void show() {

        super.show();
    }
}
