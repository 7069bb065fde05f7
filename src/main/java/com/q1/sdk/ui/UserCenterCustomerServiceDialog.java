package com.q1.sdk.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.q1.common.util.ToastUtils;
import com.q1.lib_image_loader.ImageLoaderManager;
import com.q1.sdk.R;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.VipEntity;
import com.q1.sdk.helper.SdkRequestHelper;
import com.q1.sdk.manager.ConfigManager;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.ScreenShotUtil;

import java.io.File;

/**
 * VIP customer service as a full-screen dialog, the dialog twin of VipCustomerServiceFragment: the
 * description, then either the recharge link, the QR code to save or the contact to copy.
 */
public class UserCenterCustomerServiceDialog extends BaseDialog {

    public static final String TAG = UserCenterCustomerServiceDialog.class.getSimpleName();

    private TextView describeView;
    private TextView contentView;
    private TextView clickView;
    private ImageView qrImageView;
    /**
     * The shared ConfigManager: setVipConfig writes into it, and refreshContent reads from it.
     */
    private ConfigManager vipInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_customer_service;
    }

    @Override
    protected void initView() {
        // Runs before the views are looked up.
        initFullScreen();
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.q1_vip_customer);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackAction();
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseAction();
            }
        });
        bindKeyListener();
        // 阻断点击事件
        findViewById(R.id.ly_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Until a VIP result arrives, the views keep what the layout has.
        vipInfo = SdkManager.getConfigManager();
        describeView = findViewById(R.id.tv_describe);
        contentView = findViewById(R.id.tv_content);
        clickView = findViewById(R.id.tv_click);
        qrImageView = findViewById(R.id.iv_core);
        // With VIP closed no request is made, and the content is never refreshed.
        if (vipInfo.isVipOpen()) {
            SdkRequestHelper.getVipInfo(new InnerCallback<VipEntity.ResultBean>() {
                @Override
                public void onSuccess(VipEntity.ResultBean config, String msg) {
                    // A null result leaves the views as they are. A failure is only logged; the
                    // user sees no tip.
                    if (config != null) {
                        vipInfo.setVipConfig(config);
                        refreshContent();
                    }
                }

                @Override
                public void onFailure(int errorCode, String message) {
                    Q1LogUtils.d("get vip info onFailure:" + "errorCode:" + errorCode + message);
                }
            });
        }
    }

    /**
     * Same rules as VipCustomerServiceFragment.refreshContent: below an open threshold the user is
     * sent to recharge; the contact shows only once VIP is reached.
     */
    private void refreshContent() {
        // An empty description leaves the layout text in place.
        if (!TextUtils.isEmpty(vipInfo.getVipDescribe())) {
            // The config holds a literal backslash-n, turned into a line break for the HTML.
            describeView.setText(Html.fromHtml(vipInfo.getVipDescribe().replace("\\n", "<br />")));
        }
        // Three cases: threshold open and not reached sends the user to recharge; reached shows
        // the QR code or the contact; threshold closed and not reached changes nothing but the
        // description.
        if (vipInfo.isVipThresholdOpen() && !vipInfo.isVipReached()) {
            contentView.setText(String.format(ResUtils.getString(R.string.q1_vip_difference), vipInfo.getVipDifference()));
            clickView.setText(R.string.q1_vip_go_recharge);
            qrImageView.setVisibility(View.GONE);
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recharge is handled by the game's callback; the dialog stays open.
                    CallbackManager.getInstance().onClickRechargeCallback();
                }
            });
        } else if (vipInfo.isVipReached()) {
            showVipContent();
        }
    }

    private void showVipContent() {
        // A QR config shows the image and a save button; otherwise the contact text and a copy
        // button.
        if (vipInfo.isVipQrCode()) {
            clickView.setText(R.string.q1_vip_code);
            qrImageView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            // With empty content no image loads, so the save click below does nothing.
            if (!TextUtils.isEmpty(vipInfo.getVipContent())) {
                ImageLoaderManager.getInstance().displayImageForView(qrImageView, vipInfo.getVipContent());
            }
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing to save until the QR image has arrived.
                    if (qrImageView.getDrawable() instanceof BitmapDrawable) {
                        saveQrCode(((BitmapDrawable) qrImageView.getDrawable()).getBitmap());
                    }
                }
            });
        } else {
            qrImageView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
            clickView.setText(R.string.q1_vip_copy);
            if (!TextUtils.isEmpty(vipInfo.getVipContent())) {
                contentView.setText(Html.fromHtml(vipInfo.getVipContent()));
            }
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the text as displayed after HTML rendering, not the raw config
                    // string.
                    ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setPrimaryClip(ClipData.newPlainText("Label", contentView.getText()));
                    // The toast shows right after the clip is set.
                    ToastUtils.makeText("复制成功");
                }
            });
        }
    }

    /**
     * API 28 and lower writes vip-code.jpg under the public DCIM folder, which needs the storage
     * permission; newer versions go through the media store. The bitmap is still shown, so it is
     * not recycled.
     */
    private void saveQrCode(Bitmap qrBitmap) {
        boolean success;
        // API 28 and lower writes the file directly, which needs the storage permission.
        if (Build.VERSION.SDK_INT <= 28) {
            // Without the permission it opens the permission dialog and stops; the user has to tap
            // save again.
            if (!Q1Sdk.getInstance().hasPermissions(CommConstants.PERMISSIONS_ARR_SDCARD)) {
                SdkManager.getNavigator().showVipSettingPermissionDialog();
                return;
            }
            // The file name is fixed, so every save targets the same file.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "vip-code.jpg");
            success = ScreenShotUtil.saveFile(qrBitmap, file, Bitmap.CompressFormat.JPEG, false);
        } else {
            success = ScreenShotUtil.saveImageToGallery(getContext(), qrBitmap);
        }
        // A failed save shows no message.
        if (success) {
            ToastUtils.makeText("图片保存成功");
        }
    }
}
