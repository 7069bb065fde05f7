/*
 * Shows the withdrawal form for one payout channel. The red packet id, wallet balance string and
 * wallet type id come from SpUtils, where earlier screens stored them, and the account text comes
 * from wayEntity. Amount templates load from the server into a three-column grid. The fields
 * amount and valid hold the current selection and are written both by the first loaded template
 * and by grid taps. updateButtonState reads them to enable submit, and submitWithdrawal reads them
 * again when sending. Submitting converts the amount back to hundredths, sends the request and
 * closes all screens, whether it succeeds or fails.
 */
package com.q1.sdk.ui.fragment.wallet;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.adapter.MoneyAdapter;
import com.q1.sdk.adapter.SpacesItemDecoration;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.redpacket.WalletWayEntity;
import com.q1.sdk.entity.redpacket.WithdrawTemplateEntity;
import com.q1.sdk.manager.LoginNavigator;
import com.q1.sdk.helper.NetworkChecker;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.ReportParamsBuilder;
import com.q1.sdk.helper.SdkRequestHelper;
import com.q1.sdk.ui.fragment.BaseFragment;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ReportSpUtils;
import com.q1.sdk.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

public class WithdrawFragment2 extends BaseFragment {
    public static final String TAG = WithdrawFragment2.class.getSimpleName();

    private Drawable icon;
    private RecyclerView recyclerView;
    private TextView totalPriceView;
    private TextView nameView;
    private TextView accountView;
    private TextView submitButton;

    /**
     * Balance as a decimal string, written by the type screen as amount / 100.0, for example 1234
     * becomes "12.34"; it is parsed with Double.parseDouble wherever it is compared.
     */
    private String walletMoney;
    /**
     * Defaults to -1 when nothing is stored, and initView then stops before loading templates or
     * attaching the submit listener.
     */
    private int redPacketId;
    private MoneyAdapter moneyAdapter;

    private List<WithdrawTemplateEntity> templates = new ArrayList<>();

    private int withdrawType;

    private TextView titleView;

    /**
     * Selected template amount divided by 100, for example 500 becomes 5.0.
     */
    private double amount;

    /**
     * Copied from the selected template's isIsValidity flag.
     */
    private boolean valid;

    private WalletWayEntity wayEntity;

    private String userId;

    private LoginNavigator navigator;

