/*
 * Drives the red packet withdrawal screen: it shows the stored balance, loads which WeChat and
 * Alipay accounts are bound, lets the user bind or replace them, and submits an Alipay withdrawal.
 * loadWalletWay fetches the binding info, and updateWechatView and updateAlipayView turn it into
 * per-channel bind states that the button handlers read. A successful bind reloads the binding
 * info with a type code that picks the success report. The Alipay button either withdraws at once
 * or, depending on the constructor's withdrawType, first claims red packets through
 * receiveRedPacket and withdraws once the claim succeeds. Every withdrawal outcome closes the
 * fragment.
 */
package com.q1.sdk.ui.fragment.wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.entity.redpacket.WalletWayEntity;
import com.q1.sdk.helper.NetworkChecker;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.ReportParamsBuilder;
import com.q1.sdk.helper.SdkRequestHelper;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.manager.LoginNavigator;
import com.q1.sdk.ui.fragment.BaseFragment;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ReportSpUtils;
import com.q1.sdk.utils.ResUtils;

/**
 * 红包提现
 */
public class WithdrawFragment extends BaseFragment {

    public final static String TAG = WithdrawFragment.class.getSimpleName();

    private TextView titleView;
    private TextView recordButton;
    private TextView totalPriceText;
    private TextView wechatWithdrawButton;
    private TextView alipayWithdrawButton;

    private TextView wechatReplaceButton;
    private TextView alipayReplaceButton;

    private TextView wechatAccountText;
    private TextView alipayAccountText;

    private TextView alipayTipName;
    private TextView wechatTipName;
    private LinearLayout topLayout;

    /**
     * Both states start at 1 (bound), so until loadWalletWay succeeds, or when it never runs
     * because no activity id is stored, taps take the withdraw path instead of binding.
     */
    private int wechatBindState = 1;//微信绑定状态：1已绑定，2未绑定
    private int alipayBindState = 1;//支付宝绑定状态：1已绑定，2未绑定

    /**
     * Last response from getWithdrawMain; null until it arrives, and passed unchanged to the
     * WeChat withdrawal screen.
     */
    private WalletWayEntity walletWay;
    /**
     * Balance from preferences key q1_wallet_money, shown verbatim and parsed as a yuan amount in
     * withdraw.
     */
    private String walletMoney;
    private int withdrawType = 0;//1直接提现，否则先领取红包再提现
    private int redpacketId;
    private LoginNavigator navigator;
    /**
     * Supplied by the constructor and forwarded unchanged to receiveRedPacket; when it is null,
     * the claim-first Alipay path does nothing beyond its click report.
     */
    private Integer redpacketIds[] = null;
    private int redpacketIndex = 0;


