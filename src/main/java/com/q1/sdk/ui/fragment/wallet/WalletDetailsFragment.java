/*
 * Shows the user's red packet withdrawal records in a pull-to-refresh list. initView wires the
 * views and attaches the adapter through setupRecycler. Only when a red packet activity id is
 * stored does it start an automatic first load and enable pull-to-refresh. requestDetails fetches
 * the records and writes them into the same list the adapter was built on, so that list is cleared
 * and refilled in place rather than replaced.
 */
package com.q1.sdk.ui.fragment.wallet;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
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
import com.q1.sdk.ui.fragment.BaseFragment;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ReportSpUtils;
import com.q1.sdk.widget.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包提现详情
 */
public class WalletDetailsFragment extends BaseFragment {

    public final static String TAG = WalletDetailsFragment.class.getSimpleName();

    private TextView titleView;
    private SwipeRefreshLayout refreshLayout;
    private TextView emptyView;
    private EmptyRecyclerView recyclerView;
    /**
     * Created once in initView and handed to the adapter in setupRecycler; requestDetails refills
     * this same instance.
     */
    private List<WalletRecordEntity> records;
    private WalletDetailsAdapter adapter;
    /**
     * Read from preferences key q1_redpacket_id, -1 when absent; a negative value turns off
     * loading and refreshing.
     */
    private int redpacketId;//红包id


    @Override
    public int getLayoutId() {
        return R.layout.dialog_wallet_details;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ReportHelper.reportEvent(ReportConstants.SHOW_REDPACKET_DETAILS_UI);
        titleView = findView(R.id.tv_title);
        titleView.setText(R.string.q1_wallet_details);
        findView(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        redpacketId = SpUtils.getInt("q1_redpacket_id", -1); // 红包活动id

        records = new ArrayList<>();
        recyclerView = findView(R.id.wallet_recycler);
        refreshLayout = findView(R.id.swipeRefreshLayout);
        emptyView = findView(R.id.tv_null);
        ItemLineDecoration itemLineDecoration = new ItemLineDecoration(getContext(), LinearLayoutManager.VERTICAL);
        // The divider drawable follows the host activity's orientation, portrait or landscape
        // variant, chosen once when the view is built.
        if (Q1Sdk.getInstance().getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            itemLineDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.wallet_item_line));
        } else {
            itemLineDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.land_wallet_item_line));
        }
        recyclerView.addItemDecoration(itemLineDecoration);

        // A no-op listener makes the root clickable, so taps on the panel background are consumed
        // there.
        findView(R.id.ly_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Runs before the id check, so the list and its empty view are attached even when no
        // activity id exists and nothing is requested.
        setupRecycler();

        if (redpacketId < 0) {
            return;
        }
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.color_ed4));
        // Posting defers showing the spinner and the first request until the layout's queued
        // runnable runs, so the indicator is visible during the initial load.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                requestDetails();
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestDetails();
            }
        });
    }


    /**
     * Loads records for the current user and replaces the list on success. When the network check
     * fails it clears the spinner and returns.
     */
    private void requestDetails() {
        // An empty stored user id is sent as "0".
        String userId = ReportSpUtils.id();
        if (TextUtils.isEmpty(userId)) userId = "0";
        if (!NetworkChecker.isNetworkAvailable()) {
            // With no network no request is made, and the spinner is stopped so a pull-to-refresh
            // does not keep spinning.
            refreshLayout.setRefreshing(false);
            return;
        }
        SdkRequestHelper.getWalletRecords(userId, redpacketId, new InnerCallback<List<WalletRecordEntity>>() {
            @Override
            public void onSuccess(List<WalletRecordEntity> data, String message) {
                ReportHelper.report(ReportConstants.REQUEST_REDPACKET_DETAILS_SUC, ReportHelper.resultParams(message, 0));
                refreshLayout.setRefreshing(false);
                // Clear-and-add keeps the list instance the adapter holds; the response replaces
                // everything, so an empty response empties the list.
                records.clear();
                records.addAll(data);
                if (adapter != null) {
                    adapter.setData(records);
                }
            }

            @Override
            public void onFailure(int errCode, String errorMessage) {
                // On failure the previous records stay on screen; only the spinner stops and the
                // server message is toasted.
                ReportHelper.report(ReportConstants.REQUEST_REDPACKET_DETAILS_FAILED, ReportHelper.resultParams(errorMessage, errCode));
                refreshLayout.setRefreshing(false);
                Q1ToastUtils.showTips(errorMessage);
            }
        });
    }


    /**
     * Must run after records is created, since the adapter is built around that list.
     */
    public void setupRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new WalletDetailsAdapter(getContext(), records);
        recyclerView.setAdapter(adapter);
        recyclerView.setEmptyView(emptyView);
    }

}
