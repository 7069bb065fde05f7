package com.q1.sdk.ui;

import com.q1.sdk.R;

/**
 * 网页二维码弹窗：显示布局中的二维码图片，标题栏关闭
 */
public class QrCodeDialog extends BaseSmallDialog {

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_qr_code;
    }

    @Override
    protected void initViews() {
        setTitleBarVisible(true);
        // No back button: close is the only control in the title bar.
        setBackButtonVisible(false);
        setCloseVisible(true);
    }
}
