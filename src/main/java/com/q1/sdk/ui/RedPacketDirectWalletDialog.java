/*
 * Lets the user bind WeChat or Alipay and withdraw the wallet balance for the red-packet activity
 * stored under q1_redpacket_id. initView reads the balance and activity id from SpUtils and wires
 * the buttons. When an id exists, it also installs a back-key handler and calls loadWalletWay(0).
 * loadWalletWay fetches the bound accounts, and the update methods set each channel's bind state
 * and button look. The click handlers later read that state to choose between binding and
 * withdrawing. Moves between the red-packet, withdrawal and record dialogs go through the
 * LoginNavigator from SdkManager, which the request callbacks also use to close dialogs and reopen
 * the red-packet dialog.
 */
package com.q1.sdk.ui;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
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

/**
 * <p>
 * 钱包页面
 */
public class RedPacketDirectWalletDialog extends BaseDialog {

	public static final String TAG = RedPacketDirectWalletDialog.class.getSimpleName();


	/**
	 * Bind state per channel: 1 means an account is bound and 2 means none. The update methods set
	 * it and the withdrawal button handlers read it. It stays 1 until a load says otherwise.
	 */
	private int wxBindState = 1;
	private int alipayBindState = 1;
	/**
	 * Given by the caller. With 1, the Alipay button withdraws directly; with any other value it
	 * first receives the red packets in ids. With 0, the back button also reopens the red-packet
	 * dialog.
	 */
	private int mode = 0;
	private LoginNavigator walletManager;
	/**
	 * Red packet ids and receive type passed to receiveRedPacket when the Alipay button is pressed
	 * outside mode 1. A null array skips that step.
	 */
	private Integer[] ids = null;
	private int receiveType = 0;
	private TextView totalPriceText;
	private TextView wxTipText;
	private TextView wxWithdrawalButton;
	private TextView wxReplaceButton;
	private TextView wxAccountText;
	private TextView alipayWithdrawalButton;
	private TextView alipayReplaceButton;
	private TextView alipayAccountText;
	private TextView alipayTipText;
	private TextView titleText;
	private TextView closeButton;
	private LinearLayout topLayout;
	/**
	 * Last result of loadWalletWay, which may be null. It is handed to the WeChat withdrawal
	 * dialog.
	 */
	private WalletWayEntity walletWay;
	private int redPacketId;
	/**
	 * Balance text from SpUtils. It is shown as is and parsed as a decimal in requestWithdraw.
	 */
	private String walletMoney;

	public RedPacketDirectWalletDialog(int mode, Integer[] ids, int receiveType) {
		this.mode = mode;
		this.ids = ids;
		this.receiveType = receiveType;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_wallet;
	}

	/**
	 * A null WeChat entry or an empty account counts as unbound. Then the state becomes 2, the
	 * account text is cleared, the replace button is hidden and the main button becomes a bind
	 * button. Otherwise the account is shown and the button withdraws.
	 */
	private void updateWechatState(WalletWayEntity walletWay) {
		if (walletWay.getWithdrawWeChat() == null || TextUtils.isEmpty(walletWay.getWithdrawWeChat().getAccount())) {
			wxBindState = 2;
			wxTipText.setText(ResUtils.getString(R.string.q1_not_bind));
			wxAccountText.setText("");
			wxReplaceButton.setVisibility(View.GONE);
			wxWithdrawalButton.setText(R.string.q1_go_bind);
			wxWithdrawalButton.setBackgroundResource(R.drawable.drawable_bind_bg);
		} else {
			wxBindState = 1;
			wxTipText.setText(ResUtils.getString(R.string.q1_binding_account));
			wxAccountText.setText(walletWay.getWithdrawWeChat().getAccount() + "");
			wxReplaceButton.setVisibility(View.VISIBLE);
			wxWithdrawalButton.setText(R.string.q1_withdrawal);
			wxWithdrawalButton.setBackgroundResource(R.drawable.drawable_withdrawal_bg);
		}
	}

