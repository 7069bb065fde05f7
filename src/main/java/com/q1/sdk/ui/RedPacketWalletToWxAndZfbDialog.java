/*
 * Lets the user pick an amount and submit a withdrawal to one of two wallet kinds, chosen by
 * walletType. initViews reads the red packet id and the balance from SpUtils, fills the header,
 * builds a three-column amount grid, then calls loadTemplates. The loaded templates and later grid
 * taps both set the shared amount and validity fields, and each then calls updateWithdrawButton. A
 * tap on the withdraw button calls submitWithdrawal, which sends that amount in cents. The
 * q1_wallet_typeid and q1_wallet_money keys read here are written by RedPacketWalletTypeDialog
 * when a type is chosen.
 */
package com.q1.sdk.ui;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.adapter.MoneyAdapter;
import com.q1.sdk.adapter.SpacesItemDecoration;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.redpacket.WalletWayEntity;
import com.q1.sdk.entity.redpacket.WithdrawTemplateEntity;
import com.q1.sdk.manager.LoginNavigator;
import com.q1.sdk.helper.SdkRequestHelper;
import com.q1.sdk.helper.NetworkChecker;
import com.q1.sdk.helper.ReportParamsBuilder;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ReportSpUtils;
import com.q1.sdk.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * className: RedPacketWalletToWxAndZfbDialog
 * <p>
 * packageName: com.q1.sdk.ui
 **/
public class RedPacketWalletToWxAndZfbDialog extends BaseDialog {

    public static final String TAG = RedPacketWalletToWxAndZfbDialog.class.getSimpleName();

    /**
     * A value of 1 selects the wx icon, name text and getWithdrawWeChat account; any other value
     * selects the zfb set and getWithdrawAlipay. The value is also sent in the click report and in
     * the withdraw request.
     */
    private int walletType;

    private RecyclerView recyclerView;

    private TextView nameView;

    private TextView totalPriceView;

    private TextView idView;

    private TextView withdrawButton;

    private Drawable icon;

    private MoneyAdapter moneyAdapter;

    /**
     * Balance string stored by the type dialog, for example "12.34" for a raw amount of 1234. It
     * is shown as is and parsed with Double.parseDouble to compare against amount.
     */
    private String walletMoney;

    //当前提现的金额
    private double amount;

    private TextView titleText;

    private String roleId;

    private WalletWayEntity walletWay;

    private LoginNavigator presenter;

    /**
     * Handed to MoneyAdapter at creation; on each load the field is replaced by the loaded list
     * and the adapter is given it through setData.
     */
    private List<WithdrawTemplateEntity> templates = new ArrayList<>();

    /**
     * Validity flag of the template currently chosen; together with amount and the balance it
     * decides whether the button is enabled.
     */
    private boolean validity;

    /**
     * Stays -1 when the key is absent; a negative id skips template loading, the withdraw button's
     * click listener and any submission.
     */
    private int redPacketId;

    public RedPacketWalletToWxAndZfbDialog(int walletType, WalletWayEntity walletWay) {
        this.walletType = walletType;
        this.walletWay = walletWay;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_wallet_to_wx_zfb;
    }

