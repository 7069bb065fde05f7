/*
 * Shows the VIP customer-service panel. When the config manager reports VIP as open, initView
 * fetches VIP info, stores it in the shared ConfigManager and calls refreshContent, which picks
 * what to show from the threshold and reached flags. In the reached state, updateVipContent shows
 * either a QR image or copyable text. The QR image is downloaded on a background thread into
 * imageBytes, then decoded into qrBitmap by imageHandler on the thread that created the fragment.
 * The save button writes that bitmap to DCIM on API 28 and below, or to the media library above
 * that, and does nothing while qrBitmap is still null.
 */
package com.q1.sdk.ui.fragment.wallet;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.q1.common.util.ToastUtils;
import com.q1.sdk.R;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.VipEntity;
import com.q1.sdk.manager.ConfigManager;
import com.q1.sdk.helper.SdkRequestHelper;
import com.q1.sdk.ui.fragment.BaseFragment;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.ScreenShotUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * VIP客服界面
 */

public class VipCustomerServiceFragment extends BaseFragment {
    public static final String TAG = VipCustomerServiceFragment.class.getSimpleName();

    private TextView describeView;
    private TextView contentView;
    private TextView clickView;
    private ImageView qrImageView;
    /**
     * Shared ConfigManager; the fetched config is written into it with setVipConfig, and every
     * getter used by refreshContent and updateVipContent reads it back from there.
     */
    private ConfigManager vipInfo;
    /**
     * URL taken from getVipContent in QR mode and read by downloadTask on its own thread.
     */
    private String imageUrl;
    /**
     * Stays null until a download finishes and decodes, so a save tap before then does nothing.
     */
    private Bitmap qrBitmap;
    /**
     * Written by the download thread before it sends message 1, and read by imageHandler after
     * that message arrives.
     */
    private byte[] imageBytes;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_customer_service;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(ResUtils.getString(R.string.q1_vip_customer));
        setBackButtonVisible(true);
        setCloseVisible(true);
        // An empty listener still makes the root clickable, so taps on blank areas are consumed
        // instead of reaching views underneath.
        findView(R.id.ly_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        vipInfo = SdkManager.getConfigManager();
        describeView = findView(R.id.tv_describe);
        contentView = findView(R.id.tv_content);
        clickView = findView(R.id.tv_click);
        qrImageView = findView(R.id.iv_core);
        Q1LogUtils.d("vipIsOpen：" + SdkManager.getConfigManager().isVipOpen());
        // When VIP is closed, no request is made and the views keep their layout defaults.
        if (SdkManager.getConfigManager().isVipOpen()) {
            SdkRequestHelper.getVipInfo(new InnerCallback<VipEntity.ResultBean>() {
                @Override
                public void onSuccess(VipEntity.ResultBean config, String msg) {
                    Q1LogUtils.d("getVipConfig Success:" + config);
                    // A null config is ignored, leaving the stored config and the views unchanged.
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
     * Three outcomes: threshold open and reached shows VIP content; threshold open and not reached
     * shows the missing amount with a recharge button; threshold closed shows VIP content only
     * when reached, otherwise only the description is updated.
     */
    public void refreshContent() {
        if (!TextUtils.isEmpty(vipInfo.getVipDescribe())) {
            String content = vipInfo.getVipDescribe();
            // The description carries a literal backslash-n pair, and Html.fromHtml treats raw
            // whitespace as spaces, so each pair becomes a br tag to keep the line breaks.
            content = content.replace("\\n", "<br />");
            describeView.setText(Html.fromHtml(content));
        }
        if (vipInfo.isVipThresholdOpen()) {
            if (vipInfo.isVipReached()) {
                updateVipContent();
            } else {
                contentView.setText(String.format(ResUtils.getString(R.string.q1_vip_difference), vipInfo.getVipDifference()));
                clickView.setText(R.string.q1_vip_go_recharge);
                qrImageView.setVisibility(View.GONE);
                clickView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The recharge tap is only forwarded to the host's registered callback;
                        // this fragment does not navigate.
                        CallbackManager.getInstance().onClickRechargeCallback();
                    }
                });
            }
        } else {
            if (vipInfo.isVipReached()) {
                updateVipContent();
            }
        }
    }

    /**
     * In QR mode getVipContent is treated as an image URL, otherwise as HTML text.
     */
    private void updateVipContent() {
        if (vipInfo.isVipQrCode()) {
            clickView.setText(R.string.q1_vip_code);
            qrImageView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            imageUrl = vipInfo.getVipContent();
            if (!TextUtils.isEmpty(imageUrl)) {
                // Each call starts a new download thread, and the save listener below is attached
                // before the image arrives.
                new Thread(downloadTask).start();
            }
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Q1LogUtils.d("save image 1" + qrBitmap);
                    if (qrBitmap != null) {
                        // API level 28 is Android 9; above it, saving goes through the media
                        // library and needs no storage permission check here.
                        if (Build.VERSION.SDK_INT <= 28) { //Android 9及以下保存到文件系统
                            boolean granted = Q1Sdk.getInstance().hasPermissions(CommConstants.PERMISSIONS_ARR_SDCARD);
                            Q1LogUtils.d("save image 2" + granted);
                            if (granted) {
                                File parentPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                                // A fixed name in DCIM; createNewFile returns false without error
                                // when the file already exists, and that result is not checked.
                                File absoluteFile = new File(parentPath, "vip-code.jpg");
                                Q1LogUtils.d("xsave image 3" + absoluteFile.exists());
                                try {
                                    absoluteFile.createNewFile();//创建出文件
                                    boolean success = ScreenShotUtil.saveFile(qrBitmap, absoluteFile, Bitmap.CompressFormat.JPEG, true);
                                    if (success) {
                                        ToastUtils.makeText("图片保存成功");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Without permission, only the dialog is shown; the user has to
                                // tap save again after granting it.
                                SdkManager.getLoginNavigator().showPermissionDialog();
                            }
                        } else { //Android 10及以上保存到媒体库
                            Q1LogUtils.d("save image ,greater than android11");
                            boolean success = ScreenShotUtil.saveImageToGallery(getContext(), qrBitmap);
                            if (success) {
                                ToastUtils.makeText("图片保存成功");
                            }
                        }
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
                    ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);                    // 将文本内容放到系统剪贴板里。
                    // Copies the displayed text, which is the HTML-rendered form, so tags from
                    // getVipContent are not placed on the clipboard.
                    cm.setPrimaryClip(ClipData.newPlainText("Label", contentView.getText()));
                    ToastUtils.makeText("复制成功");
                }
            });
        }
    }

    /**
     * Message what 1 means imageBytes is filled; decodeByteArray returns null for bytes that are
     * not an image, which leaves qrBitmap null and clears the image view.
     */
    Handler imageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (imageBytes != null) {
                    qrBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                    qrImageView.setImageBitmap(qrBitmap);
                }
            }
        }
    };
    /**
     * Only a 200 response is read, in 1024-byte chunks, until read returns -1; other status codes
     * and any IOException, including a malformed URL, leave imageBytes unchanged and send no
     * message.
     */
    Runnable downloadTask = new Runnable() {
        @Override
        public void run() {
            URL url = null;
            try {
                url = new URL(imageUrl);
                HttpURLConnection conn = null;
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setReadTimeout(10000);
                if (conn.getResponseCode() == 200) {
                    InputStream inputStream = conn.getInputStream();
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    byte[] bytes = new byte[1024];
                    int len = -1;
                    while ((len = inputStream.read(bytes)) != -1) {
                        outputStream.write(bytes, 0, len);
                    }
                    // Assigned before the message is sent, so the handler always sees the complete
                    // bytes.
                    imageBytes = outputStream.toByteArray();

                    outputStream.close();
                    inputStream.close();

                    Message msg = new Message();
                    msg.what = 1;
                    imageHandler.sendMessage(msg);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    };
}