	/**
	 * Same rules as updateWechatState, applied to the Alipay entry and its views.
	 */
	private void updateAlipayState(WalletWayEntity walletWay) {
		if (walletWay.getWithdrawAlipay() == null || TextUtils.isEmpty(walletWay.getWithdrawAlipay().getAccount())) {
			alipayBindState = 2;
			alipayAccountText.setText("");
			alipayTipText.setText(ResUtils.getString(R.string.q1_not_bind));
			alipayReplaceButton.setVisibility(View.GONE);
			alipayWithdrawalButton.setText(R.string.q1_go_bind);
			alipayWithdrawalButton.setBackgroundResource(R.drawable.drawable_bind_bg);
		} else {
			alipayBindState = 1;
			alipayTipText.setText(ResUtils.getString(R.string.q1_binding_account));
			alipayAccountText.setText(walletWay.getWithdrawAlipay().getAccount() + "");
			alipayReplaceButton.setVisibility(View.VISIBLE);
			alipayWithdrawalButton.setText(R.string.q1_withdrawal);
			alipayWithdrawalButton.setBackgroundResource(R.drawable.drawable_withdrawal_bg);
		}
	}

	/**
	 * The click is reported with the amount first, so that report is sent even when a missing
	 * activity id or network stops the request. type is the channel code passed to the server;
	 * every Alipay path passes 2.
	 */
	private void requestWithdraw(final int type) {

		double money = 0;
		// An empty balance withdraws 0.
		if (!TextUtils.isEmpty(walletMoney)) {
			money = Double.parseDouble(walletMoney);
		}
		ReportHelper.report(ReportConstants.WITHDRAWAL_MAIN_CLICK_WITHDRAWAL,
				ReportParamsBuilder.create()
						.put(ReportConstants.WITHDRAWAL_TYPE, type)
						.put(ReportConstants.AMOUNT, money + "")
						.build());

		if (redPacketId < 0) {
			return;
		}


		if (!NetworkChecker.isNetworkAvailable()) {
			return;
		}

		String gameUniqueId = ReportSpUtils.id();
		if (TextUtils.isEmpty(gameUniqueId)) {
			gameUniqueId = "0";
		}
		// Wallet type id stored in SpUtils under q1_wallet_typeid, sent with the withdraw request.
		int walletTypeId = SpUtils.getInt("q1_wallet_typeid");
		// amount in cents, rounded to avoid floating point loss
		String result = String.valueOf((double) Math.round(money * 100));
		// Example: a balance of "12.5" gives 1250 from Math.round and "1250.0" as a double string.
		// Cut at the decimal point, that becomes "1250", which is parsed as the integer amount
		// sent.
		int index = result.indexOf(".");
		String sMoney = result.substring(0, index);
		Q1LogUtils.d("getWithdraw typeid:" + walletTypeId);
		SdkRequestHelper.withdraw(gameUniqueId,
				walletTypeId,
				ReportSpUtils.serverId(),
				redPacketId,
				Integer.parseInt(sMoney),
				type, new InnerCallback<Integer>() {
					public void handleSuccess(Integer data, String msg) {
						ReportHelper.report(ReportConstants.REQUEST_WITHDRAWAL_ALIPAY_SUC, ReportHelper.buildResult(msg, 0));
						Q1ToastUtils.showTips(msg);
						// Success and failure both close the dialogs and reopen the red-packet
						// dialog, so the user returns there whatever the outcome.
						walletManager.closeDialogs();
						walletManager.showRedPacketDialog();
					}

					@Override
					public void onSuccess(Integer data, String msg) {
						handleSuccess(data, msg);
					}

					@Override
					public void onFailure(int errorCode, String msg) {
						ReportHelper.report(ReportConstants.REQUEST_WITHDRAWAL_ALIPAY_FAILED, ReportHelper.buildResult(msg, errorCode));
						Q1ToastUtils.showTips(msg);
						walletManager.closeDialogs();
						walletManager.showRedPacketDialog();
					}
				});
	}

