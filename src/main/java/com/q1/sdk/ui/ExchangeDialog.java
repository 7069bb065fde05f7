/*
 * Lets a user redeem a coupon code for the account name given at construction. The constructor
 * sets up the window, then binds the views. The OK button runs redeemCode, which checks the input
 * and the name and calls SdkRequestHelper.getCouponCode. Loading shows while the request runs. On
 * a success code the dialog refreshes the caller through couponCallback and closes.
 */
package com.q1.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.q1.common.http.callback.ResponseCallback;
import com.q1.sdk.R;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.callback.CouponUseInfoCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.entity.Response;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.SdkRequestHelper;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.widget.CodeTextWatcher;

public class ExchangeDialog
    extends Dialog {

    Context context;
    private String userName;
    private CouponUseInfoCallback couponCallback;

    public ExchangeDialog(Context context, String userName, CouponUseInfoCallback couponCallback) {
        super(context);
        this.context = context;
        this.userName = userName;
        this.couponCallback = couponCallback;
        // initWindow must run first. requestFeature is only allowed before content is added, and
        // the views that initViews finds exist only after setContentView.
        initWindow();
        initViews();
    }

    private UserInfo userInfo;


    private TextView nameText;
    private EditText codeEditText;

    private void redeemCode() {
        // The code is trimmed, so input made only of spaces counts as empty. It shows the
        // enter-code tip and sends no request.
        String code = codeEditText.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            Q1ToastUtils.showTips("请输入兑换码");
            return;
        }
        // A null or empty user name stops here with the log-in tip. The name comes only from the
        // constructor.
        if (TextUtils.isEmpty(userName)) {
            Q1ToastUtils.showTips("请先登录");
            return;
        }
        SdkRequestHelper.getCouponCode(userName, code, new ResponseCallback<Object>() {
            @Override
            public void onStart() {
                SdkManager.getLoginNavigator().showLoading();
            }

            @Override
            public void onSuccess(Object data) {
                handleResponse((Response<Object>) data);
            }

            @Override
            public void onFailure(int code, Throwable cause) {
                Q1ToastUtils.showTips(cause.getMessage());
            }

            @Override
            public void onFinish() {
                SdkManager.getLoginNavigator().hideLoading();
            }

            public void handleResponse(Response<Object> data) {
                Q1LogUtils.d("onSuccess:data" + data);
                // A null response does nothing beyond the loading hide in onFinish. Any other
                // response shows its message, but only code 1 refreshes the caller and closes.
                // Other codes leave the dialog open for another try.
                if (data != null) {
                    Q1ToastUtils.showTips(data.getMessage());
                    //自己实现的回掉刷新列表
                    if (data.getCode() == 1) {
                        // couponCallback may be null; in that case a successful redeem just closes
                        // the dialog.
                        if (couponCallback != null) {
                            couponCallback.refresh();
                        }
                        dismiss();
                    }

                }
            }
        });
    }

    protected void initWindow() {
        // 去除标题栏
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        //消除边距
        Window dialogWindow = getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.getDecorView().setBackgroundResource(R.color.transparent);
        dialogWindow.setGravity(Gravity.CENTER);

        // Neither the back key nor an outside touch dismisses the dialog. It closes only through
        // cancel or a code-1 redeem.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(ResUtils.getLayout("dialog_exchange"));
    }

    protected void initViews() {
        // View ids and the layout are resolved by name through ResUtils instead of R fields.
        nameText = findViewById(ResUtils.getId("tv_name"));
        codeEditText = findViewById(ResUtils.getId("code_et"));
        userInfo = SdkManager.getUserManager().getUserInfo();
        // Without a name, the label keeps the text from the layout.
        if (!TextUtils.isEmpty(userName)) {
            nameText.setText(userName);
        }
        codeEditText.addTextChangedListener(new CodeTextWatcher(codeEditText));
        ReportHelper.report(ReportConstants.SHOW_CONFIRM_PRIVACY_POLICY_UI);
        findViewById(ResUtils.getId("btn_cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(ResUtils.getId("btn_ok")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redeemCode();
            }
        });
    }


    @Override
    public void show() {
        super.show();
    }
}
