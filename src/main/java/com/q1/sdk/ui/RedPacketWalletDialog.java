/*
 * Shows a full-screen dialog with the WeChat and Alipay payout accounts for the red-packet
 * activity whose id is read from shared preferences, and lets the user bind, rebind or withdraw to
 * each. initViews wires the buttons and, only when that id is non-negative, calls loadWalletInfo.
 * loadWalletInfo fetches the withdrawal options and redraws both rows through the two update
 * methods. Those methods set the bind-state fields that the withdrawal buttons read to choose
 * between starting a bind and opening the withdrawal screen. A successful bind reloads the options
 * with a mode that decides which success report is sent.
 */
package com.q1.sdk.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.entity.redpacket.WalletWayEntity;
import com.q1.sdk.manager.LoginNavigator;
import com.q1.sdk.helper.NetworkChecker;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.ReportParamsBuilder;
import com.q1.sdk.helper.SdkRequestHelper;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ReportSpUtils;
import com.q1.sdk.utils.ResUtils;

public class RedPacketWalletDialog extends BaseDialog {
    public static final String TAG = RedPacketWalletDialog.class.getSimpleName();

    /**
     * 微信绑定状态（1：已绑定，2：未绑定）
     */
    private int wxBindState = 1;
    /**
     * 支付宝绑定状态（1：已绑定，2：未绑定）
     */
    private int alipayBindState = 1;

    private TextView wxWithdrawalButton;
    private TextView wxReplaceButton;
    private TextView wxAccountText;
    private TextView alipayWithdrawalButton;
    private TextView alipayReplaceButton;
    private TextView alipayAccountText;
    private TextView alipayTipNameText;
    private TextView wxTipNameText;
    private TextView titleText;
    private TextView closeButton;

    /**
     * Navigator taken from SdkManager in initViews; it opens the withdrawal record screen and the
     * withdrawal screen.
     */
    private LoginNavigator walletService;
    /**
     * Read from preferences in initViews, -1 when absent, and sent with every withdrawal-main and
     * bind request.
     */
    private int redPacketId;
    /**
     * Latest entity from loadWalletInfo, null until the first successful load. It is passed as is
     * to showWithdrawal, and because both bind states start at 1, a withdraw click before the
     * first load passes null.
     */
    private WalletWayEntity walletWay;

    /**
     * WeChat counts as unbound (state 2) when the entity has no WeChat entry or its account is
     * empty. In that case the account text is cleared, the replace button is hidden and the main
     * button becomes a go-bind button. Otherwise the state is 1, the account is shown and the main
     * button becomes a withdrawal button.
     */
    private void updateWxBindView(WalletWayEntity data) {
        if (data.getWithdrawWeChat() == null || TextUtils.isEmpty(data.getWithdrawWeChat().getAccount())) {
            wxBindState = 2;
            wxTipNameText.setText(ResUtils.getString(R.string.q1_not_bind));
            wxAccountText.setText("");

            wxReplaceButton.setVisibility(View.GONE);
            wxWithdrawalButton.setText(R.string.q1_go_bind);
            wxWithdrawalButton.setBackgroundResource(R.drawable.drawable_bind_bg);
        } else {
            wxBindState = 1;
            wxTipNameText.setText(ResUtils.getString(R.string.q1_binding_account));
            wxAccountText.setText(data.getWithdrawWeChat().getAccount() + "");

            wxReplaceButton.setVisibility(View.VISIBLE);
            wxWithdrawalButton.setText(R.string.q1_withdrawal);
            wxWithdrawalButton.setBackgroundResource(R.drawable.drawable_withdrawal_bg);
        }
    }

    /**
     * Same rule as updateWxBindView, applied to the Alipay entry and its row.
     */
    private void updateAlipayBindView(WalletWayEntity data) {
        if (data.getWithdrawAlipay() == null || TextUtils.isEmpty(data.getWithdrawAlipay().getAccount())) {
            alipayBindState = 2;
            alipayAccountText.setText("");
            alipayTipNameText.setText(ResUtils.getString(R.string.q1_not_bind));
            alipayReplaceButton.setVisibility(View.GONE);
            alipayWithdrawalButton.setText(R.string.q1_go_bind);
            alipayWithdrawalButton.setBackgroundResource(R.drawable.drawable_bind_bg);
        } else {
            alipayBindState = 1;
            alipayTipNameText.setText(ResUtils.getString(R.string.q1_binding_account));
            alipayAccountText.setText(data.getWithdrawAlipay().getAccount() + "");

            alipayReplaceButton.setVisibility(View.VISIBLE);
            alipayWithdrawalButton.setText(R.string.q1_withdrawal);
            alipayWithdrawalButton.setBackgroundResource(R.drawable.drawable_withdrawal_bg);
        }
    }