	/**
	 * action says why the load runs: 0 for the first load in initView, 1 after a WeChat bind and 2
	 * after an Alipay bind. Only 0 and 2 add a success report.
	 */
	private void loadWalletWay(final int action) {
		String gameUniqueId = ReportSpUtils.id();
		if (TextUtils.isEmpty(gameUniqueId)) {
			gameUniqueId = "0";
		}
		// The game id is parsed as an int; a missing id becomes 0.
		int userId = Integer.parseInt(gameUniqueId);
		if (!NetworkChecker.isNetworkAvailable()) {
			return;
		}
		SdkRequestHelper.getWithdrawMain(redPacketId, userId, new InnerCallback<WalletWayEntity>() {
			public void handleSuccess(WalletWayEntity data, String msg) {
				Q1LogUtils.d("data:" + "'" + data);
				// Stored before the null check, so a null result clears walletWay while leaving
				// the views as they were.
				walletWay = data;
				if (data == null) {
					return;
				}

				updateWechatState(data);
				updateAlipayState(data);
				if (action == 0) {
					ReportHelper.report(ReportConstants.REQUEST_WITHDRAWAL_MAIN_SUC,
							ReportParamsBuilder.create()
									.put(ReportConstants.RESULT, data.toString())
									.put(ReportConstants.MSG, msg)
									.put(ReportConstants.RESULT_CODE, 0)
									.build());
				}

				// Reads the Alipay account from the fresh result to report which account was just
				// bound.
				if (action == 2) {
					ReportHelper.report(ReportConstants.REQUEST_ALIPAY_BIND_SUC,
							ReportParamsBuilder.create()
									.put(ReportConstants.MSG, msg)
									.put(ReportConstants.RESULT_CODE, 0)
									.put(ReportConstants.AILPAY_ACCOUNT, walletWay.getWithdrawAlipay().getAccount())
									.build());
				}
			}

			@Override
			public void onSuccess(WalletWayEntity data, String msg) {
				handleSuccess(data, msg);
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				ReportHelper.report(ReportConstants.REQUEST_WITHDRAWAL_MAIN_FAILED, ReportHelper.buildResult(msg, errorCode));
				Q1ToastUtils.showTips(msg);
			}
		});
	}

