/*
 * Shows a full-screen list of wallet records for the red-packet activity whose id is stored in
 * SpUtils under q1_redpacket_id. initView wires the back button, picks a divider drawable from the
 * SDK activity's orientation, and binds the adapter to the records list. When an id is stored, it
 * starts a load on the next layout pass and again on each swipe-to-refresh. loadWalletRecords
 * fetches through SdkRequestHelper and, on success, refills the records list that the adapter was
 * given and stops the spinner. A failure is reported, stops the spinner and shows a toast.
 */
package com.q1.sdk.ui;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.adapter.ItemLineDecoration;
import com.q1.sdk.adapter.WalletDetailsAdapter;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.redpacket.WalletRecordEntity;
import com.q1.sdk.helper.NetworkChecker;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.SdkRequestHelper;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ReportSpUtils;
import com.q1.sdk.widget.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 钱包页面
 */
public class RedPacketDetailsDialog extends BaseDialog {

	public static final String TAG = RedPacketDetailsDialog.class.getSimpleName();

	private EmptyRecyclerView recyclerView;
	private WalletDetailsAdapter adapter;
	private List<WalletRecordEntity> records;
	private TextView emptyView;
	/**
	 * Activity id read in initView. It is -1 when none is stored, and then no load is started and
	 * no refresh listener is set.
	 */
	private int redPacketId;
	private SwipeRefreshLayout refreshLayout;
	private TextView titleText;

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_wallet_details;
	}

	@Override
	protected void initView() {
		initFullScreen();
		ReportHelper.reportEvent(ReportConstants.SHOW_REDPACKET_DETAILS_UI);
		titleText = findViewById(R.id.tv_title);
		titleText.setText(R.string.q1_wallet_details);
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackAction();
			}
		});
		bindKeyListener();
		redPacketId = SpUtils.getInt("q1_redpacket_id", -1);
		records = new ArrayList<>();
		recyclerView = findViewById(R.id.wallet_recycler);
		refreshLayout = findViewById(R.id.swipeRefreshLayout);
		emptyView = findViewById(R.id.tv_null);
		ItemLineDecoration decoration = new ItemLineDecoration(getContext(), DividerItemDecoration.VERTICAL);
		// Portrait and landscape use different divider drawables. The choice is made once, from
		// the SDK activity's configuration rather than the dialog's context.
		if (Q1Sdk.getInstance().getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			decoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.wallet_item_line));
		} else {
			decoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.land_wallet_item_line));
		}
		recyclerView.addItemDecoration(decoration);
		// An empty listener makes the root clickable, so taps on it are consumed and do nothing.
		findViewById(R.id.ly_root).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		// The adapter and empty view are bound before the id check, so they are in place even when
		// no records will ever load.
		initRecyclerView();

		if (redPacketId < 0) {
			return;
		}
		refreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.color_ed4));
		// Posted so that setRefreshing(true) and the first load run after the view is attached.
		// The spinner is cleared by either callback of loadWalletRecords.
		refreshLayout.post(new Runnable() {
			@Override
			public void run() {
				refreshLayout.setRefreshing(true);
				loadWalletRecords();
			}
		});
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadWalletRecords();
			}
		});
	}

	/**
	 * The adapter gets the same records list that loadWalletRecords refills, so the adapter and
	 * this dialog share one list instance.
	 */
	public void initRecyclerView() {
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		adapter = new WalletDetailsAdapter(getContext(), records);
		recyclerView.setAdapter(adapter);
		recyclerView.setEmptyView(emptyView);

	}

	/**
	 * A missing game id is sent as "0". With no network it returns before any request is made.
	 */
	private void loadWalletRecords() {
		String gameUniqueId = ReportSpUtils.id();
		if (TextUtils.isEmpty(gameUniqueId)) {
			gameUniqueId = "0";
		}

		if (!NetworkChecker.isNetworkAvailable()) {
			return;
		}
		SdkRequestHelper.getWalletRecords(gameUniqueId, redPacketId, new InnerCallback<List<WalletRecordEntity>>() {
			public void handleSuccess(List<WalletRecordEntity> data, String msg) {
				ReportHelper.report(ReportConstants.REQUEST_REDPACKET_DETAILS_SUC, ReportHelper.buildResult(msg, 0));
				refreshLayout.setRefreshing(false);
				// The shared list is cleared and refilled in place rather than replaced, keeping
				// the instance the adapter already holds.
				records.clear();
				records.addAll(data);
				if (adapter != null) {
					adapter.setData(records);
				}
			}

			@Override
			public void onSuccess(List<WalletRecordEntity> data, String msg) {
				handleSuccess(data, msg);
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				ReportHelper.report(ReportConstants.REQUEST_REDPACKET_DETAILS_FAILED, ReportHelper.buildResult(msg, errorCode));
				refreshLayout.setRefreshing(false);
				Q1ToastUtils.showTips(msg);
			}
		});
	}
}