    /**
     * 加载提现方式（loadMode：0 首次加载，1 微信绑定后，2 支付宝绑定后）
     */
    private void loadWalletInfo(final int loadMode) {
        // An empty stored id becomes 0, for example "" gives playerId 0. A non-numeric stored
        // value makes Integer.parseInt throw NumberFormatException before any request is sent.
        String storedId = ReportSpUtils.id();
        int playerId = Integer.parseInt(TextUtils.isEmpty(storedId) ? "0" : storedId);
        // Without network the method returns silently, with no toast, and both rows keep what they
        // last showed.
        if (!NetworkChecker.isNetworkAvailable()) {
            return;
        }
        SdkRequestHelper.getWithdrawMain(redPacketId, playerId, new InnerCallback<WalletWayEntity>() {
            @Override
            public void onSuccess(WalletWayEntity wallet, String msg) {
                Q1LogUtils.d("data:'" + wallet);
                // The field is assigned before the null check, so a null response clears the
                // cached entity but leaves the rows as they were drawn.
                walletWay = wallet;
                if (wallet == null) {
                    return;
                }

                updateWxBindView(wallet);
                updateAlipayBindView(wallet);

                // Mode 0 (first load) reports main-page success with the entity's text. Mode 2
                // (after an Alipay bind) reports bind success with the new account. Mode 1 (after
                // a WeChat bind) sends no report.
                if (loadMode == 0) {
                    ReportHelper.report(ReportConstants.REQUEST_WITHDRAWAL_MAIN_SUC, ReportParamsBuilder.create()
                            .put(ReportConstants.RESULT, wallet.toString())
                            .put(ReportConstants.MSG, msg)
                            .put(ReportConstants.RESULT_CODE, 0).build());
                }
                // This report reads the account through walletWay, which is the same object as
                // wallet here. It assumes the reloaded entity now carries an Alipay entry.
                if (loadMode == 2) {
                    ReportHelper.report(ReportConstants.REQUEST_ALIPAY_BIND_SUC, ReportParamsBuilder.create()
                            .put(ReportConstants.MSG, msg)
                            .put(ReportConstants.RESULT_CODE, 0)
                            .put(ReportConstants.AILPAY_ACCOUNT, walletWay.getWithdrawAlipay().getAccount()).build());
                }
            }

            @Override
            public void onFailure(int errCode, String msg) {
                // A failed load is reported with its code and message, the message is shown as a
                // toast, and the rows are left unchanged.
                ReportHelper.report(ReportConstants.REQUEST_WITHDRAWAL_MAIN_FAILED, ReportHelper.resultParams(msg, errCode));
                Q1ToastUtils.showTips(msg);
            }
        });
    }

