/*
 * Shows the red-packet task records for one task type, lets the user claim one record or every
 * claimable one, and keeps the host's balance label and withdraw button current after a claim.
 * loadTasks fetches the records into taskDetails. It rebuilds the status-1 id list and their money
 * total, and receiveAll later uses that state. A tap or receiveAll either opens a WithdrawFragment
 * (mode 1) or sends a claim through receiveRedPacket, which refreshes the balance and reloads the
 * list on success. initView must run before any load, because it reads redPacketId and creates the
 * refresh layout and adapter.
 */
package com.q1.sdk.ui.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.adapter.ItemLineDecoration;
import com.q1.sdk.adapter.RedPacketAdapter;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.redpacket.RedPacketEntity;
import com.q1.sdk.entity.redpacket.RedPacketTaskDetailEntity;
import com.q1.sdk.listener.RedPacketDataListener;
import com.q1.sdk.helper.NetworkChecker;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.ReportParamsBuilder;
import com.q1.sdk.helper.SdkRequestHelper;
import com.q1.sdk.ui.fragment.wallet.WithdrawFragment;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ReportSpUtils;
import com.q1.sdk.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

public class RedPacketTaskFragment extends BaseFragment{

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private RedPacketAdapter adapter;
    /**
     * Read from preferences in initView, -1 when absent, and sent with every task-list and claim
     * request.
     */
    private int redPacketId;
    /**
     * Record ids whose status is 1 in the last successful load; cleared and refilled on each load
     * and consumed by receiveAll.
     */
    private List<Integer> selectedTaskIds = new ArrayList<>();
    /**
     * Holds at most one id, the record tapped last, because it is cleared before each add.
     */
    private List<Integer> clickedTaskIds = new ArrayList<>();
    private String roleId;
    /**
     * The same list instance goes to the adapter and the data listener; it is cleared and refilled
     * in place rather than replaced.
     */
    private List<RedPacketTaskDetailEntity> taskDetails = new ArrayList<>();
    private RedPacketEntity.RedPacketTasksBean taskBean;
    /**
     * Sum of status-1 amounts divided by 100, e.g. amounts 150 and 250 give 4.0; reset to 0 at the
     * start of each successful load.
     */
    private double totalMoney = 0;
    /**
     * Host-owned views; both stay null when the fragment is recreated from saved state, so every
     * use is null-checked.
     */
    private TextView balanceView;
    private TextView  withdrawButton;
    private RedPacketDataListener dataListener;