	@Override
	protected void initView() {
		initFullScreen();
		ReportHelper.reportEvent(ReportConstants.SHOW_WITHDRAWAL_MAIN_UI);

		// Holds -1 when no activity is stored. The views and buttons are still wired then, but no
		// data is loaded and no back-key handler is installed.
		redPacketId = SpUtils.getInt("q1_redpacket_id", -1);
		walletManager = SdkManager.getLoginNavigator();
		topLayout = findViewById(R.id.ly_top);
		topLayout.setVisibility(View.VISIBLE);
		totalPriceText = findViewById(R.id.tv_total_price);
		wxWithdrawalButton = findViewById(R.id.tv_wx_withdrawal);
		wxReplaceButton = findViewById(R.id.tv_wx_replace);
		wxAccountText = findViewById(R.id.tv_wx_account);
		alipayWithdrawalButton = findViewById(R.id.tv_zfb_withdrawal);
		alipayReplaceButton = findViewById(R.id.tv_zfb_replace);
		alipayAccountText = findViewById(R.id.tv_zfb_account);
		alipayTipText = findViewById(R.id.tv_zfb_tip_name);
		wxTipText = findViewById(R.id.tv_wx_tip_name);
		titleText = findViewById(R.id.tv_title);
		closeButton = findViewById(R.id.iv_close);
		titleText.setText(R.string.q1_withdrawal);
		closeButton.setText(R.string.q1_withdrawal_record);
		walletMoney = SpUtils.getString("q1_wallet_money");
		totalPriceText.setText(walletMoney);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ReportHelper.reportEvent(ReportConstants.WITHDRAWAL_MAIN_CLICK_WITHDRAWAL_RECORD);
				walletManager.showWithdrawalRecordDialog();
			}
		});
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In mode 0, the red-packet dialog is shown before this one closes.
				if (mode == 0) {
					walletManager.showRedPacketDialog();
				}
				onBackAction();
			}
		});
		wxWithdrawalButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unbound WeChat starts binding. Bound WeChat opens the withdrawal dialog with
				// channel 1 and the last loaded accounts.
				if (wxBindState == 2) {
					bindWechat();
				} else {
					walletManager.showWithdrawalDialog(1, walletWay);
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
					// In mode 1, the balance is withdrawn at once. Otherwise the packets are
					// received first, and receiveRedPacket withdraws on success.
					if (mode == 1) {
						requestWithdraw(2);
					} else {
						if (ids != null) {
							receiveRedPacket(receiveType, ids);
						}
					}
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
		findViewById(R.id.ly_root).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		if (redPacketId < 0) {
			Q1LogUtils.d("未获取红包活动");
			return;
		}
		// On key down, Back closes this dialog and reopens the red-packet dialog unless it is
		// already showing. Returning true stops further handling of the key; other keys return
		// false.
		setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
						case KeyEvent.KEYCODE_BACK:
							Q1LogUtils.d("xxxxonClickBackPressed:" + SdkManager.getLoginNavigator().isRedPacketDialogShowing());
							onBackAction();
							if (!SdkManager.getLoginNavigator().isRedPacketDialogShowing()) {
								walletManager.showRedPacketDialog();
							}
							return true;
						default:
							break;
					}
				}
				return false;
			}
		});
		loadWalletWay(0);
	}

	/**
	 * Alipay binding: it checks that Alipay is installed, gets an auth code, sends it to
	 * postBindAlipay, and then reloads the wallet way with action 2.
	 */
	private void bindAlipay() {
		if (!Q1Utils.supportAlipay()) {
			Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_not_install_alipay));
			return;
		}

		if (!NetworkChecker.isNetworkAvailable()) {
			return;
		}

		// An authorization failure does nothing here: no toast and no report.
		SdkManager.getAlipayAuth().authorize(new InnerCallback<String>() {
			public void handleSuccess(String data, String msg) {
				Q1LogUtils.d("onSuccess authcode:" + data);
				SdkRequestHelper.postBindAlipay(data, redPacketId, new InnerCallback<String>() {
					public void handleSuccess(String data, String msg) {
						Q1LogUtils.d("postBindAlipay：" + data);
						loadWalletWay(2);
						Q1ToastUtils.showTips(msg);

					}

					@Override
					public void onSuccess(String data, String msg) {
						handleSuccess(data, msg);
					}

					@Override
					public void onFailure(int errorCode, String msg) {
						ReportHelper.report(ReportConstants.REQUEST_ALIPAY_BIND_FAILED, ReportHelper.buildResult(msg, errorCode));
						Q1ToastUtils.showTips(msg);
					}
				});
			}

			@Override
			public void onSuccess(String data, String msg) {
				handleSuccess(data, msg);
			}

			@Override
			public void onFailure(int errorCode, String msg) {
			}
		});
	}

	/**
	 * WeChat binding follows the same steps as bindAlipay. It reloads with action 1, and an
	 * authorization failure shows a toast.
	 */
	private void bindWechat() {
		if (!Q1Utils.supportWechat()) {
			Q1ToastUtils.showTips(ResUtils.getString(R.string.q1_not_install_wechat));
			return;
		}

		if (!NetworkChecker.isNetworkAvailable()) {
			return;
		}

		SdkManager.getWechatAuth().authorize(new InnerCallback<String>() {
			public void handleSuccess(String data, String msg) {
				// A bind failure only shows a toast, with no report.
				SdkRequestHelper.postBindWechat(data, redPacketId, new InnerCallback<String>() {
					public void handleSuccess(String data, String msg) {
						Q1LogUtils.d("postBindAlipay：" + data);
						loadWalletWay(1);
						Q1ToastUtils.showTips(msg);
					}

					@Override
					public void onSuccess(String data, String msg) {
						handleSuccess(data, msg);
					}

					@Override
					public void onFailure(int errorCode, String msg) {
						Q1ToastUtils.showTips(msg);
					}
				});
			}

			@Override
			public void onSuccess(String data, String msg) {
				handleSuccess(data, msg);
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				Q1ToastUtils.showTips(msg);
			}
		});
	}


	/**
	 * Receives the given red packets, then on success withdraws through channel 2. More than one
	 * id is reported as a one-key receive. On failure, the dialogs close and the red-packet dialog
	 * reopens.
	 */
	public void receiveRedPacket(final int type, final Integer[] ids) {

		if (!NetworkChecker.isNetworkAvailable()) {
			return;
		}
		Q1LogUtils.d("领取红包" + type + ",integers：" + ids.toString());

		SdkRequestHelper.receiveRedPacket(redPacketId, type, ids, new InnerCallback<String>() {
			public void handleSuccess(String data, String msg) {
				if (ids.length > 1) {
					ReportHelper.report(ReportConstants.REQUEST_ONEKEY_RECEIVE_SUC, ReportHelper.buildResult(msg, 0));
				} else {
					ReportHelper.report(ReportConstants.REQUEST_RECEIVE_SUC, ReportHelper.buildResult(msg, 0));
				}
				requestWithdraw(2);
			}

			@Override
			public void onSuccess(String data, String msg) {
				handleSuccess(data, msg);
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				if (ids.length > 1) {
					ReportHelper.report(ReportConstants.REQUEST_ONEKEY_RECEIVE_FAILED, ReportHelper.buildResult(msg, errorCode));
				} else {
					ReportHelper.report(ReportConstants.REQUEST_RECEIVE_FAILED, ReportHelper.buildResult(msg, errorCode));
				}
				Q1ToastUtils.showTips(msg);
				walletManager.closeDialogs();
				walletManager.showRedPacketDialog();
			}
		});
	}


}
