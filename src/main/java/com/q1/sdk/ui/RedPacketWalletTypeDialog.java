/*
 * Lists the wallet types a red packet balance can be withdrawn to, loaded from the server for the
 * stored red packet id and role id. initViews builds the list and posts an initial load that shows
 * the refresh spinner, and a pull-to-refresh repeats the same load. Picking a type stores its type
 * id and balance in SpUtils for the next screen. It then opens either the direct withdrawal dialog
 * or the withdrawal-way screen, depending on the type's mode. Both the back icon and the back key
 * lead back to the red packet screen.
 */
package com.q1.sdk.ui;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.adapter.RedPacketWallerTypeAdapter;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.entity.redpacket.WalletWayEntity;
import com.q1.sdk.manager.LoginNavigator;
import com.q1.sdk.helper.SdkRequestHelper;
import com.q1.sdk.helper.NetworkChecker;
import com.q1.sdk.helper.ReportParamsBuilder;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ReportSpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * className: RedPacketWalletTypeDialog
 * <p>
 * packageName: com.q1.sdk.ui
 **/
public class RedPacketWalletTypeDialog extends BaseDialog {

    public static final String TAG = RedPacketWalletTypeDialog.class.getSimpleName();

    private RecyclerView typeListView;

    private TextView titleText;

    private RedPacketWallerTypeAdapter typeAdapter;

    /**
     * Shared with the adapter at creation and refilled in place on each load.
     */
    private List<WalletWayEntity.TypeListBean> walletTypes = new ArrayList<>();

    private SwipeRefreshLayout refreshLayout;

    private LoginNavigator presenter;

    /**
     * Stays -1 when no red packet id is stored; it is sent as is with the request.
     */
    private int redPacketId;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_wallet_type;
    }

    private void loadWalletTypes() {
        // An empty stored id becomes "0"; the value is then parsed as an int, so a non-numeric
        // stored id throws NumberFormatException before any request.
        String storedId = ReportSpUtils.id();
        if (TextUtils.isEmpty(storedId)) {
            storedId = "0";
        }
        int roleId = Integer.parseInt(storedId);
        // Each exit path, whether no network, success or failure, stops the spinner so it cannot
        // keep spinning.
        if (!NetworkChecker.isAvailable()) {
            refreshLayout.setRefreshing(false);
            return;
        }
        SdkRequestHelper.getWithdrawMain(redPacketId, roleId, new InnerCallback() {
            public void onWalletTypesLoaded(WalletWayEntity withdrawMain, String msg) {
                refreshLayout.setRefreshing(false);
                Q1LogUtils.d("getRedPacketWithdrawMain onSuccess:'" + withdrawMain);
                walletTypes.clear();
                // A null result leaves the shared list cleared but does not call setData, and
                // nothing is reported.
                if (withdrawMain == null) {
                    return;
                }
                ReportHelper.report(ReportConstants.REQUEST_WITHDRAWAL_MAIN_SUC, ReportParamsBuilder.create().put(ReportConstants.RESULT, withdrawMain.toString()).put(ReportConstants.MSG, msg).put(ReportConstants.RESULT_CODE, 0).build());
                walletTypes.addAll(withdrawMain.getTypeList());
                Q1LogUtils.d("getRedPacketWithdrawMain list:'" + walletTypes.size());
                if (typeAdapter != null) {
                    typeAdapter.setData(walletTypes);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                refreshLayout.setRefreshing(false);
                ReportHelper.report(ReportConstants.REQUEST_WITHDRAWAL_MAIN_FAILED, ReportHelper.resultParams(msg, code));
                Q1ToastUtils.showTips(msg);
            }

            @Override
            public void onSuccess(Object data, String msg) {
                onWalletTypesLoaded((WalletWayEntity) data, msg);
            }
        });
    }

    @Override
    protected void initViews() {
        initFullScreen();
        ReportHelper.reportEvent(ReportConstants.SHOW_WITHDRAWAL_MAIN_UI);
        redPacketId = SpUtils.getInt("q1_redpacket_id", -1);
        presenter = SdkManager.getNavigator();
        titleText = findViewById(R.id.tv_title);
        typeListView = findViewById(R.id.list_type);
        refreshLayout = findViewById(R.id.swipeRefresh);
        titleText.setText(R.string.q1_withdrawal);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The red packet screen is requested before this dialog runs its own back action.
                presenter.showRedPacket();
                onBackAction();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        typeListView.setLayoutManager(linearLayoutManager);
        typeAdapter = new RedPacketWallerTypeAdapter(getContext(), walletTypes);
        typeListView.setAdapter(typeAdapter);
        // Posted to the view's queue, so the spinner and the first load start once the layout is
        // attached.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                loadWalletTypes();
            }
        });
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.color_ed4));
        // A pull shows the spinner on its own; loadWalletTypes stops it.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadWalletTypes();
            }
        });
        typeAdapter.setListener(new RedPacketWallerTypeAdapter.OnItemClickListener() {
            @Override
            public void onTypeSelected(int position, View view, WalletWayEntity.TypeListBean item) {
                // Stores the type id and the balance in units of 100; for example a raw amount of
                // 1234 is stored as "12.34". RedPacketWalletToWxAndZfbDialog reads both.
                SpUtils.putInt("q1_wallet_typeid", item.getTypeId());
                SpUtils.putString("q1_wallet_money", item.getAmount() / 100d + "");
                // Mode 1 opens the withdrawal dialog directly with type 1 and no account data; any
                // other mode opens the way selection.
                if (item.getMode() == 1) {
                    presenter.showWithdraw(1, null,0);
                } else {
                    presenter.showWithdrawWay();
                }
            }
        });
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the key-down event is handled; other actions fall through and return false.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            Q1LogUtils.d("xxxxonClickBackPressed:" + SdkManager.getNavigator().isDialogShowing());
                            onBackAction();
                            // 按返回键
                            if (!SdkManager.getNavigator().isDialogShowing()) {
                                presenter.showRedPacket();
                            }
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });
    }
}