    /**
     * With no network it returns quietly, so the grid stays empty and the button keeps its layout
     * state.
     */
    private void loadTemplates() {
        if (!NetworkChecker.isAvailable()) {
            return;
        }
        int walletTypeId = SpUtils.getInt("q1_wallet_typeid");
        SdkRequestHelper.getWithdrawTemplates(redPacketId, walletTypeId, new InnerCallback() {
            // The first template is preselected: a raw amount of 500 gives amount 5.0. amount and
            // validity are set before updateWithdrawButton runs, so the button reflects that first
            // entry. An empty list returns before the adapter is updated.
            public void onTemplatesLoaded(List<WithdrawTemplateEntity> templatesLoaded, String msg) {
                Q1LogUtils.d("get Template onSuccess data:" + templatesLoaded.toString());
                templates.clear();
                ReportHelper.report(ReportConstants.REQUEST_WITHDRAWAL_TEMPLATE_SUC, ReportHelper.resultParams(msg, 0));
                templates = templatesLoaded;
                if (templates.size() <= 0) {
                    return;
                }
                amount = templates.get(0).getAmount() / 100d;
                validity = templates.get(0).isIsValidity();
                //提现按钮是否能点击
                updateWithdrawButton();
                moneyAdapter.setData(templatesLoaded);
            }

            @Override
            public void onFailure(int code, String msg) {
                ReportHelper.report(ReportConstants.REQUEST_WITHDRAWAL_TEMPLATE_FAILED, ReportHelper.resultParams(msg, code));
                Q1ToastUtils.showTips(msg);
            }

            @Override
            public void onSuccess(Object data, String msg) {
                // The request helper delivers the template list as a plain Object, so it is cast
                // before use.
                onTemplatesLoaded((List<WithdrawTemplateEntity>) data, msg);
            }
        });
    }


    /**
     * 设置提现按钮点击或者高亮
     */
    private void updateWithdrawButton() {
        // When no balance is stored, the button is left as it is. Example: balance "3.5" with
        // amount 5.0 greys it and blocks clicks; balance "10" with a valid 5.0 template restores
        // the highlight and clickability.
        if (!TextUtils.isEmpty(walletMoney)) {
            Q1LogUtils.d("isValidity:" + validity + "wallet_amount:" + Double.parseDouble(walletMoney) + "price:" + amount);
            if (!(validity) || (Double.parseDouble(walletMoney) < amount)) {
                withdrawButton.setBackgroundResource(R.drawable.drawable_center_gary_btn);
                withdrawButton.setClickable(false);
            } else {
                withdrawButton.setBackgroundResource(R.drawable.drawable_withdrawal_bg);
                withdrawButton.setClickable(true);
            }
        }
    }

    private void submitWithdrawal() {
        // The click is reported before any check, so it is logged even when the id or network
        // check below ends the call.
        ReportHelper.report(ReportConstants.WITHDRAWAL_MAIN_CLICK_WITHDRAWAL, ReportParamsBuilder.create().put(ReportConstants.WITHDRAWAL_TYPE, walletType).put(ReportConstants.AMOUNT, amount + "").build());
        if (redPacketId < 0) {
            return;
        }
        if (!NetworkChecker.isAvailable()) {
            return;
        }
        // An empty stored role id is sent as "0".
        roleId = ReportSpUtils.id();
        if (TextUtils.isEmpty(roleId)) {
            roleId = "0";
        }
        int walletTypeId = SpUtils.getInt("q1_wallet_typeid");
        // 金额换算成分，四舍五入避免浮点误差
        int cents = (int) Math.round(amount * 100d);
        // Rounding matters, for example 0.29 * 100 evaluates to 28.999999999999996, which a plain
        // cast would cut to 28; Math.round sends 29.
        SdkRequestHelper.withdraw(roleId, walletTypeId, ReportSpUtils.serverId(), redPacketId, cents, walletType, new InnerCallback() {
            // On success the loading state is cleared and the navigator returns to the red packet
            // screen.
            public void onAlipaySubmitted(Integer alipaySubmitted, String msg) {
                ReportHelper.report(ReportConstants.REQUEST_WITHDRAWAL_ALIPAY_SUC, ReportHelper.resultParams(msg, 0));
                Q1ToastUtils.showTips(msg);
                presenter.dismissLoading();
                presenter.showRedPacket();
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure the user stays on this dialog with the message shown.
                ReportHelper.report(ReportConstants.REQUEST_WITHDRAWAL_ALIPAY_FAILED, ReportHelper.resultParams(msg, code));
                Q1ToastUtils.showTips(msg);
                presenter.dismissLoading();
            }

            @Override
            public void onSuccess(Object data, String msg) {
                onAlipaySubmitted((Integer) data, msg);
            }
        });
    }

