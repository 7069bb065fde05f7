/*
 * Shows a full-screen dialog listing the user's withdrawal records for the red-packet activity id
 * stored in preferences. initViews finds the views and builds the list through initRecyclerView.
 * Only when that id is non-negative does it start a first load and attach pull-to-refresh, and
 * both of those call loadWithdrawalRecords. Each load empties and refills the withdrawalRecords
 * list that the adapter was built with, and it stops the refresh spinner on success and on
 * failure.
 */
package com.q1.sdk.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.adapter.WalletRecordAdapter;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.entity.redpacket.WithdrawalRecordEntity;
import com.q1.sdk.helper.NetworkChecker;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.SdkRequestHelper;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ReportSpUtils;
import com.q1.sdk.widget.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class RedPacketWalletRecordDialog extends BaseDialog {
    public static final String TAG = RedPacketWalletRecordDialog.class.getSimpleName();
    private TextView titleText;

    private WalletRecordAdapter adapter;
    /**
     * Created once and handed to the adapter. Loads clear and refill this same object instead of
     * replacing it.
     */
    private List<WithdrawalRecordEntity> withdrawalRecords = new ArrayList<>();
    private EmptyRecyclerView recordRecycler;
    private SwipeRefreshLayout refreshLayout;
    private int redPacketId;
    private TextView emptyText;

    /**
     * Needs recordRecycler and emptyText to be found first, so initViews calls it only after both
     * lookups. emptyText is set as the recycler's empty view.
     */
    public void initRecyclerView() {
        recordRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new WalletRecordAdapter(withdrawalRecords, getContext());
        recordRecycler.setEmptyView(emptyText);
        recordRecycler.setAdapter(adapter);
    }

    private void loadWithdrawalRecords() {
        // This returns before any callback runs, so a spinner already turned on by the caller is
        // not stopped here.
        if (!NetworkChecker.isNetworkAvailable()) {
            return;
        }

        // The id is sent as a string, and an empty value becomes "0", so no numeric parsing
        // happens.
        String playerId = ReportSpUtils.id();
        playerId = TextUtils.isEmpty(playerId) ? "0" : playerId;
        SdkRequestHelper.requestWithdrawalRecords(playerId, redPacketId,
                new InnerCallback<List<WithdrawalRecordEntity>>() {
                    @Override
                    public void onSuccess(List<WithdrawalRecordEntity> data, String msg) {
                        // This logs the list before it is replaced, so it shows the previous
                        // records rather than the new data.
                        Q1LogUtils.d("redList:" + withdrawalRecords.toString());
                        ReportHelper.report(ReportConstants.REQUEST_WITHDRAWAL_RECORD_SUC,
                                ReportHelper.resultParams(msg, 0));

                        // Clearing before adding means each refresh shows only the latest server
                        // list, for example 3 old records followed by 5 returned gives 5.
                        withdrawalRecords.clear();
                        refreshLayout.setRefreshing(false);
                        withdrawalRecords.addAll(data);
                        if (adapter != null)
                            adapter.updateData(withdrawalRecords);
                    }

                    @Override
                    public void onFailure(int errCode, String msg) {
                        ReportHelper.report(ReportConstants.REQUEST_WITHDRAWAL_RECORD_FAILED,
                                ReportHelper.resultParams(msg, errCode));
                        refreshLayout.setRefreshing(false);
                        Q1ToastUtils.showTips(msg);
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_wallet_record;
    }

    @Override
    protected void initViews() {
        initFullScreen();
        titleText = findViewById(R.id.tv_title);

        titleText.setText(R.string.q1_withdrawal_record);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackAction();
            }
        });
        ReportHelper.reportEvent(ReportConstants.SHOW_WITHDRAWAL_RECORD_UI);

        redPacketId = SpUtils.getInt("q1_redpacket_id", -1);
        recordRecycler = findViewById(R.id.record_recycler);
        findViewById(R.id.ly_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        emptyText = findViewById(R.id.tv_null);
        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        initRecyclerView();
        bindKeyListener();

        // Without an id the list stays empty, and neither the first load nor the refresh listener
        // is set up.
        if (redPacketId < 0) {
            return;
        }
        //默认更新数据
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.color_ed4));
        // Posting delays turning on the spinner and the first load until the layout has been
        // attached and laid out.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                loadWithdrawalRecords();
            }
        });

        // When the user pulls to refresh, the layout shows its spinner itself, so only the load is
        // started, and the load's callbacks stop the spinner.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadWithdrawalRecords();

            }
        });

    }
}
