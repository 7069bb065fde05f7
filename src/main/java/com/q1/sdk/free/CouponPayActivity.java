/*
 * Shows a payment-method sheet for one order: it reads the PayParams passed to start(), lets the
 * user pick WeChat or Alipay, and fetches coupons for the current amount and method. The sheet
 * pre-applies the largest usable coupon and then places a coupon or plain order through
 * SdkRequestHelper. If the device lacks the chosen payment app, it opens a web payment page in
 * FreeActivity instead. The coupon dialog reports back through couponCallback, which updates
 * selectedCoupon and the price labels. That shared selectedCoupon field decides which order
 * request confirmPay sends.
 */
package com.q1.sdk.free;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.q1.sdk.R;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.callback.CallbackManager;
import com.q1.sdk.callback.CouponUseInfoCallback;
import com.q1.sdk.callback.DefaultPaymentCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.entity.CouponListEntity;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.manager.ConfigManager;
import com.q1.sdk.helper.SdkRequestHelper;
import com.q1.sdk.helper.NetworkChecker;
import com.q1.sdk.helper.ReportParamsBuilder;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.ui.PopupBottomDialog;
import com.q1.sdk.utils.AntiShakeUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ResUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CouponPayActivity extends Activity {

    public static final String CURRENCY_SYMBOL = "￥";
    private static final String EXTRA_PAY_PARAMS = "payParams";
    public static final String FRAGMENT_TAG = "CouponPayFragment";

    private ConfigManager configManager;

    private PayParams payParams;
    /**
     * Order amount in whole units, parsed from payParams.money in onCreate; multiplied by 100
     * wherever cents are needed, e.g. 30 becomes 3000 for the coupon query and deduction math.
     */
    private int amount = 0;
    private RelativeLayout wechatLayout;
    private RelativeLayout alipayLayout;
    private RadioButton wechatRadio;
    private RadioButton alipayRadio;
    private Button confirmPayButton;
    private TextView couponUseText;
    private RelativeLayout couponUseLayout;
    private TextView priceText;
    private ImageView closeImage;
    private DefaultPaymentCallback paymentCallback;
    private TextView orderPriceText;
    private TextView wechatRecommendText;
    private TextView alipayRecommendText;
    private List<CouponListEntity> usableCoupons = new ArrayList<>();
    private List<CouponListEntity> unusableCoupons = new ArrayList<>();
    /**
     * Payment method sent with the coupon query: "2" while the WeChat row is checked and "1" while
     * Alipay is; bindViews replaces the initial "0" before the first query.
     */
    private String payType = "0";

    /**
     * Null until the first successful coupon query; setCoupons builds a new dialog on every
     * reload.
     */
    private PopupBottomDialog couponDialog;

    /**
     * The coupon applied to the next order; null makes makeOrder place a plain order without a
     * coupon.
     */
    private CouponListEntity selectedCoupon;

    /**
     * Static but weak, so finishCurrent can close the live instance without keeping a finished
     * activity in memory.
     */
    private static WeakReference<Activity> activityRef;

    /**
     * Lets code outside this activity close the most recently created sheet; does nothing if none
     * exists or it was collected.
     */
    public static void finishCurrent() {
        if (activityRef != null && activityRef.get() != null) {
            activityRef.get().finish();
        }
    }

    private CouponUseInfoCallback couponCallback = new CouponUseInfoCallback() {
        @Override
        public void couponUseNumber(int couponNumber) {
            // Called when the user ends up with no coupon chosen: it shows the count, restores the
            // full price and clears the selection so the next order is a plain one.
            showCouponCount(couponNumber);
            priceText.setText(CURRENCY_SYMBOL + amount);
            selectedCoupon = null;
        }

        @Override
        public void couponDeductionAmount(CouponListEntity couponListEntity) {
            // Deductions are in cents. For example, amount 30 with deduction 500 shows "-5.0" plus
            // the currency label, and price 3000 - 500 = 2500 shows "￥25.0".
            selectedCoupon = couponListEntity;
            if (couponListEntity.getDeductionAmount() > 0) {
                couponUseText.setText("-" + (couponListEntity.getDeductionAmount() / 100.0) + ResUtils.getString(R.string.q1_currency_china));
                int price = amount * 100 - couponListEntity.getDeductionAmount();
                priceText.setText(CURRENCY_SYMBOL + (price / 100.0));
            }
            // Styling is applied even for a zero deduction, while the text and price change only
            // when the deduction is positive.
            couponUseText.setTextColor(Color.RED);
            couponUseText.setBackgroundResource(R.color.white);
        }

        @Override
        public void refresh() {
            Q1LogUtils.d("refresh 刷新界面");
            // Reloading rebuilds both lists and the dialog and re-applies the top coupon,
            // replacing whatever the user had selected.
            loadCoupons();
        }
    };

    /**
     * payType here is the numeric code passed by confirmPay, 1 for WeChat and 2 for Alipay;
     * isSupportOrder false means the payment app is unavailable, so the web page is used.
     */
    private void makeOrder(int payType, boolean isSupportOrder) {
        Q1LogUtils.d("makeOrder() : type = [" + payType + "], support = [" + isSupportOrder + "]");

        // With no network it returns silently, with no order and no result callback.
        if (!NetworkChecker.isNetworkAvailable()) {
            // 检查网络
            return;
        }
        // Fallback path: opens the generated payment URL in FreeActivity without a FreeBo and
        // releases the pay manager right away. This sheet stays open.
        if (!isSupportOrder) {
            String url = Q1Utils.generatePaymentUrl(payParams);
            FreeActivity.startFree(url);

            SdkManager.getPayManager().release();
            return;
        }

        if (selectedCoupon == null) {
            // Without a coupon, each call gets a fresh callback with no order listener, so no
            // coupon reports are sent.
            SdkRequestHelper.createOrder(payType, payParams.serverId, payParams.roleId, payParams.userId, payParams.money, payParams.orderItem, payParams.orderNo, payParams.orderSign, payParams.developerPayload, payParams.notifyurl, new DefaultPaymentCallback(CouponPayActivity.this, payParams));
        } else {
            // Created once and then reused for later coupon orders. Its listener reads
            // selectedCoupon when the result arrives, so the reports carry whatever coupon is
            // selected at that moment.
            if (paymentCallback == null) {
                paymentCallback = new DefaultPaymentCallback(CouponPayActivity.this, payParams);
                paymentCallback.setOrderCallBack(new DefaultPaymentCallback.OrderCallBack() {
                    @Override
                    public void onOrderSuccess() {
                        ReportHelper.report(ReportConstants.PREVENT_USE_PAY_COUPONS_SUC, ReportParamsBuilder.create().put(ReportConstants.COUPON_ID, selectedCoupon.getCouponID()).put(ReportConstants.DEDUCTION_AMOUNT, selectedCoupon.getDeductionAmount()).build());
                    }

                    @Override
                    public void onOrderFailure(String msg) {
                        ReportHelper.report(ReportConstants.PREVENT_USE_PAY_COUPONS_FAILED, ReportParamsBuilder.create().put(ReportConstants.COUPON_ID, selectedCoupon.getCouponID()).put(ReportConstants.DEDUCTION_AMOUNT, selectedCoupon.getDeductionAmount()).put(ReportConstants.MSG, msg).build());
                    }

                    @Override
                    public void onRefreshOrder() {
                        // The order result asks for a refresh, so coupons are queried again, for
                        // example after a coupon has been used up.
                        loadCoupons();
                    }
                });
            }
            SdkRequestHelper.createCouponOrder(payType, payParams.serverId, payParams.roleId, payParams.userId, payParams.money, payParams.orderItem, payParams.orderNo, payParams.orderSign, payParams.developerPayload, payParams.notifyurl, selectedCoupon.getCouponID(), selectedCoupon.getDeductionAmount(), paymentCallback);
        }
    }

    /**
     * Packs PayParams as a parcelable extra; onCreate reads it back under the same key.
     */
    public static void start(Activity activity, PayParams payParams) {
        Intent intent = new Intent(activity, CouponPayActivity.class);
        intent.putExtra(EXTRA_PAY_PARAMS, payParams);
        activity.startActivity(intent);
    }

    /**
     * Any state other than WeChat checked is treated as Alipay.
     */
    private void confirmPay(View v) {
        // 支付弹窗，点击支付触发的行为
        if (wechatRadio.isChecked()) {
            boolean isSupportOrder = Q1Utils.supportWechat();
            // For the two special channels there is no web fallback: an unavailable app only shows
            // a toast.
            if (!isSupportOrder && isSpecialChannel()) {
                Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_not_check_wechat));
                return;
            }

            // The double-click guard runs after the channel check, so the refusal toast is never
            // suppressed.
            if (AntiShakeUtils.isInvalidClick(v)) return;
            makeOrder(1, isSupportOrder);
        } else {
            boolean isSupportOrder = Q1Utils.supportAlipay();
            if (!isSupportOrder && isSpecialChannel()) {
                Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_not_check_alipay));
                return;
            }
            if (AntiShakeUtils.isInvalidClick(v)) return;
            makeOrder(2, isSupportOrder);
        }
    }

    /**
     * Replaces both lists and clears the selection before refilling, so coupons from an earlier
     * query never linger.
     */
    private void setCoupons(List<CouponListEntity> coupons) {
        usableCoupons.clear();
        unusableCoupons.clear();
        selectedCoupon = null;
        for (CouponListEntity couponListEntity : coupons) {
            // Only getCanUse() == 1 counts as usable; every other value goes to the unusable list.
            if (couponListEntity.getCanUse() == 1) {
                usableCoupons.add(couponListEntity);
            } else {
                unusableCoupons.add(couponListEntity);
            }
        }

        // 对优惠券进行排序
        Collections.sort(usableCoupons, new Comparator<CouponListEntity>() {

            @Override
            public int compare(CouponListEntity previous, CouponListEntity next) {
                // Sorts by deduction in descending order; deductions of 500, 1000 and 200 sort as
                // 1000, 500, 200.
                return next.getDeductionAmount() - previous.getDeductionAmount();
            }
        });

        Collections.sort(unusableCoupons, new Comparator<CouponListEntity>() {

            @Override
            public int compare(CouponListEntity previous, CouponListEntity next) {
                return next.getDeductionAmount() - previous.getDeductionAmount();
            }
        });

        showCouponCount(usableCoupons.size());
        // Auto-applies the biggest deduction after sorting; with no usable coupon, selectedCoupon
        // stays null from the reset above.
        if (usableCoupons.size() > 0) {
            selectedCoupon = usableCoupons.get(0);
            couponCallback.couponDeductionAmount(selectedCoupon);
        }

        // The dialog receives the same list instances, so it sees later changes that setCoupons
        // makes to them.
        couponDialog = new PopupBottomDialog(CouponPayActivity.this, usableCoupons,
                unusableCoupons, couponCallback, payParams.userId);
    }

    /**
     * Hides the coupon row when coupons are turned off in config and skips the query when no
     * PayParams arrived; the list depends on both the amount and the current payType.
     */
    private void loadCoupons() {
        if (!SdkManager.getConfigManager().isCouponEnabled()) {
            couponUseLayout.setVisibility(View.GONE);
            return;
        }

        if (payParams == null) {
            return;
        }
        // The amount is sent in cents, e.g. 30 is sent as 3000, together with the numeric user and
        // role ids.
        SdkRequestHelper.queryCoupons(Q1Utils.stringTransitionLong(payParams.userId),
                Q1Utils.stringTransitionLong(payParams.roleId),
                amount * 100,
                payType, new InnerCallback() {
            public void handleCoupons(List<CouponListEntity> couponList, String msg) {
                ReportHelper.report(ReportConstants.REQUEST_QUERY_COUPONS_SUC, ReportHelper.resultParams(msg, 0));
                // A success with a null list keeps the previous coupons, selection and dialog.
                if (couponList != null) {
                    setCoupons(couponList);
                }
            }

            @Override
            public void onSuccess(Object data, String msg) {
                handleCoupons((List<CouponListEntity>) data, msg);
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure the previous coupon state and dialog are kept; the user only sees the
                // message.
                ReportHelper.report(ReportConstants.REQUEST_QUERY_COUPONS_FAILED, ReportHelper.resultParams(msg, code));
                // 获取优惠券失败
                Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_get_coupon_fail) + "[" + msg + "]");
            }
        });
    }

    /**
     * Needs configManager to be set already, and sets the default method and payType that
     * loadCoupons then uses.
     */
    private void bindViews() {
        wechatLayout = findViewById(R.id.ll_wechat);
        alipayLayout = findViewById(R.id.ll_alipay);
        wechatRadio = findViewById(R.id.rb_wechat);
        alipayRadio = findViewById(R.id.rb_alipay);
        confirmPayButton = findViewById(R.id.btn_confirm_pay);
        couponUseLayout = findViewById(R.id.rv_coupon_use);
        couponUseText = findViewById(R.id.tv_coupon_use);
        priceText = findViewById(R.id.tv_price);
        closeImage = findViewById(R.id.iv_close);
        orderPriceText = findViewById(R.id.tv_order_price);
        wechatRecommendText = findViewById(R.id.tv_wechat_recommend);
        alipayRecommendText = findViewById(R.id.tv_alipay_recommend);

        priceText.setText(CURRENCY_SYMBOL + amount);
        orderPriceText.setText(CURRENCY_SYMBOL + amount);

        // Puts the preferred method first by placing the other row below it, then checks it and
        // sets the matching payType.
        if (configManager.isWechatPayPreferred()) {
            // 微信显示在上面
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) alipayLayout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW, R.id.ll_wechat);

            wechatRadio.setChecked(true);
            alipayRadio.setChecked(false);
            payType = "2";
            if (configManager.isShowPayRecommend()) {
                wechatRecommendText.setVisibility(View.VISIBLE);
                alipayRecommendText.setVisibility(View.GONE);
            }
        } else {
            // 支付宝显示在上面
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) wechatLayout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW, R.id.ll_alipay);
            alipayRadio.setChecked(true);
            wechatRadio.setChecked(false);
            payType = "1";
            if (configManager.isShowPayRecommend()) {
                alipayRecommendText.setVisibility(View.VISIBLE);
                wechatRecommendText.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Must run after bindViews, because every view it touches is assigned there.
     */
    private void setListeners() {
        wechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the row that is already checked does nothing; switching reloads
                // coupons, since they depend on the payment method.
                if (!wechatRadio.isChecked()) {
                    wechatRadio.setChecked(true);
                    alipayRadio.setChecked(false);
                    payType = "2";
                    loadCoupons();
                }
            }
        });
        alipayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!alipayRadio.isChecked()) {
                    alipayRadio.setChecked(true);
                    wechatRadio.setChecked(false);
                    payType = "1";
                    loadCoupons();
                }
            }
        });
        confirmPayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmPay(v);
            }
        });

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing reports cancel code 1001 through the same channel as back, so the caller
                // gets a result either way.
                finish();
                CallbackManager.getInstance().dispatchFreeResult(1001, ResUtils.getString(R.string.q1_pay_cancel));
            }
        });

        couponUseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog exists only after a successful query, so a tap before then retries
                // the query.
                if (couponDialog != null) {
                    couponDialog.show();
                } else {
                    loadCoupons();
                }
            }
        });
    }

    /**
     * A count of 0 also restores the full price and the grey "no coupon" style; any other count
     * shows the count on a badge background.
     */
    public void showCouponCount(int couponCount) {
        if (couponCount == 0) {
            couponUseText.setText(ResUtils.getString(R.string.q1_not_coupon));
            priceText.setText(CURRENCY_SYMBOL + amount);
            couponUseText.setBackgroundResource(R.color.white);
            couponUseText.setTextColor(ContextCompat.getColor(this, R.color.color_b1));
        } else {
            couponUseText.setText(couponCount + ResUtils.getString(R.string.q1_use_coupon));
            couponUseText.setBackgroundResource(R.drawable.drawable_use_coupon_bg);
            couponUseText.setTextColor(Color.WHITE);
        }
    }

    /**
     * True when the configured game name equals either of two fixed names. getGameName() must not
     * return null here.
     */
    public boolean isSpecialChannel() {
        ConfigManager config = SdkManager.getConfigManager();
        return config.getGameName().equals("千阳") || config.getGameName().equals("屠龙");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back reports the same 1001 cancel result as the close button.
        CallbackManager.getInstance().dispatchFreeResult(1001, ResUtils.getString(R.string.q1_pay_cancel));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        // Overwritten by every new instance, so finishCurrent closes the newest one.
        activityRef = new WeakReference<>(CouponPayActivity.this);

        Intent intent = getIntent();
        if (intent != null) {
            payParams = intent.getParcelableExtra(EXTRA_PAY_PARAMS);
            if (payParams != null) {
                // money must be a whole-number string: "30" gives 30, while "30.5" makes parseInt
                // throw. Without PayParams, amount stays 0.
                amount = Integer.parseInt(payParams.money);
            }
        }

        configManager = SdkManager.getConfigManager();

        // This order matters: views must exist before listeners are set and before loadCoupons
        // changes them.
        bindViews();
        setListeners();

        loadCoupons();
    }
}