    /**
     * The fields are set directly. The task's mode and type id also go into the arguments, so
     * onCreate can rebuild the task if the system recreates the fragment from saved state; the
     * host's views and listener are then left null.
     */
    public static RedPacketTaskFragment newInstance(RedPacketEntity.RedPacketTasksBean mainBean, TextView withdrawButton, TextView balanceView, RedPacketDataListener dataListener) {
        RedPacketTaskFragment fragment = new RedPacketTaskFragment();
        Bundle args = new Bundle();
        args.putInt("mode", mainBean.getMode());
        args.putInt("typeId", mainBean.getTypeId());
        fragment.setArguments(args);
        fragment.taskBean = mainBean;
        fragment.balanceView = balanceView;
        fragment.withdrawButton = withdrawButton;
        fragment.dataListener = dataListener;
        return fragment;
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // The role id is refreshed here and reused by later swipe refreshes and claim
        // callbacks.
        roleId = ReportSpUtils.id();
        Q1LogUtils.d("getRedPacketMainTask  initData" + refreshLayout);
        // Posting defers the spinner and the load until the view's message queue runs them, after
        // initView returns; with no refresh layout nothing is loaded.
        if (refreshLayout != null) {
            Q1LogUtils.d("getRedPacketMainTask  initData1");
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                    Q1LogUtils.d("getRedPacketMainTask  initData2");
                    loadTasks(roleId);
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fr_simple_card;
    }

    /**
     * type 1 marks a one-key claim and any other value a single claim; it only selects which
     * report event is sent. Without a network the call returns with no toast and no request.
     */
    public void receiveRedPacket(int taskId, Integer[] taskIds, final int type) {
        if (!NetworkChecker.isAvailable()) {
            return;
        }

        SdkRequestHelper.receiveRedPacket(redPacketId, taskId, taskIds, new InnerCallback<String>() {
            @Override
            public void onSuccess(String result, String msg) {
                if(type == 1){
                    ReportHelper.report(ReportConstants.REQUEST_ONEKEY_RECEIVE_SUC, ReportHelper.buildResult(msg,0));
                }else{
                    ReportHelper.report(ReportConstants.REQUEST_RECEIVE_SUC, ReportHelper.buildResult(msg,0));
                }
                Q1ToastUtils.showTips(msg);
                if (balanceView != null) {
                    // The balance is re-read from the server only when a balance view exists; this
                    // request and the loadTasks below run independently of each other.
                    SdkRequestHelper.getRedPacketMain(roleId,ReportSpUtils.serverId(), false, new InnerCallback<RedPacketEntity>() {
                        @Override
                        public void onSuccess(RedPacketEntity mainTaskResultBean, String msg) {
                            Q1LogUtils.d("getRedPacketMain Success" + mainTaskResultBean.toString());
                            float amount=0;
                            // The wallet amount is divided by 100, e.g. 250 shows 2.5; zero or a
                            // negative value shows 0.0 and makes the withdraw button unclickable
                            // with the expired background.
                            if(mainTaskResultBean.getVirtualWalletAmount() > 0){
                                amount = mainTaskResultBean.getVirtualWalletAmount()/ 100f;
                            }
                            if (balanceView != null) {
                                balanceView.setText(amount + ResUtils.getString(R.string.q1_element) + " >");
                            }
                            if(withdrawButton != null){
                                if (amount <= 0) {
                                    withdrawButton.setClickable(false);
                                    withdrawButton.setBackgroundResource(R.drawable.drawable_expire_bg);
                                }else {
                                    withdrawButton.setClickable(true);
                                    withdrawButton.setBackgroundResource(R.drawable.drawable_withdrawal_bg);
                                }
                            }

                        }

                        @Override
                        public void onFailure(int errorCode, String errorStr) {

                        }
                    });
                }

                // The list is reloaded after every successful claim so claimed records drop their
                // status-1 state and selectedTaskIds is rebuilt.
                loadTasks(roleId);
            }

            @Override
            public void onFailure(int errorCode, String errorStr) {
                if(type == 1){
                    ReportHelper.report(ReportConstants.REQUEST_ONEKEY_RECEIVE_FAILED, ReportHelper.buildResult(errorStr,errorCode));
                }else{
                    ReportHelper.report(ReportConstants.REQUEST_RECEIVE_FAILED, ReportHelper.buildResult(errorStr,errorCode));
                }

                Q1ToastUtils.showTips(errorStr);
            }
        });
    }

    public RedPacketTaskFragment() {
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        recyclerView = findView(R.id.recycler);
        refreshLayout = findView(R.id.swipeRefreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ItemLineDecoration decoration = new ItemLineDecoration(getActivity(),LinearLayoutManager.VERTICAL);

        // The divider style follows the orientation of the SDK's activity, not of this fragment's
        // own activity.
        if (Q1Sdk.getInstance().getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            decoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.wallet_item_line));
        } else {
            decoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.land_wallet_item_line));
        }

        recyclerView.addItemDecoration(decoration);
         redPacketId = SpUtils.getInt("q1_redpacket_id",-1);
        // taskBean must already be set here, by newInstance or by onCreate, or the adapter cannot
        // be built.
        adapter = new RedPacketAdapter(taskDetails,taskBean.getMode());
        recyclerView.setAdapter(adapter);
        adapter.setOnRecyclerViewListener(new RedPacketAdapter.OnRecyclerViewListener() {
            @Override
            public void onItemClick(int position, RedPacketTaskDetailEntity item) {
                // Only records with status 1 are claimable; taps on other or null items are
                // ignored.
                if(item == null || item.getStatus() != 1){
                    return;
                }
                ReportHelper.report(ReportConstants.REDPACKET_MAIN_CLICK_RECEIVE,
                        ReportParamsBuilder.of(ReportConstants.REWARD_ID, item.getRecordId()));
                clickedTaskIds.clear();
                clickedTaskIds.add(item.getRecordId());
                Q1LogUtils.d("click onAdapter taskId:" +clickedTaskIds.size());
                Integer[] taskIds = new Integer[clickedTaskIds.size()];
                taskIds = clickedTaskIds.toArray(taskIds);
                // Mode 1 stores the single record's amount divided by 100 as a string, e.g. 150
                // becomes "1.5", for the withdraw screen. Any other mode claims the record
                // directly as a single claim.
                if(taskBean != null && taskBean.getMode() == 1){
                    SpUtils.putString("q1_wallet_money",""+(item.getAmount()/100d));
                    addFragment(new WithdrawFragment(0, taskIds,item.getRecordId()));
                }else {
                    receiveRedPacket(item.getRecordId(), taskIds, 2);
                }
            }
        });
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.color_ed4));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reuses the roleId cached by refreshData.
                loadTasks(roleId);
            }
        });

        refreshData();
    }

    /**
     * The deadline and type id are sent with the request. A missing network clears the spinner and
     * returns.
     */
    protected void loadTasks(final String roleId) {
        if (!NetworkChecker.isAvailable()) {
            refreshLayout.setRefreshing(false);
            return;
        }
        Q1LogUtils.d("xxxxxx getRedPacketMainTask redPacketId"+redPacketId + ",type:"+taskBean.getTypeId()+","+SpUtils.getLong("q1_deadLine_time"));
        SdkRequestHelper.getRedPacketTaskDetails(roleId, ReportSpUtils.serverId(),redPacketId,taskBean.getTypeId(), SpUtils.getLong("q1_deadLine_time"),new InnerCallback<List<RedPacketTaskDetailEntity>>() {
            @Override
            public void onSuccess(List<RedPacketTaskDetailEntity> tasks, String msg) {
                Q1LogUtils.d("xxxx getRedPacketMainTask onSuccess"+tasks);
                totalMoney = 0;
                selectedTaskIds.clear();
                taskDetails.clear();
                refreshLayout.setRefreshing(false);
                Q1LogUtils.d("xxxx getRedPacketMainTask onSuccess1"+tasks);
                if (tasks == null ) {
                    return;
                }
                Q1LogUtils.d("xxxx getRedPacketMainTask onSuccess2"+tasks.toString());
                taskDetails.addAll(tasks);
                // For records of status 1 with amounts 100 and 50 (and one of status 0),
                // selectedTaskIds gets two ids and totalMoney becomes 1.5.
                for (RedPacketTaskDetailEntity bean : taskDetails) {
                    if (bean.getStatus() == 1) {
                        selectedTaskIds.add(bean.getRecordId());
                        Q1LogUtils.d("all money:" + (bean.getAmount() /100d));
                        totalMoney += bean.getAmount() / 100d;
                    }
                }
                Q1LogUtils.d("all taskId size:" +selectedTaskIds.size() + ",money:"+totalMoney + ",mRedPacketAdapter\uff1a" + String.valueOf(adapter));
                if(adapter != null){
                    adapter.setData(taskDetails);
                }
                // A fragment recreated from saved state has no listener.
                if (dataListener != null) {
                    dataListener.onDataLoaded(taskDetails);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorStr) {
                refreshLayout.setRefreshing(false);
                ReportHelper.report(ReportConstants.REQUEST_REDPACKET_MAIN_FAILED, ReportHelper.buildResult(errorStr,errorCode));
                Q1ToastUtils.showTips(errorStr);
            }
        });
    }

    /**
     * Works from the state of the last successful load and does nothing when no record is
     * claimable. Mode 1 passes the type id, not a record id, as the withdraw screen's third
     * argument; other modes send the type id as the claim's task id, with type 1.
     */
    public void receiveAll() {
        if (selectedTaskIds.size() > 0) {
            Integer[] taskIds = new Integer[selectedTaskIds.size()];
            taskIds = selectedTaskIds.toArray(taskIds);
            if(taskBean != null && taskBean.getMode() == 1){
                Q1LogUtils.d("click one key  bean:"+ taskBean.getMode() + "money,"+totalMoney);
                SpUtils.putString("q1_wallet_money",""+totalMoney);
                addFragment(new WithdrawFragment(0,taskIds, taskBean.getTypeId()));
            }else{
                ReportHelper.reportEvent(ReportConstants.REDPACKET_MAIN_CLICK_ONEKEY_RECEIVE);
                Q1LogUtils.e("integers:"+taskIds.toString());
                receiveRedPacket(taskBean.getTypeId(), taskIds,1);
            }


        }
    }

    /**
     * When the system recreates the fragment, only mode and type id come back from the arguments;
     * the host views and listener remain null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (taskBean == null && getArguments() != null) {
            taskBean = new RedPacketEntity.RedPacketTasksBean();
            taskBean.setMode(getArguments().getInt("mode"));
            taskBean.setTypeId(getArguments().getInt("typeId"));
        }
    }

    /**
     * Both getters return 0 when no task bean exists yet.
     */
    public int getMode(){
        if(taskBean == null){
            return 0;
        }else{
            return taskBean.getMode();
        }

    }
    public int getTypeId(){
        if(taskBean == null){
            return 0;
        }else{
            return taskBean.getTypeId();
        }

    }
    /**
     * Returns the live list shared with the adapter, not a copy.
     */
    public List<RedPacketTaskDetailEntity> getTaskDetails(){
        return taskDetails;
    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Q1LogUtils.d("getRedPacketMainTask setUserVisibleHint" + isVisibleToUser);
    }
}
