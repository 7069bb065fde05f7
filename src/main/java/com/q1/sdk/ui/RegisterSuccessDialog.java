/*
 * Shown after a registration, it displays the new account and password and clears the stored
 * registration credentials. It captures the dialog window as an image and saves it to the gallery.
 * On a successful save it shows a toast and logs in at once with the entity's login data.
 * Otherwise it shows a storage tip and leaves login to the button, which calls the same login
 * handler.
 */
package com.q1.sdk.ui;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.entity.RandomRegisterEntity;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.ScreenShotUtil;

import java.io.File;

/**
 * 注册成功
 */
public class RegisterSuccessDialog extends BaseDialog {

    /**
     * Source of the displayed credentials and of the login arguments; when null, nothing is shown
     * and the login button does nothing.
     */
    private RandomRegisterEntity registerEntity;

    private TextView accountView;

    private TextView passView;

    private TextView saveTipView;

    private Button loginButton;

    public RegisterSuccessDialog(RandomRegisterEntity randomRegisterEntity) {
        this.registerEntity = randomRegisterEntity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_register_success;
    }

    /**
     * 保存截图到相册
     */
    private boolean saveScreenshot(boolean isStoragePermission) {
        // Captures the whole decor view, so the saved image holds the account and password text
        // already set.
        Bitmap bitmap = ScreenShotUtil.screenShot(getWindow().getDecorView());
        // Above API 28 the gallery helper is used and the permission flag is ignored; on older
        // versions a file can only be written when the flag is true.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            Q1LogUtils.d("save image ,greater than android11");
            return ScreenShotUtil.saveImageToGallery(getContext(), bitmap);
        } else {
            if (isStoragePermission) {
                // The file name is the current time in milliseconds followed by "reg.jpg", placed
                // in the public DCIM directory.
                File tempFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), System.currentTimeMillis() + "reg.jpg");
                if (!tempFile.exists()) {
                    try {
                        tempFile.createNewFile();
                        // The bitmap is the view's own drawing cache, so it is not recycled here.
                        return ScreenShotUtil.saveFile(bitmap, tempFile, Bitmap.CompressFormat.JPEG, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                } else {
                    // An existing file with that name counts as saved, with no write.
                    return true;
                }
            } else {
                return false;
            }
        }
    }

    @Override
    protected void initViews() {
        ReportHelper.reportEvent(ReportConstants.SHOW_REGISTER_SUC_UI);
        // 清空sp里面的
        SpUtils.putString("q1_reg_account", "");
        SpUtils.putString("q1_reg_pass", "");
        saveTipView = findViewById(R.id.tv_save_tip);
        accountView = findViewById(R.id.tv_account);
        passView = findViewById(R.id.tv_pass);
        loginButton = findViewById(R.id.btn_login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportHelper.reportEvent(ReportConstants.REGISTER_SUC_CLICK_LOGIN);
                if (registerEntity == null) {
                    return;
                }
                // Same login call as after a successful save, so the user can continue when saving
                // failed.
                SdkManager.getLoginHandler().onLoginSuccess(registerEntity.getLoginEntity(), registerEntity.isRandomAccount(), registerEntity.isUserCenter());
            }
        });
        if (registerEntity == null) {
            return;
        }
        accountView.setText(ResUtils.getString(R.string.q1_register_account) + registerEntity.getAccount());
        passView.setText(ResUtils.getString(R.string.q1_register_pass) + registerEntity.getPass());
        saveTipView.setText(ResUtils.getString(R.string.q1_save_image));
        // The screenshot is taken during initViews, after the texts above are filled.
        boolean saveScreen = saveScreenshot(registerEntity.isStoragePermission());
        Q1LogUtils.d("xxxx是否同意存储权限" + saveScreen);
        if (saveScreen) {
            Q1ToastUtils.ToastMessage(ResUtils.getString(R.string.q1_save_image));
            // A successful save goes straight on to login without waiting for the button.
            SdkManager.getLoginHandler().onLoginSuccess(registerEntity.getLoginEntity(), registerEntity.isRandomAccount(), registerEntity.isUserCenter());
        } else {
            saveTipView.setText(ResUtils.getString(R.string.q1_not_storage));
        }
    }
}
