package com.q1.sdk.callback;

import com.q1.sdk.entity.AuthResult;
import com.q1.sdk.entity.BindingResult;
import com.q1.sdk.entity.LoginResult;
import com.q1.sdk.entity.PaymentResult;
import com.q1.sdk.entity.UploadEntity;

/**
 * The game's result channel, set through SdkConfig and called by CallbackManager.
 * Login: 0 ok, 1000 cancel, other failure. Payment: 0 ok, 1001 cancel, 1002 fail, 1003, 1004 or the
 * order's own code. Upload: 0 ok, 5 cancelled, 6 no storage permission, 7 no camera permission.
 */
public interface Q1Callback {

    /**
     * Check result before reading userInfo, which is only meant for result 0.
     */
    void onLoginCallback(LoginResult loginResult);

    /**
     * code takes one of the upload values listed above.
     */
    void onUpLoadImageResult(int code, String message, UploadEntity.ResultEntity data);

    void onAuthCallback(AuthResult authResult);

    void onPaymentCallback(PaymentResult paymentResult);

    void onSwitchAccountCallback();

    void onUpdateTokenCallback(String message, int isUpgrade);

    /**
     * isAgree carries the user's privacy policy answer.
     */
    void onAgreePriCallback(boolean isAgree);

    void onBindingCallback(BindingResult bindingResult);

    void onChangPasswordLoginCallback(LoginResult loginResult);
}
