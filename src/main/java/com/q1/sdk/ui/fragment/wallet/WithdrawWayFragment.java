package com.q1.sdk.ui.fragment.wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.q1.sdk.manager.AuthChannel;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.ui.fragment.BaseFragment;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ReportSpUtils;
import com.q1.sdk.utils.ResUtils;

/**
 * WeChat and Alipay withdrawal accounts, the fragment twin of RedPacketWalletDialog: an unbound
 * account starts authorization and binding, a bound one opens the withdrawal screen.
 */
public class WithdrawWayFragment extends BaseFragment {
    public static final String TAG = WithdrawWayFragment.class.getSimpleName();

    /**
     * Withdrawal types as WithdrawFragment2 takes them.
     */
    static final int TYPE_WECHAT = 1;
    static final int TYPE_ALIPAY = 2;

    /**
     * Both start bound until the first load answers, as in RedPacketWalletDialog.
     */
    private boolean wxBound = true;
    private boolean alipayBound = true;
    private WalletWayEntity walletWay;
    private int redPacketId;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_wallet;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ReportHelper.report(ReportConstants.SHOW_WITHDRAWAL_MAIN_UI);
        redPacketId = SpUtils.getInt("q1_redpacket_id", -1);
        ((TextView) findView(R.id.tv_title)).setText(R.string.q1_withdrawal);
        // The close view is reused as the withdrawal-record button; its text is replaced here.
        TextView recordButton = findView(R.id.iv_close);
        recordButton.setText(R.string.q1_withdrawal_record);
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.report(ReportConstants.WITHDRAWAL_MAIN_CLICK_WITHDRAWAL_RECORD);
                addFragment(new WithdrawRecordFragment());
            }
        });
        findView(R.id.tv_wx_withdrawal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the first load answers, walletWay may still be null, and it is passed to
                // WithdrawFragment2 as it is.
                if (wxBound) {
                    addFragment(new WithdrawFragment2(TYPE_WECHAT, walletWay));
                } else {
                    bind(TYPE_WECHAT);
                }
            }
        });
        findView(R.id.tv_zfb_withdrawal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alipayBound) {
                    ReportHelper.report(ReportConstants.WITHDRAWAL_MAIN_CLICK_ALIPAY_WITHDRAWAL);
                    addFragment(new WithdrawFragment2(TYPE_ALIPAY, walletWay));
                } else {
                    ReportHelper.report(ReportConstants.WITHDRAWAL_MAIN_CLICK_ALIPAY_BIND);
                    bind(TYPE_ALIPAY);
                }
            }
        });
        // Replace always binds again. showAccount makes it visible only for a bound account.
        findView(R.id.tv_wx_replace).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bind(TYPE_WECHAT);
            }
        });
        findView(R.id.tv_zfb_replace).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.report(ReportConstants.WITHDRAWAL_MAIN_CLICK_ALIPAY_MODIFY);
                bind(TYPE_ALIPAY);
            }
        });
        // An empty listener swallows taps, so they do not fall through to the screen below.
        findView(R.id.ly_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Without an activity id nothing is loaded, and both buttons keep the initial bound state.
        if (redPacketId < 0) {
            Q1LogUtils.d("未获取红包活动");
            return;
        }
        loadWalletWay(0);
    }

    /**
     * A missing entry and an empty account both count as unbound; the main button then binds.
     */
    private boolean showAccount(String account, int tipId, int accountId, int replaceId, int buttonId) {
        // Null and "" both count as unbound.
        boolean bound = !TextUtils.isEmpty(account);
        ((TextView) findView(tipId)).setText(ResUtils.getString(bound ? R.string.q1_binding_account : R.string.q1_not_bind));
        ((TextView) findView(accountId)).setText(bound ? account : "");
        findView(replaceId).setVisibility(bound ? View.VISIBLE : View.GONE);
        TextView button = findView(buttonId);
        button.setText(bound ? R.string.q1_withdrawal : R.string.q1_go_bind);
        button.setBackgroundResource(bound ? R.drawable.drawable_withdrawal_bg : R.drawable.drawable_bind_bg);
        return bound;
    }

    /**
     * loadMode: 0 first load, 1 after a WeChat bind, 2 after an Alipay bind.
     */
    private void loadWalletWay(final int loadMode) {
        String userId = ReportSpUtils.id();
        // ReportSpUtils.id() must be empty or numeric: "" becomes 0, and any other non-numeric id
        // throws NumberFormatException.
        int playerId = Integer.parseInt(TextUtils.isEmpty(userId) ? "0" : userId);
        // Without a network no request is sent and the screen keeps its current state.
        if (!NetworkChecker.isNetworkAvailable()) {
            return;
        }
        SdkRequestHelper.getWithdrawMain(redPacketId, playerId, new InnerCallback<WalletWayEntity>() {
            @Override
            public void onSuccess(WalletWayEntity wallet, String msg) {
                // Stored even when null, so a null answer clears walletWay while the accounts on
                // screen stay as they were.
                walletWay = wallet;
                if (wallet == null) {
                    return;
                }
                wxBound = showAccount(wallet.getWithdrawWeChat() == null ? null : wallet.getWithdrawWeChat().getAccount(),
                        R.id.tv_wx_tip_name, R.id.tv_wx_account, R.id.tv_wx_replace, R.id.tv_wx_withdrawal);
                alipayBound = showAccount(wallet.getWithdrawAlipay() == null ? null : wallet.getWithdrawAlipay().getAccount(),
                        R.id.tv_zfb_tip_name, R.id.tv_zfb_account, R.id.tv_zfb_replace, R.id.tv_zfb_withdrawal);
                // The success report is sent only for the first load, not for reloads after a
                // bind.
                if (loadMode == 0) {
                    ReportHelper.report(ReportConstants.REQUEST_WITHDRAWAL_MAIN_SUC, ReportParamsBuilder.create()
                            .put(ReportConstants.RESULT, wallet.toString())
                            .put(ReportConstants.MSG, msg)
                            .put(ReportConstants.RESULT_CODE, 0).build());
                }
                // alipayBound true means the account is non-empty, so getWithdrawAlipay() is
                // non-null here.
                if (loadMode == 2 && alipayBound) {
                    ReportHelper.report(ReportConstants.REQUEST_ALIPAY_BIND_SUC, ReportParamsBuilder.create()
                            .put(ReportConstants.MSG, msg)
                            .put(ReportConstants.RESULT_CODE, 0)
                            .put(ReportConstants.AILPAY_ACCOUNT, wallet.getWithdrawAlipay().getAccount()).build());
                }
            }

            @Override
            public void onFailure(int errCode, String msg) {
                ReportHelper.report(ReportConstants.REQUEST_WITHDRAWAL_MAIN_FAILED, ReportHelper.resultParams(msg, errCode));
                Q1ToastUtils.showTips(msg);
            }
        });
    }

    /**
     * Authorizes in the WeChat or Alipay app, then binds the returned code to the red-packet
     * activity and reloads the accounts.
     */
    private void bind(final int type) {
        // Any type other than TYPE_WECHAT is handled as Alipay.
        boolean wechat = type == TYPE_WECHAT;
        // The app check comes before the network check, so a missing app is reported even when
        // offline.
        if (!(wechat ? Q1Utils.supportWechat() : Q1Utils.supportAlipay())) {
            Q1ToastUtils.showTips(ResUtils.getString(wechat ? R.string.q1_not_install_wechat : R.string.q1_not_install_alipay));
            return;
        }
        if (!NetworkChecker.isNetworkAvailable()) {
            return;
        }
        AuthChannel channel = wechat ? SdkManager.getWechatAuth() : SdkManager.getAlipayAuth();
        channel.authorize(new InnerCallback<String>() {
            @Override
            public void onSuccess(String authCode, String msg) {
                InnerCallback<String> bindCallback = new InnerCallback<String>() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        // The type is passed as loadMode: TYPE_WECHAT 1 and TYPE_ALIPAY 2 match
                        // the modes loadWalletWay takes after a bind.
                        loadWalletWay(type);
                        Q1ToastUtils.showTips(msg);
                    }

                    @Override
                    public void onFailure(int errCode, String msg) {
                        // Only a failed Alipay bind is reported; both types show the message.
                        if (type == TYPE_ALIPAY) {
                            ReportHelper.report(ReportConstants.REQUEST_ALIPAY_BIND_FAILED, ReportHelper.resultParams(msg, errCode));
                        }
                        Q1ToastUtils.showTips(msg);
                    }
                };
                if (type == TYPE_WECHAT) {
                    SdkRequestHelper.postBindWechat(authCode, redPacketId, bindCallback);
                } else {
                    SdkRequestHelper.postBindAlipay(authCode, redPacketId, bindCallback);
                }
            }

            // As in RedPacketWalletDialog, only a WeChat authorization failure is shown.
            @Override
            public void onFailure(int errCode, String msg) {
                if (type == TYPE_WECHAT) {
                    Q1ToastUtils.showTips(msg);
                }
            }
        });
    }
}