    /**
     * withdrawType 1 means direct withdrawal and any other value means claim-then-withdraw;
     * redpacketIds and redpacketIndex are used only by the claim path.
     */
    public WithdrawFragment(int withdrawType, Integer[] redpacketIds, int redpacketIndex) {
        this.withdrawType = withdrawType;
        this.redpacketIds = redpacketIds;
        this.redpacketIndex = redpacketIndex;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_wallet;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ReportHelper.reportEvent(ReportConstants.SHOW_WITHDRAWAL_MAIN_UI);
        redpacketId = SpUtils.getInt("q1_redpacket_id", -1); // 红包活动id
        // Used only when claiming red packets fails, to close this screen and call restore.
        navigator = SdkManager.getLoginNavigator();
        topLayout = findView(R.id.ly_top);
        topLayout.setVisibility(View.VISIBLE);
        totalPriceText = findView(R.id.tv_total_price);//总额
        wechatWithdrawButton = findView(R.id.tv_wx_withdrawal);//微信绑定按钮
        wechatReplaceButton = findView(R.id.tv_wx_replace);//微信绑定后更换按钮
        wechatAccountText = findView(R.id.tv_wx_account);//微信绑定账户

        alipayWithdrawButton = findView(R.id.tv_zfb_withdrawal);//支付宝绑定按钮
        alipayReplaceButton = findView(R.id.tv_zfb_replace);//支付宝绑定后更换按钮
        alipayAccountText = findView(R.id.tv_zfb_account);//支付宝绑定账户
        alipayTipName = findView(R.id.tv_zfb_tip_name);
        wechatTipName = findView(R.id.tv_wx_tip_name);
        titleView = findView(R.id.tv_title);
        recordButton = findView(R.id.iv_close);
        titleView.setText(R.string.q1_withdrawal);
        recordButton.setText(R.string.q1_withdrawal_record);
        // withdraw treats a null or empty value here as 0.
        walletMoney = SpUtils.getString("q1_wallet_money");
        totalPriceText.setText(walletMoney);

        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.reportEvent(ReportConstants.WITHDRAWAL_MAIN_CLICK_WITHDRAWAL_RECORD);
                addFragment(new WithdrawRecordFragment());
            }
        });
        findView(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                back();

            }
        });
        wechatWithdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // State 2 means unbound, so the tap starts WeChat binding; a bound account opens
                // the separate WithdrawFragment2 screen instead of calling withdraw here.
                if (wechatBindState == 2) {
                    bindWechat();
                    return;
                }
              addFragment(new WithdrawFragment2(WithdrawWayFragment.TYPE_WECHAT, walletWay));//微信提现界面
            }
        });

        alipayWithdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alipayBindState == 2) {
                    ReportHelper.reportEvent(ReportConstants.WITHDRAWAL_MAIN_CLICK_ALIPAY_BIND);
                    bindAlipay();
                    return;
                }
                ReportHelper.reportEvent(ReportConstants.WITHDRAWAL_MAIN_CLICK_ALIPAY_WITHDRAWAL);
                // A value of 1 withdraws the current balance at once; any other value first claims
                // the constructor's red packets, and receiveRedPacket withdraws only after the
                // claim succeeds.
                if (withdrawType == 1) {
                    withdraw(WithdrawWayFragment.TYPE_ALIPAY);
                } else {
                    if (redpacketIds != null) {
                        receiveRedPacket(redpacketIndex, redpacketIds);
                    }
                }
            }
        });
        // Replacing reruns the same authorize-and-bind flow used for first binding.
        alipayReplaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.reportEvent(ReportConstants.WITHDRAWAL_MAIN_CLICK_ALIPAY_MODIFY);
                bindAlipay();
            }
        });
        wechatReplaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindWechat();
            }
        });
        findView(R.id.ly_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Without an activity id the binding info is never loaded, so both bind states keep their
        // initial value of 1.
        if (redpacketId < 0) {
            Q1LogUtils.d("未获取红包活动");
            return;
        }
        loadWalletWay(0);
    }

    private void updateWechatView(WalletWayEntity data) {
        // A channel counts as bound only when its entry exists and has a non-empty account;
        // otherwise the state becomes 2, the button switches to the bind style and the replace
        // button is hidden.
        if (data.getWithdrawWeChat() != null && !TextUtils.isEmpty(data.getWithdrawWeChat().getAccount())) {
            wechatBindState = 1;
            wechatTipName.setText(ResUtils.getString(R.string.q1_binding_account));
            wechatAccountText.setText("" + data.getWithdrawWeChat().getAccount());
            wechatReplaceButton.setVisibility(View.VISIBLE);
            wechatWithdrawButton.setText(R.string.q1_withdrawal);
            wechatWithdrawButton.setBackgroundResource(R.drawable.drawable_withdrawal_bg);
        } else {
            wechatBindState = 2;
            wechatTipName.setText(ResUtils.getString(R.string.q1_not_bind));
            wechatAccountText.setText("");
            wechatReplaceButton.setVisibility(View.GONE);
            wechatWithdrawButton.setText(R.string.q1_go_bind);
            wechatWithdrawButton.setBackgroundResource(R.drawable.drawable_bind_bg);
        }
    }

    /**
     * Same rule as the WeChat view; the early return stops a bound account from falling into the
     * unbound branch below.
     */
    private void updateAlipayView(WalletWayEntity data) {
        if (data.getWithdrawAlipay() != null && !TextUtils.isEmpty(data.getWithdrawAlipay().getAccount())) {
            alipayBindState = 1;
            alipayTipName.setText(ResUtils.getString(R.string.q1_binding_account));
            alipayAccountText.setText("" + data.getWithdrawAlipay().getAccount());
            alipayReplaceButton.setVisibility(View.VISIBLE);
            alipayWithdrawButton.setText(R.string.q1_withdrawal);
            alipayWithdrawButton.setBackgroundResource(R.drawable.drawable_withdrawal_bg);
            return;
        }
        alipayBindState = 2;
        alipayAccountText.setText("");
        alipayTipName.setText(ResUtils.getString(R.string.q1_not_bind));
        alipayReplaceButton.setVisibility(View.GONE);
        alipayWithdrawButton.setText(R.string.q1_go_bind);
        alipayWithdrawButton.setBackgroundResource(R.drawable.drawable_bind_bg);
    }


    /**
     * The parameter shadows the withdrawType field: here it is the channel code, and the shown
     * callers pass only TYPE_ALIPAY.
     */
    private void withdraw(final int withdrawType) {
        double money = 0;
        if (!TextUtils.isEmpty(walletMoney)) {
            money = Double.parseDouble(walletMoney);
        }
        // The click report goes out before the id and network checks, so it is recorded even when
        // no request follows.
        ReportHelper.report(ReportConstants.WITHDRAWAL_MAIN_CLICK_WITHDRAWAL,
                ReportParamsBuilder.create().put(ReportConstants.WITHDRAWAL_TYPE, withdrawType)
                        .put(ReportConstants.AMOUNT, "" + money).build());
        if (redpacketId < 0) return;
        if (!NetworkChecker.isNetworkAvailable()) return;
        String userId = ReportSpUtils.id();
        if (TextUtils.isEmpty(userId)) userId = "0";
        int walletTypeId = SpUtils.getInt("q1_wallet_typeid");
        // 金额转为分，四舍五入到整分
        String amountFen = String.valueOf(Math.round(money * 100.0));
        Q1LogUtils.d("getWithdraw typeid:" + walletTypeId);
        // Math.round absorbs floating-point error in the yuan-to-fen conversion: 0.29 * 100 is
        // 28.999999999999996 as a double and rounds to 29 fen, and an empty balance sends 0.
        SdkRequestHelper.withdraw(userId, walletTypeId, ReportSpUtils.serverId(), redpacketId, Integer.parseInt(amountFen), withdrawType, new InnerCallback<Integer>() {
            @Override
            public void onSuccess(Integer data, String message) {
                ReportHelper.report(ReportConstants.REQUEST_WITHDRAWAL_ALIPAY_SUC, ReportHelper.resultParams(message, 0));
                Q1ToastUtils.showTips(message);
                // Success and failure both toast the server message and call finish(), so the
                // screen closes whatever the outcome.
                finish();
            }

            @Override
            public void onFailure(int errCode, String errorMessage) {
                ReportHelper.report(ReportConstants.REQUEST_WITHDRAWAL_ALIPAY_FAILED, ReportHelper.resultParams(errorMessage, errCode));
                Q1ToastUtils.showTips(errorMessage);
                finish();
            }
        });
    }


    /**
     * 0初次加载，1微信绑定后，2支付宝绑定后
     */
    private void loadWalletWay(final int type) {
        // The stored user id, or "0" when it is empty, is parsed to an int for this request.
        String userId = ReportSpUtils.id();
        if (TextUtils.isEmpty(userId)) userId = "0";
        int id = Integer.parseInt(userId);
        // With no network nothing is loaded and the current views stay as they are.
        if (!NetworkChecker.isNetworkAvailable()) return;
        SdkRequestHelper.getWithdrawMain(redpacketId, id, new InnerCallback<WalletWayEntity>() {
            @Override
            public void onSuccess(WalletWayEntity data, String message) {
                Q1LogUtils.d("data:'" + data);
                walletWay = data;
                // A null response still overwrites walletWay with null, but the views stay
                // unchanged and no report is sent.
                if (walletWay == null) return;
                updateWechatView(walletWay); // 微信提现
                updateAlipayView(walletWay); // 支付宝提现
                // Type 0 (first load) reports main-screen success and type 2 (after Alipay
                // binding) reports bind success with the new account; type 1 (after WeChat
                // binding) sends no report.
                if (type == 0) {
                    ReportHelper.report(ReportConstants.REQUEST_WITHDRAWAL_MAIN_SUC,
                            ReportParamsBuilder.create().put(ReportConstants.RESULT, data.toString())
                                    .put(ReportConstants.MSG, message)
                                    .put(ReportConstants.RESULT_CODE, 0).build());
                }
                if (type == 2) {
                    ReportHelper.report(ReportConstants.REQUEST_ALIPAY_BIND_SUC,
                            ReportParamsBuilder.create().put(ReportConstants.MSG, message)
                                    .put(ReportConstants.RESULT_CODE, 0)
                                    .put(ReportConstants.AILPAY_ACCOUNT, walletWay.getWithdrawAlipay().getAccount()).build());
                }
            }

            @Override
            public void onFailure(int errCode, String errorMessage) {
                ReportHelper.report(ReportConstants.REQUEST_WITHDRAWAL_MAIN_FAILED, ReportHelper.resultParams(errorMessage, errCode));
                Q1ToastUtils.showTips(errorMessage);
            }
        });
    }

    /**
     * 绑定支付宝
     */
    private void bindAlipay() {
        // Binding runs in three steps: check Alipay support, get an auth code from the Alipay
        // authorizer, then post that code with the activity id; the binding info is reloaded with
        // type 2 only after the server accepts it.
        if (!Q1Utils.supportAlipay()) {
            Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_not_install_alipay));
            return;
        }
        if (!NetworkChecker.isNetworkAvailable()) return;
        SdkManager.getAlipayAuth().authorize(new InnerCallback<String>() {
            @Override
            public void onSuccess(String authCode, String message) {
                Q1LogUtils.d("onSuccess authcode:" + authCode);
                SdkRequestHelper.postBindAlipay(authCode, redpacketId, new InnerCallback<String>() {
                    @Override
                    public void onSuccess(String data, String message) {
                        Q1LogUtils.d("postBindAlipay：" + data);
                        loadWalletWay(2);
                        Q1ToastUtils.showTips(message);
                    }

                    @Override
                    public void onFailure(int errCode, String errorMessage) {
                        ReportHelper.report(ReportConstants.REQUEST_ALIPAY_BIND_FAILED, ReportHelper.resultParams(errorMessage, errCode));
                        Q1ToastUtils.showTips(errorMessage);
                    }
                });
            }

            // An authorization failure on this path shows no tip and sends no report.
            @Override
            public void onFailure(int errCode, String errorMessage) {

            }
        });
    }


    /**
     * 绑定微信
     */
    private void bindWechat() {
        // Same three-step flow as Alipay, but the reload uses type 1 and failures at either step
        // are toasted.
        if (!Q1Utils.supportWechat()) {
            Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_not_install_wechat));
            return;
        }
        if (!NetworkChecker.isNetworkAvailable()) return;
        SdkManager.getWechatAuth().authorize(new InnerCallback<String>() {
            @Override
            public void onSuccess(String authCode, String message) {
                SdkRequestHelper.postBindWechat(authCode, redpacketId, new InnerCallback<String>() {
                    @Override
                    public void onSuccess(String data, String message) {
                        Q1LogUtils.d("postBindAlipay：" + data);
                        loadWalletWay(1);
                        Q1ToastUtils.showTips(message);
                    }

                    @Override
                    public void onFailure(int errCode, String errorMessage) {
                        Q1ToastUtils.showTips(errorMessage);
                    }
                });
            }

            @Override
            public void onFailure(int errCode, String errorMessage) {
                Q1ToastUtils.showTips(errorMessage);
            }
        });
    }


    //领取红包，领取完成后提现
    public void receiveRedPacket(int taskId, Integer[] taskIds) {
        // taskId is the redpacketIndex given at construction and taskIds the full id array; with
        // no network the tap does nothing.
        if (!NetworkChecker.isNetworkAvailable()) return;
        Q1LogUtils.d("领取红包" + taskId + ",integers：" + taskIds.toString());
        SdkRequestHelper.receiveRedPacket(redpacketId, taskId, taskIds, new InnerCallback<String>() {
            @Override
            public void onSuccess(String data, String message) {
                // More than one id means a one-key claim of several packets, which is reported
                // under separate events from a single claim.
                if (taskIds.length > 1) {
                    ReportHelper.report(ReportConstants.REQUEST_ONEKEY_RECEIVE_SUC, ReportHelper.resultParams(message, 0));
                } else {
                    ReportHelper.report(ReportConstants.REQUEST_RECEIVE_SUC, ReportHelper.resultParams(message, 0));
                }
                // The withdrawal reads walletMoney as loaded in initView, since the claim does not
                // update it.
                withdraw(WithdrawWayFragment.TYPE_ALIPAY);
            }

            @Override
            public void onFailure(int errCode, String errorMessage) {
                if (taskIds.length > 1) {
                    ReportHelper.report(ReportConstants.REQUEST_ONEKEY_RECEIVE_FAILED, ReportHelper.resultParams(errorMessage, errCode));
                } else {
                    ReportHelper.report(ReportConstants.REQUEST_RECEIVE_FAILED, ReportHelper.resultParams(errorMessage, errCode));
                }
                Q1ToastUtils.showTips(errorMessage);
                // After a failed claim no withdrawal is attempted, and the screen is closed
                // through the navigator rather than back().
                navigator.closeCurrent();
                navigator.restore();
            }
        });
    }
}