    /**
     * Any type other than WithdrawWayFragment.TYPE_WECHAT takes the getWithdrawAlipay branch;
     * wayEntity may be null, leaving the account text as laid out.
     */
    public WithdrawFragment2(int type, WalletWayEntity wayEntity) {
        this.withdrawType = type;
        this.wayEntity = wayEntity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_wallet_to_wx_zfb;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ReportHelper.reportEvent( ReportConstants.SHOW_WITHDRAWAL_UI);
        redPacketId = SpUtils.getInt("q1_redpacket_id", -1);
        walletMoney = SpUtils.getString("q1_wallet_money");
        recyclerView = findView(R.id.recycler);
        nameView = findView(R.id.tv_name);
        totalPriceView = findView(R.id.tv_total_price);
        accountView = findView(R.id.tv_id);
        submitButton = findView(R.id.tv_tx);
        navigator = SdkManager.getLoginNavigator();

        titleView = findView(R.id.tv_title);
        titleView.setText(R.string.q1_withdrawal);
        findView(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        // The icon variant follows the orientation of the SDK's host activity, not this fragment's
        // own configuration.
        if (withdrawType == WithdrawWayFragment.TYPE_WECHAT) {
            if (Q1Sdk.getInstance().getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                icon = getResources().getDrawable(R.mipmap.wx_icon);
            } else {
                icon = getResources().getDrawable(R.mipmap.land_wx_icon);
            }
            nameView.setText(ResUtils.getString(R.string.q1_withdrawal_wx));
            if (wayEntity != null) {
                accountView.setText(wayEntity.getWithdrawWeChat().getAccount());
            }

        } else {
            if (Q1Sdk.getInstance().getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                icon = getResources().getDrawable(R.mipmap.zfb_icon);
            } else {
                icon = getResources().getDrawable(R.mipmap.land_zfb_icon);
            }
            nameView.setText(ResUtils.getString(R.string.q1_withdrawal_zfb));
            if (wayEntity != null) {
                accountView.setText(wayEntity.getWithdrawAlipay().getAccount());
            }
        }
        // setCompoundDrawables draws with the drawable's current bounds, so they must be set first
        // or the icon would not appear.
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        nameView.setCompoundDrawables(icon, null, null, null);
        if (Q1Sdk.getInstance().getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Item spacing is 20 in portrait and 11 in landscape.
            recyclerView.addItemDecoration(new SpacesItemDecoration(20));//设置item左右间隔
        } else {
            recyclerView.addItemDecoration(new SpacesItemDecoration(11));//设置item左右间隔
        }

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Built on the initially empty list; loadTemplates later hands the fetched list over
        // through setData.
        moneyAdapter = new MoneyAdapter(getContext(), templates);
        recyclerView.setAdapter(moneyAdapter);
        moneyAdapter.setOnRecyclerViewListener(new MoneyAdapter.OnRecyclerViewListener() {
            @Override
            public void onItemClick(WithdrawTemplateEntity entity, RecyclerView.ViewHolder holder) {
                // The selection state is updated and the button refreshed before the checks below,
                // so tapping any item, affordable or not, changes the button.
                valid = entity.isIsValidity();
                amount = (double) entity.getAmount() / 100;

                ReportHelper.report( ReportConstants.WITHDRAWAL_MAIN_CLICK_WITHDRAWAL_AMOUNT, ReportParamsBuilder.create().put( ReportConstants.AMOUNT, amount + "").build());

                updateButtonState();
                // Insufficient balance returns silently; the limit tip below therefore appears
                // only when the balance covers the amount but the template is not valid.
                if (Double.parseDouble(walletMoney) < amount) {
                    return;
                }
                if (!entity.isIsValidity()) {
                    Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_withdrawal_upper_limit));
                }
            }
        });
        totalPriceView.setText(walletMoney);
        findView(R.id.ly_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Without a red packet id, the grid stays empty and submit never gets a listener.
        if (redPacketId < 0) {
            return;
        }
        loadTemplates();
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitWithdrawal();
            }
        });
    }

    //预申请提现列表（模板）
    private void loadTemplates() {
        // Offline, the method returns with no message and the grid stays empty.
        if (!NetworkChecker.isAvailable()) {
            return;
        }
        // Type id stored by the type screen when a withdrawal type was selected.
        int typeId = SpUtils.getInt("q1_wallet_typeid");
        SdkRequestHelper.getWithdrawTemplates(redPacketId, typeId, new InnerCallback<List<WithdrawTemplateEntity>>() {
            @Override
            public void onSuccess(List<WithdrawTemplateEntity> result, String msg) {
                Q1LogUtils.d("get Template onSuccess data:" + result.toString());
                templates.clear();

                ReportHelper.report( ReportConstants.REQUEST_WITHDRAWAL_TEMPLATE_SUC, ReportHelper.buildResult(msg, 0));

                templates = result;
                // An empty result returns before a default is chosen and before setData is called.
                if (templates.size() <= 0) {
                    return;
                }
                // The first template becomes the default selection, for example amount 100 gives
                // 1.0.
                amount = (double) templates.get(0).getAmount() / 100;
                valid = templates.get(0).isIsValidity();
                updateButtonState();
                moneyAdapter.setData(result);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                ReportHelper.report( ReportConstants.REQUEST_WITHDRAWAL_TEMPLATE_FAILED, ReportHelper.buildResult(message, errorCode));
                Q1ToastUtils.showTips(message);
            }
        });
    }

    private void updateButtonState() {
        // With no stored balance, the button keeps whatever state it had.
        if (TextUtils.isEmpty(walletMoney)) {
            return;
        }
        Q1LogUtils.d("isValidity:" + valid + "wallet_amount:" + Double.parseDouble(walletMoney) + "price:" + amount);
        // An equal balance enables submit: a balance of "5.0" with amount 5.0 passes, because only
        // a strictly smaller balance fails.
        if (valid && !(Double.parseDouble(walletMoney) < amount)) {
            submitButton.setBackgroundResource(R.drawable.drawable_withdrawal_bg);
            submitButton.setClickable(true);
        } else {
            submitButton.setBackgroundResource(R.drawable.drawable_center_gary_btn);
            submitButton.setClickable(false);
        }

    }

    //    申请提现
    private void submitWithdrawal() {

        // The tap is reported before any check, so rejected taps are reported too.
        ReportHelper.report( ReportConstants.WITHDRAWAL_MAIN_CLICK_WITHDRAWAL,
                ReportParamsBuilder.create().put( ReportConstants.WITHDRAWAL_TYPE, withdrawType).put( ReportConstants.AMOUNT, amount + "").build());
        // valid is checked again here so that a tap reaching this method on an invalid template
        // sends nothing.
        if (redPacketId < 0 || !valid) {
            return;
        }
        if (!NetworkChecker.isAvailable()) {
            return;
        }
        // The user id comes from report storage, and "0" stands in when it is empty.
        userId = ReportSpUtils.id();
        if (TextUtils.isEmpty(userId)) {
            userId = "0";
        }
        int typeId = SpUtils.getInt("q1_wallet_typeid");


        // The amount goes back to hundredths, rounded to the nearest unit, so floating error
        // cannot drop one: 0.29 * 100 gives 28.999999999999996, which rounds to 29.
        String amountFen = String.valueOf(Math.round(amount * 100));

        // Sends the amount as integer hundredths, together with the server id from report storage
        // and the payout channel type.
        SdkRequestHelper.withdraw(userId, typeId, ReportSpUtils.serverId(), redPacketId, Integer.parseInt(amountFen), withdrawType,
                new InnerCallback<Integer>() {
                    @Override
                    public void onSuccess(Integer result, String msg) {
                        ReportHelper.report( ReportConstants.REQUEST_WITHDRAWAL_ALIPAY_SUC,ReportHelper.buildResult(msg, 0));
                        Q1ToastUtils.showTips(msg);
                        // Both outcomes show the server message and close every screen, so the
                        // user returns from the flow either way.
                        closeAll();
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        ReportHelper.report( ReportConstants.REQUEST_WITHDRAWAL_ALIPAY_FAILED,ReportHelper.buildResult(message,errorCode));
                        Q1ToastUtils.showTips(message);
                        closeAll();
                    }
                });
    }
}