    /**
     * Binding takes two steps. First the Alipay helper authorizes and returns an auth code, then
     * that code is posted together with redPacketId. After the server accepts it,
     * loadWalletInfo(2) redraws the row as bound. The install check comes first and shows a toast
     * when Alipay is missing.
     */
    private void bindAlipay() {
        if (!Q1Utils.supportAlipay()) {
            Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_not_install_alipay));
            return;
        }
        if (!NetworkChecker.isNetworkAvailable()) {
            return;
        }
        SdkManager.getAlipayHelper().authorize(new InnerCallback<String>() {
            @Override
            public void onSuccess(String authCode, String msg) {
                Q1LogUtils.d("onSuccess authcode:" + authCode);
                SdkRequestHelper.postBindAlipay(authCode,redPacketId, new InnerCallback<String>() {
                    @Override
                    public void onSuccess(String s, String msg) {
                        Q1LogUtils.d("postBindAlipay：" + s);
                        loadWalletInfo(2);
                        Q1ToastUtils.showTips(msg);
                    }

                    @Override
                    public void onFailure(int errCode, String msg) {
                        ReportHelper.report(ReportConstants.REQUEST_ALIPAY_BIND_FAILED, ReportHelper.resultParams(msg, errCode));
                        Q1ToastUtils.showTips(msg);
                    }
                });
            }

            // An authorization failure ends here with no toast and no report, whereas bindWechat
            // shows the failure message.
            @Override
            public void onFailure(int errCode, String msg) {

            }
        });
    }

    /**
     * Same two-step flow as bindAlipay, but for WeChat, and it reloads with mode 1. Both failure
     * paths show the message as a toast, and neither sends a report.
     */
    private void bindWechat() {
        if (!Q1Utils.supportWechat()) {
            Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_not_install_wechat));
            return;
        }
        if (!NetworkChecker.isNetworkAvailable()) {
            return;
        }
        SdkManager.getWechatHelper().authorize(new InnerCallback<String>() {
            @Override
            public void onSuccess(String data, String msg) {
                SdkRequestHelper.postBindWechat(data, redPacketId, new InnerCallback<String>() {
                    @Override
                    public void onSuccess(String s, String msg) {
                        Q1LogUtils.d("postBindAlipay：" + s);
                        loadWalletInfo(1);
                        Q1ToastUtils.showTips(msg);
                    }

                    @Override
                    public void onFailure(int errCode, String msg) {
                        Q1ToastUtils.showTips(msg);
                    }
                });
            }

            @Override
            public void onFailure(int errCode, String msg) {
                Q1ToastUtils.showTips(msg);
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_wallet;
    }

    @Override
    protected void initViews() {
        initFullScreen();
        ReportHelper.reportEvent(ReportConstants.SHOW_WITHDRAWAL_MAIN_UI);
        // The default of -1 stands for no stored activity and is checked after the listeners are
        // wired.
        redPacketId = SpUtils.getInt("q1_redpacket_id", -1);
        walletService = SdkManager.getNavigator();

        wxWithdrawalButton = findViewById(R.id.tv_wx_withdrawal);
        wxReplaceButton = findViewById(R.id.tv_wx_replace);
        wxAccountText = findViewById(R.id.tv_wx_account);
        alipayWithdrawalButton = findViewById(R.id.tv_zfb_withdrawal);
        alipayReplaceButton = findViewById(R.id.tv_zfb_replace);
        alipayAccountText = findViewById(R.id.tv_zfb_account);
        alipayTipNameText = findViewById(R.id.tv_zfb_tip_name);
        wxTipNameText = findViewById(R.id.tv_wx_tip_name);
        titleText= findViewById(R.id.tv_title);
        closeButton= findViewById(R.id.iv_close);
        titleText.setText(R.string.q1_withdrawal);
        // This view is labelled as the withdrawal-record entry, and its click opens the record
        // screen rather than closing the dialog.
        closeButton.setText(R.string.q1_withdrawal_record);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.reportEvent(ReportConstants.WITHDRAWAL_MAIN_CLICK_WITHDRAWAL_RECORD);
                walletService.showWithdrawalRecord();
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackAction();
            }
        });
        wxWithdrawalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State 2 means unbound, so the click starts a bind. Otherwise it opens the
                // withdrawal screen with way 1, the same value that is 2 in the Alipay handler.
                if (wxBindState == 2) {
                    bindWechat();
                } else {
                    walletService.showWithdrawal(1, walletWay);
                }
            }
        });
        alipayWithdrawalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alipayBindState == 2) {
                    ReportHelper.reportEvent(ReportConstants.WITHDRAWAL_MAIN_CLICK_ALIPAY_BIND);
                    bindAlipay();
                } else {
                    ReportHelper.reportEvent(ReportConstants.WITHDRAWAL_MAIN_CLICK_ALIPAY_WITHDRAWAL);
                    walletService.showWithdrawal(2, walletWay);
                }
            }
        });
        alipayReplaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.reportEvent(ReportConstants.WITHDRAWAL_MAIN_CLICK_ALIPAY_MODIFY);
                bindAlipay();
            }
        });
        wxReplaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindWechat();
            }
        });
        // An empty click listener makes the root view clickable, so taps on it are consumed and do
        // nothing.
        findViewById(R.id.ly_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        // Without an id the listeners stay active, but no data is loaded, the key listener is not
        // bound, and both bind states stay at 1.
        if (redPacketId < 0) {
            Q1LogUtils.d("未获取红包活动");
            return;
        }
        bindKeyListener();
        loadWalletInfo(0);
    }

}