    @Override
    protected void initViews() {
        initFullScreen();
        ReportHelper.reportEvent(ReportConstants.SHOW_WITHDRAWAL_UI);
        // The id is read before the early return further down that depends on it.
        redPacketId = SpUtils.getInt("q1_redpacket_id", -1);
        walletMoney = SpUtils.getString("q1_wallet_money");
        recyclerView = findViewById(R.id.recycler);
        nameView = findViewById(R.id.tv_name);
        totalPriceView = findViewById(R.id.tv_total_price);
        idView = findViewById(R.id.tv_id);
        withdrawButton = findViewById(R.id.tv_tx);
        presenter = SdkManager.getNavigator();
        titleText = findViewById(R.id.tv_title);
        titleText.setText(R.string.q1_withdrawal);
        bindKeyListener();
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackAction();
            }
        });
        if (walletType == 1) {
            // Portrait and landscape use different icon resources for the same wallet type.
            if (Q1Sdk.getInstance().getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                icon = ResUtils.getResources().getDrawable(R.mipmap.wx_icon);
            } else {
                icon = ResUtils.getResources().getDrawable(R.mipmap.land_wx_icon);
            }
            nameView.setText(ResUtils.getString(R.string.q1_withdrawal_wx));
            if (walletWay != null) {
                idView.setText(walletWay.getWithdrawWeChat().getAccount());
            }
        } else {
            if (Q1Sdk.getInstance().getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                icon = ResUtils.getResources().getDrawable(R.mipmap.zfb_icon);
            } else {
                icon = ResUtils.getResources().getDrawable(R.mipmap.land_zfb_icon);
            }
            nameView.setText(ResUtils.getString(R.string.q1_withdrawal_zfb));
            if (walletWay != null) {
                idView.setText(walletWay.getWithdrawAlipay().getAccount());
            }
        }
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set first or
        // the icon has zero size.
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        nameView.setCompoundDrawables(icon, null, null, null);
        // Grid spacing is 20 in portrait and 11 in landscape.
        if (Q1Sdk.getInstance().getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            recyclerView.addItemDecoration(new SpacesItemDecoration(20));
        } else {
            recyclerView.addItemDecoration(new SpacesItemDecoration(11));
        }
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        moneyAdapter = new MoneyAdapter(getContext(), templates);
        recyclerView.setAdapter(moneyAdapter);
        moneyAdapter.setOnRecyclerViewListener(new MoneyAdapter.OnRecyclerViewListener() {
            @Override
            public void onItemClick(WithdrawTemplateEntity amount, RecyclerView.ViewHolder viewHolder) {
                // A tap makes that template the current one, then re-evaluates the button.
                validity = amount.isIsValidity();
                RedPacketWalletToWxAndZfbDialog.this.amount = amount.getAmount() / 100d;
                ReportHelper.report(ReportConstants.WITHDRAWAL_MAIN_CLICK_WITHDRAWAL_AMOUNT, ReportParamsBuilder.create().put(ReportConstants.AMOUNT, RedPacketWalletToWxAndZfbDialog.this.amount + "").build());
                updateWithdrawButton();
                // A missing balance or one below the amount skips the upper-limit tip;
                // updateWithdrawButton has already greyed the button for a low balance.
                if (TextUtils.isEmpty(walletMoney) || Double.parseDouble(walletMoney) < RedPacketWalletToWxAndZfbDialog.this.amount) {
                    return;
                }
                // The tip appears only when the balance covers the amount but the template is
                // marked not valid.
                if (!validity) {
                    Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_withdrawal_upper_limit));
                }
            }
        });
        totalPriceView.setText(walletMoney);
        // Setting a listener makes the root clickable, so taps on it are consumed here and do
        // nothing.
        findViewById(R.id.ly_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Without a red packet id no templates load and the withdraw button gets no click
        // listener.
        if (redPacketId < 0) {
            return;
        }
        loadTemplates();
        withdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitWithdrawal();
            }
        });
    }

}
