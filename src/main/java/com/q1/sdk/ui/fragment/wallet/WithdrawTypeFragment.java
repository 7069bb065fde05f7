/*
 * Lists the withdrawal types for the stored red packet id. The first load is posted onto
 * refreshLayout with the spinner shown, and each pull-to-refresh loads again. loadTypes fetches
 * the types for the current player and refills the shared types list behind the adapter. Selecting
 * a type stores its type id and its amount divided by 100.0 in SpUtils for the next withdrawal
 * screens. It then opens WithdrawFragment for mode 1 and WithdrawWayFragment for any other mode.
 */
package com.q1.sdk.ui.fragment.wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.adapter.RedPacketWallerTypeAdapter;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.entity.redpacket.WalletWayEntity;
import com.q1.sdk.manager.LoginNavigator;
import com.q1.sdk.helper.NetworkChecker;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.ReportParamsBuilder;
import com.q1.sdk.helper.SdkRequestHelper;
import com.q1.sdk.ui.fragment.BaseFragment;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ReportSpUtils;

import java.util.ArrayList;
import java.util.List;

public class WithdrawTypeFragment extends BaseFragment {
    public static final String TAG = WithdrawTypeFragment.class.getSimpleName();
    private RecyclerView typeList;
    private RedPacketWallerTypeAdapter typeAdapter;
    /**
     * Same list instance the adapter was built with; each successful load clears it and refills
     * it.
     */
    private List<WalletWayEntity.TypeListBean> types = new ArrayList<>();
    /**
     * -1 when nothing is stored; it is still sent as-is in the request.
     */
    private int redPacketId;
    private SwipeRefreshLayout refreshLayout;
    private LoginNavigator navigator;

    private TextView titleView;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_wallet_type;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ReportHelper.reportEvent( ReportConstants.SHOW_WITHDRAWAL_MAIN_UI);
        redPacketId = SpUtils.getInt("q1_redpacket_id", -1);
        navigator = SdkManager.getLoginNavigator();

        titleView = findView(R.id.tv_title);
        typeList = findView(R.id.list_type);
        refreshLayout = findView(R.id.swipeRefresh);
        titleView.setText(R.string.q1_withdrawal);

        findView(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        typeList.setLayoutManager(linearLayoutManager);
        typeAdapter = new RedPacketWallerTypeAdapter(getContext(), types);
        typeList.setAdapter(typeAdapter);
        // Posting runs the first load after initView returns and the view is attached, with the
        // spinner turned on by hand because no swipe started it.
        refreshLayout.post(new Runnable() {

            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                loadTypes();
            }
        });
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.color_ed4));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe shows the spinner itself, so only the load is needed here.
                loadTypes();
            }
        });
        typeAdapter.setListener(new RedPacketWallerTypeAdapter.OnItemClickListener() {
            @Override
            public void onTypeSelected(int pos, View v, WalletWayEntity.TypeListBean data) {
                SpUtils.putInt("q1_wallet_typeid", data.getTypeId());
                // Stored as a decimal string, for example 1234 becomes "12.34" and 100 becomes
                // "1.0"; the withdrawal form parses it back.
                SpUtils.putString("q1_wallet_money", data.getAmount() / 100.0 + "");
                // Mode 1 goes straight to WithdrawFragment with arguments 1, null and 0, while
                // other modes first choose a payout way.
                if (data.getMode() == 1) {
                    addFragment(new WithdrawFragment(1, null, 0));
                    return;
                }
                addFragment(new WithdrawWayFragment());
            }
        });
    }

    private void loadTypes() {
        String userId = ReportSpUtils.id();
        if (TextUtils.isEmpty(userId)) {
            userId = "0";
        }
        // The stored id must be a decimal int; the "0" fallback only keeps an empty id from
        // failing the parse.
        int playerId = Integer.parseInt(userId);


        // When offline, this clears the spinner that the initial post started and returns.
        if (!NetworkChecker.isAvailable()) {
            refreshLayout.setRefreshing(false);
            return;
        }
        SdkRequestHelper.getWithdrawMain(redPacketId, playerId, new InnerCallback<WalletWayEntity>() {
            @Override
            public void onSuccess(WalletWayEntity result, String msg) {
                // The spinner stops on success and on failure alike.
                refreshLayout.setRefreshing(false);
                Q1LogUtils.d("getRedPacketWithdrawMain onSuccess:'" + result);
                // Cleared before the null check, so a null result returns with the list emptied
                // and setData not called.
                types.clear();
                if (result == null) {
                    return;
                }

                ReportHelper.report( ReportConstants.REQUEST_WITHDRAWAL_MAIN_SUC,
                        ReportParamsBuilder.create().put( ReportConstants.RESULT, result.toString()).put( ReportConstants.MSG, msg)
                                .put( ReportConstants.RESULT_CODE, 0).build());

                types.addAll(result.getTypeList());
                Q1LogUtils.d("getRedPacketWithdrawMain list:'" + types.size());
                if (typeAdapter != null) {
                    typeAdapter.setData(types);
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                refreshLayout.setRefreshing(false);

                ReportHelper.report( ReportConstants.REQUEST_WITHDRAWAL_MAIN_FAILED, ReportHelper.buildResult(message, errorCode));

                Q1ToastUtils.showTips(message);
            }
        });

    }
}
