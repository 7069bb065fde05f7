package com.q1.sdk.ui.fragment.wallet;

import android.os.Bundle;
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
import com.q1.sdk.ui.fragment.BaseFragment;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ReportSpUtils;
import com.q1.sdk.widget.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh list of withdrawal records, the fragment twin of RedPacketWalletRecordDialog.
 */
public class WithdrawRecordFragment extends BaseFragment {
    public static final String TAG = WithdrawRecordFragment.class.getSimpleName();

    private WalletRecordAdapter adapter;
    /**
     * Shared with the adapter and refilled in place.
     */
    private List<WithdrawalRecordEntity> records = new ArrayList<>();
    private SwipeRefreshLayout refreshLayout;
    private int redPacketId;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_wallet_record;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ReportHelper.report(ReportConstants.SHOW_WITHDRAWAL_RECORD_UI);
        ((TextView) findView(R.id.tv_title)).setText(R.string.q1_withdrawal_record);
        // -1 means no red-packet activity id is stored.
        redPacketId = SpUtils.getInt("q1_redpacket_id", -1);
        // An empty listener swallows taps, so they do not fall through to the screen below.
        findView(R.id.ly_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        EmptyRecyclerView recordRecycler = findView(R.id.record_recycler);
        refreshLayout = findView(R.id.swipeRefreshLayout);
        recordRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets this same list instance, which loadRecords refills.
        adapter = new WalletRecordAdapter(records, getContext());
        recordRecycler.setEmptyView(findView(R.id.tv_null));
        recordRecycler.setAdapter(adapter);

        // Without an activity id the list stays empty and nothing is requested.
        if (redPacketId < 0) {
            return;
        }
        // Colour, first load and pull-to-refresh are set up only when there is an activity id.
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.color_ed4));
        // Posted so the spinner shows once the layout is attached.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                loadRecords();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRecords();
            }
        });
    }

    private void loadRecords() {
        // Without a network the spinner stops, no request is sent and the list keeps its rows.
        if (!NetworkChecker.isNetworkAvailable()) {
            refreshLayout.setRefreshing(false);
            return;
        }
        String playerId = ReportSpUtils.id();
        // An empty player id is sent as "0".
        playerId = TextUtils.isEmpty(playerId) ? "0" : playerId;
        SdkRequestHelper.requestWithdrawalRecords(playerId, redPacketId, new InnerCallback<List<WithdrawalRecordEntity>>() {
            @Override
            public void onSuccess(List<WithdrawalRecordEntity> data, String msg) {
                ReportHelper.report(ReportConstants.REQUEST_WITHDRAWAL_RECORD_SUC, ReportHelper.resultParams(msg, 0));
                refreshLayout.setRefreshing(false);
                // Cleared before filling, so a pull refresh replaces rows instead of appending
                // duplicates.
                records.clear();
                records.addAll(data);
                adapter.updateData(records);
            }

            @Override
            public void onFailure(int errCode, String msg) {
                ReportHelper.report(ReportConstants.REQUEST_WITHDRAWAL_RECORD_FAILED, ReportHelper.resultParams(msg, errCode));
                // On failure the previous rows stay; only the spinner stops and the message is
                // shown.
                refreshLayout.setRefreshing(false);
                Q1ToastUtils.showTips(msg);
            }
        });
    }
}
