/*
 * Bottom sheet that lists usable and unusable coupons during payment. The constructor stores the
 * lists and callback, then calls initWindow, initViews and refreshCouponList in that order. This
 * order matters: the window must have its content before views are found, and the lists are filled
 * into those views. The result reaches the caller through the overridden cancel, as either the
 * selected coupon or the usable count. The instructions dialog and the exchange dialog are opened
 * from here, and cancelling the instructions dialog shows this sheet again.
 */
package com.q1.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.q1.sdk.R;
import com.q1.sdk.adapter.CouponAdater;
import com.q1.sdk.callback.CouponUseInfoCallback;
import com.q1.sdk.entity.CouponListEntity;
import com.q1.sdk.utils.ResUtils;

import java.util.List;

/**
 * 底部弹出对话框（用于显示红包列表，可用红包列表选择，礼券代金券商品使用说明）
 */

public class PopupBottomDialog extends Dialog implements View.OnClickListener {
    private TextView tvInstructions; //红包商品使用说明
    private TextView tvCouponNumber; //红包个数
    private TextView tvNotCouponNumber; //不可用红包个数
    private TextView tvNowExchange; //立即兑换
    private TextView tvNotData; //暂无数据
    private ImageView ivClose;
    private NestedScrollView scrollView;

    /** 滚动设置 */
    private RecyclerView recyclerCoupon,
            recyclerNotUseCoupon;

    /**
     * Field initializers run after super(context), so getContext() already returns the dialog's
     * context here.
     */
    private CouponAdater adapter = new CouponAdater(getContext());
    private CouponAdater unusableCouponAdapter = new CouponAdater(getContext());
    private CouponExplainDialog tipsDialog = new CouponExplainDialog(getContext()); //使用说明

    private Button btnConfirmPay;


    /**
     * Kept only for building ExchangeDialog.
     */
    private Context context;

    private CouponUseInfoCallback callback;
    private List<CouponListEntity> usableCoupons;
    private List<CouponListEntity> unusableCoupons;
    private String userName;

    public PopupBottomDialog(Context context,  List<CouponListEntity> usableCoupons, List<CouponListEntity> unusableCoupons,
                             CouponUseInfoCallback callback,String userName) {
        super(context);
        this.callback = callback;
        this.usableCoupons = usableCoupons;
        this.unusableCoupons = unusableCoupons;
        this.userName = userName;
        this.context = context;
        initWindow();
        initViews();
        refreshCouponList();
    }

    /**
     * 刷新红包列表
     */
    private void refreshCouponList() {
        // Both lists must be non-null. When both are empty, the lists and the unusable count are
        // hidden and "no data" is shown; the usable count header keeps its layout text.
        if (usableCoupons.size() == 0 && unusableCoupons.size() == 0) {
            recyclerCoupon.setVisibility(View.GONE);
            recyclerNotUseCoupon.setVisibility(View.GONE);
            tvNotCouponNumber.setVisibility(View.GONE);
            tvNotData.setVisibility(View.VISIBLE);
            return;
        }
        tvCouponNumber.setText(ResUtils.getString(R.string.q1_usable_coupon) + "（" + usableCoupons.size() + "）");      //可用
        if (usableCoupons.size() > 0) {
            recyclerCoupon.setAdapter(adapter);
            adapter.setData(usableCoupons);
            // The first usable coupon is preselected, so cancel can report it without the user
            // choosing.
            adapter.setSelectedPosition(0);
            adapter.setCallback(callback);
            tvNotData.setVisibility(View.GONE);
        } else {
            recyclerCoupon.setVisibility(View.GONE);
            // With no usable coupons the callback hears a count of 0 right away, before any
            // cancel.
            callback.couponUseNumber(0);
            tvNotData.setVisibility(View.VISIBLE);
        }

        if (unusableCoupons.size() > 0) {
            recyclerNotUseCoupon.setAdapter(unusableCouponAdapter);
            unusableCouponAdapter.setData(unusableCoupons);

            tvNotCouponNumber.setText(ResUtils.getString(R.string.q1_disabled_coupon) + "（" + unusableCoupons.size() + "）"); //不可用
        } else {
            recyclerNotUseCoupon.setVisibility(View.GONE);
            tvNotCouponNumber.setVisibility(View.GONE);
        }

    }

    /**
     * 初始化控件 添加监听方式
     */
    private void initViews() {
        tvNowExchange = findViewById(R.id.tv_now_exchange);
        ivClose = findViewById(R.id.iv_close);
        tvInstructions = findViewById(R.id.tv_instructions);
        recyclerCoupon = findViewById(R.id.recycler_coupon);
        recyclerNotUseCoupon = findViewById(R.id.recycler_not_use);
        scrollView = findViewById(R.id.sv_coupon);
        tvCouponNumber = findViewById(R.id.tv_coupon_number);
        tvNotCouponNumber = findViewById(R.id.tv_unusable_coupon_number);
        tvNotData = findViewById(R.id.tv_not_data);
        btnConfirmPay = findViewById(R.id.btn_confirm_pay);

        //禁止NestedScrollView滑动到底部后继续滑动
        recyclerCoupon.setNestedScrollingEnabled(false);
        recyclerNotUseCoupon.setNestedScrollingEnabled(false);

        ivClose.setOnClickListener(this);
        tvInstructions.setOnClickListener(this);
        btnConfirmPay.setOnClickListener(this);

        // The instructions click hides this sheet through cancel(); cancelling the tips dialog
        // shows it again.
        tipsDialog.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                show();
            }
        });

        tvNowExchange.setOnClickListener(this);
        // 给tv设置下划线下方的横线
        tvNowExchange.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

    }

    /**
     * 获取选中的红包
     *
     * @return 选中的红包
     */
    public CouponListEntity getSelectedCoupon() {
        return adapter.getSelectedCoupon();
    }


    protected void initWindow() {
        // Android requires requestFeature before content is added, which is why setContentView
        // comes last in this method.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);//无标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);//硬件加速
        Window window = getWindow();
        View view = window.getDecorView();
        view.setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        // Full width together with bottom gravity gives the sheet layout; the decor padding is
        // cleared so it reaches the edges.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;//宽度占满屏幕
        window.setAttributes(lp);
        window.getDecorView().setBackgroundResource(R.color.transparent);

        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomDialog_Animation);//设置动画

        setContentView(getLayoutId());
    }

    protected int getLayoutId() {
        return R.layout.dialog_coupon_pay;
    }

    /**
     * 重写取消
     */
    @Override
    public void cancel() {
        // Runs on back press and on the instructions click. With no selected coupon the usable
        // count is reported; otherwise the coupon is passed for deduction.
        super.cancel();
        //获取选择的红包
        CouponListEntity couponListEntity = getSelectedCoupon();
        if (couponListEntity == null) {
            callback.couponUseNumber(usableCoupons.size());
        } else {
            callback.couponDeductionAmount(couponListEntity);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        if (viewId == R.id.iv_close) {
            // dismiss() does not go through the overridden cancel, so the close and confirm
            // buttons do not report to the callback here.
            dismiss();
        } else if (viewId == R.id.tv_instructions) {
            cancel();
            tipsDialog.show();
        } else if (viewId == R.id.btn_confirm_pay) {
            dismiss();
        } else if (viewId == R.id.tv_now_exchange) { // 礼券立即兑换
            // The exchange dialog opens on top; this sheet is not closed first.
            ExchangeDialog dialog = new ExchangeDialog(context,userName,callback);
            dialog.show();
        }
    }
}
