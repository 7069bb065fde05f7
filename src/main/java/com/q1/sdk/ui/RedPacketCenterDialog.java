package com.q1.sdk.ui;

import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.adapter.ItemLineDecoration;
import com.q1.sdk.adapter.RedPacketAdapter;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.redpacket.RedPacketEntity;
import com.q1.sdk.entity.redpacket.RedPacketTaskDetailEntity;
import com.q1.sdk.helper.CountDownHelper;
import com.q1.sdk.helper.NetworkChecker;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.ReportParamsBuilder;
import com.q1.sdk.helper.SdkRequestHelper;
import com.q1.sdk.manager.LoginNavigator;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ReportSpUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.widget.slidingtab.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The red-packet main screen as a full-screen dialog, the dialog twin of RedFragment: prize pool,
 * countdown, balance and one task list per task type. ViewManager keeps one instance off its stack
 * and shows it again after the wallet screens; each show reloads the data.
 */
public class RedPacketCenterDialog extends BaseDialog {

    public static final String TAG = RedPacketCenterDialog.class.getSimpleName();
    /**
     * Exchange page URL of the last red-packet data, read by RedPacketExchangeDialog.
     */
    public static final String KEY_EXCHANGE_URL = "q1_redpacket_exchange_url";

    /**
     * The rule text is handed unchanged to the rule dialog.
     */
    private final String rules;
    private TextView poolAmountText, countDownText, myMoneyText, withdrawalText, oneKeyReceiveText, exchangeText;
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private CountDownHelper countDownHelper;
    private LoginNavigator navigator;
    /**
     * Set from each main response and sent with every detail and receive request; it stays 0 until
     * the first load.
     */
    private int redPacketId;

    /**
     * One tab per task type; the details and adapters lists follow the order of tasks.
     */
    private final List<RedPacketEntity.RedPacketTasksBean> tasks = new ArrayList<>();
    private final List<List<RedPacketTaskDetailEntity>> taskDetails = new ArrayList<>();
    /**
     * Each adapter holds its entry of taskDetails, so refilling that list refills what the adapter
     * shows.
     */
    private final List<RedPacketAdapter> adapters = new ArrayList<>();

    private final PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return tasks.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tasks.get(position).getTypeName();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new list is built for each page but reuses the adapter from adapters, so a rebuilt
            // page keeps rows that are already loaded.
            RecyclerView list = new RecyclerView(getContext());
            list.setLayoutManager(new LinearLayoutManager(getContext()));
            ItemLineDecoration decoration = new ItemLineDecoration(getContext(), DividerItemDecoration.VERTICAL);
            // The orientation is read from the game activity, not from this dialog's context.
            if (Q1Sdk.getInstance().getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                decoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.wallet_item_line));
            } else {
                decoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.land_wallet_item_line));
            }
            list.addItemDecoration(decoration);
            list.setAdapter(adapters.get(position));
            container.addView(list);
            return list;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        // Pages are rebuilt whenever the task list is reloaded.
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    };

    public RedPacketCenterDialog(String rules) {
        this.rules = rules;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_red;
    }

    @Override
    protected void initView() {
        // Runs on every show. Click listeners are simply set again; the pager's listener is
        // guarded below, because addOnPageChangeListener would add a second one.
        initFullScreen();
        ReportHelper.report(ReportConstants.SHOW_REDPACKET_MAIN_UI);
        navigator = SdkManager.getNavigator();
        poolAmountText = findViewById(R.id.tv_pool_amount);
        countDownText = findViewById(R.id.tv_count_down);
        myMoneyText = findViewById(R.id.tv_my_money);
        withdrawalText = findViewById(R.id.tv_withdrawal);
        oneKeyReceiveText = findViewById(R.id.tv_onekey_receive);
        exchangeText = findViewById(R.id.tv_exchange);
        tabLayout = findViewById(ResUtils.getId("tl_sliding"));
        viewPager = findViewById(R.id.viewpager);
        TextView ruleText = findViewById(R.id.tv_rule);
        ruleText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        ((TextView) findViewById(R.id.tv_tile)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        poolAmountText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        ruleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.report(ReportConstants.REDPACKET_MAIN_CLICK_RULE);
                navigator.showRuleDescriptionDialog(rules);
            }
        });
        exchangeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigator.showRedPacketExchangeDialog();
            }
        });
        myMoneyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.report(ReportConstants.REDPACKET_MAIN_CLICK_WITHDRAWAL_AMOUNT);
                navigator.showRedPacketDetailsDialog();
            }
        });
        // The wallet screens show this dialog again when they close, which reloads the balance.
        withdrawalText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.report(ReportConstants.REDPACKET_MAIN_CLICK_WITHDRAWAL);
                dismiss();
                navigator.showRedPacketWalletTypeDialog();
            }
        });
        oneKeyReceiveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                receiveAll();
            }
        });
        // 拦截根布局点击
        findViewById(R.id.ly_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The views live as long as the dialog, so the pager is wired on the first show only.
        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    tabLayout.setCurrentTab(position);
                    updateOneKeyButton();
                }
            });
        }
        String id = ReportSpUtils.id();
        // Without a stored user id the login screen opens instead and nothing is requested.
        if (TextUtils.isEmpty(id)) {
            navigator.toLogin();
            return;
        }
        loadRedPacketMain(id);
    }

    @Override
    public void dismiss() {
        // Every dismiss, including the one before the wallet screens, pauses the countdown; the
        // next load resumes it.
        super.dismiss();
        if (countDownHelper != null) {
            countDownHelper.pause();
        }
    }

    /**
     * The back key only closes this dialog, which is not on the navigator's stack.
     */
    @Override
    protected void onBackAction() {
        dismiss();
    }

    private void loadRedPacketMain(String userId) {
        if (!NetworkChecker.isNetworkAvailable()) {
            return;
        }
        SdkRequestHelper.getRedPacketMain(userId, ReportSpUtils.serverId(), true, new InnerCallback<RedPacketEntity>() {
            @Override
            public void onSuccess(RedPacketEntity redPacket, String msg) {
                // Loading is hidden on both paths. A null body leaves the previous data on screen.
                navigator.hideLoading();
                if (redPacket == null) {
                    return;
                }
                // Header values come before the lists, so redPacketId and the stored deadline are
                // current when loadTaskDetails reads them below.
                showRedPacketInfo(redPacket, msg);
                // All three lists are cleared and refilled together, so index i names the same
                // task in each.
                tasks.clear();
                taskDetails.clear();
                adapters.clear();
                if (redPacket.getRedPacketTasks() != null) {
                    for (final RedPacketEntity.RedPacketTasksBean task : redPacket.getRedPacketTasks()) {
                        List<RedPacketTaskDetailEntity> details = new ArrayList<>();
                        // details starts empty and is filled by loadTaskDetails; the adapter holds
                        // this same list.
                        RedPacketAdapter adapter = new RedPacketAdapter(details, task.getMode());
                        adapter.setOnRecyclerViewListener(new RedPacketAdapter.OnRecyclerViewListener() {
                            @Override
                            public void onItemClick(int position, RedPacketTaskDetailEntity item) {
                                // The click keeps its own task, so a claim uses that tab's mode
                                // whichever tab is selected.
                                receive(task, item);
                            }
                        });
                        tasks.add(task);
                        taskDetails.add(details);
                        adapters.add(adapter);
                    }
                }
                // Pages are rebuilt, then the tab strip is bound again and kept on the current
                // page. With no tasks there are no pages.
                pagerAdapter.notifyDataSetChanged();
                tabLayout.setViewPager(viewPager);
                tabLayout.setCurrentTab(viewPager.getCurrentItem());
                // One detail request per task, all in flight at once. Each fills only its own
                // index, so the order of the replies does not matter.
                for (int i = 0; i < tasks.size(); i++) {
                    loadTaskDetails(i);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                navigator.hideLoading();
                ReportHelper.report(ReportConstants.REQUEST_REDPACKET_MAIN_FAILED, ReportHelper.resultParams(msg, errorCode));
                Q1ToastUtils.showTips(msg);
            }
        });
    }

    /**
     * Same values and stored keys as RedFragment; amounts arrive in fen and show in yuan.
     */
    private void showRedPacketInfo(RedPacketEntity redPacket, String msg) {
        // Amounts arrive in fen, and zero or negative shows as 0.0. Example: 12345 fen shows as
        // 123.45.
        float availableYuan = redPacket.getVirtualWalletAmount() > 0 ? redPacket.getVirtualWalletAmount() / 100.00f : 0.0f;
        float prizePoolYuan = redPacket.getPrizePool() > 0 ? redPacket.getPrizePool() / 100.00f : 0.0f;
        ReportHelper.report(ReportConstants.REQUEST_REDPACKET_MAIN_SUC, ReportParamsBuilder.create()
                .put(ReportConstants.PRIZE_POOL, prizePoolYuan + "")
                .put(ReportConstants.WITHDRAWAL_AMOUNT, availableYuan + "")
                .put(ReportConstants.MSG, msg).put(ReportConstants.RESULT_CODE, 0).build());

        redPacketId = redPacket.getRedpacketid();
        SpUtils.putString("q1_alipayapp_id", redPacket.getAlipayAppId());
        SpUtils.putString("q1_weixinapp_id", redPacket.getWeixinAppId());
        // The deadline is stored here and read back by loadTaskDetails as a request parameter.
        SpUtils.putLong("q1_deadLine_time", redPacket.getDeadLineTime());
        SpUtils.putInt("q1_redpacket_id", redPacketId);
        SpUtils.putString(KEY_EXCHANGE_URL, redPacket.getRedPacketExchangeH5Url());
        // The first load creates and starts the countdown. Later loads resume the one paused by
        // dismiss and move it to the new deadline.
        if (countDownHelper == null) {
            countDownHelper = new CountDownHelper(countDownText, redPacket.getDeadLineTime());
            countDownHelper.start();
        } else {
            countDownHelper.resume();
        }
        countDownHelper.setDeadline(redPacket.getDeadLineTime());

        poolAmountText.setText(prizePoolYuan + "");
        myMoneyText.setText(availableYuan + ResUtils.getString(R.string.q1_element) + " >");
        // Withdrawal is clickable only with a positive balance; otherwise it takes the expired
        // background.
        withdrawalText.setClickable(availableYuan > 0);
        withdrawalText.setBackgroundResource(availableYuan > 0 ? R.drawable.drawable_withdrawal_bg : R.drawable.drawable_expire_bg);
        // The exchange entry shows only when the server sends an exchange URL.
        exchangeText.setVisibility(TextUtils.isEmpty(redPacket.getRedPacketExchangeH5Url()) ? View.GONE : View.VISIBLE);
    }

    private void loadTaskDetails(int index) {
        final List<RedPacketTaskDetailEntity> details = taskDetails.get(index);
        final RedPacketAdapter adapter = adapters.get(index);
        SdkRequestHelper.getRedPacketTaskDetails(ReportSpUtils.id(), ReportSpUtils.serverId(), redPacketId,
                tasks.get(index).getTypeId(), SpUtils.getLong("q1_deadLine_time"), new InnerCallback<List<RedPacketTaskDetailEntity>>() {
                    @Override
                    public void onSuccess(List<RedPacketTaskDetailEntity> result, String msg) {
                        // The reply replaces the tab's rows; a null reply leaves them empty.
                        details.clear();
                        if (result != null) {
                            details.addAll(result);
                        }
                        adapter.setData(details);
                        // Refreshes the button for the selected tab, whichever tab's details just
                        // arrived.
                        updateOneKeyButton();
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        // A failed detail request leaves that tab empty until the next load. It
                        // reports the same event as a failed main load.
                        ReportHelper.report(ReportConstants.REQUEST_REDPACKET_MAIN_FAILED, ReportHelper.resultParams(msg, errorCode));
                        Q1ToastUtils.showTips(msg);
                    }
                });
    }

    /**
     * Status 1 records of the selected tab, the ones that can be claimed.
     */
    private List<RedPacketTaskDetailEntity> claimable() {
        List<RedPacketTaskDetailEntity> result = new ArrayList<>();
        int index = viewPager.getCurrentItem();
        // Before the first load the index can be past the list; nothing is claimable then.
        if (index < taskDetails.size()) {
            for (RedPacketTaskDetailEntity detail : taskDetails.get(index)) {
                if (detail.getStatus() == 1) {
                    result.add(detail);
                }
            }
        }
        return result;
    }

    private void updateOneKeyButton() {
        int index = viewPager.getCurrentItem();
        // With no tabs the button is left as it was.
        if (index >= tasks.size()) {
            return;
        }
        boolean canReceive = !claimable().isEmpty();
        oneKeyReceiveText.setClickable(canReceive);
        oneKeyReceiveText.setBackgroundResource(canReceive ? R.drawable.drawable_receive_bg : R.drawable.drawable_expire_bg);
        // Mode 1 tabs claim by withdrawing, so their button reads as a withdrawal.
        oneKeyReceiveText.setText(tasks.get(index).getMode() == 1 ? R.string.q1_one_click_withdrawal : R.string.q1_one_click_receive);
        // The wallet screens opened from here withdraw from the selected type.
        SpUtils.putInt("q1_wallet_typeid", tasks.get(index).getTypeId());
    }

    private void receive(RedPacketEntity.RedPacketTasksBean task, RedPacketTaskDetailEntity item) {
        // Only status 1 records can be claimed; taps on any other record do nothing.
        if (item.getStatus() != 1) {
            return;
        }
        ReportHelper.report(ReportConstants.REDPACKET_MAIN_CLICK_RECEIVE, ReportParamsBuilder.of(ReportConstants.REWARD_ID, item.getRecordId()));
        Integer[] ids = {item.getRecordId()};
        if (task.getMode() == 1) {
            // Converts fen to yuan: 250 fen withdraws 2.5.
            withdraw(item.getAmount() / 100d, ids, item.getRecordId());
        } else {
            // Reported as a single claim (type 2).
            receiveRedPacket(item.getRecordId(), ids, 2);
        }
    }

    private void receiveAll() {
        List<RedPacketTaskDetailEntity> details = claimable();
        if (details.isEmpty()) {
            return;
        }
        RedPacketEntity.RedPacketTasksBean task = tasks.get(viewPager.getCurrentItem());
        Integer[] ids = new Integer[details.size()];
        double total = 0;
        // Ids and the yuan total are built in one pass. Example: records of 100 and 250 fen give
        // both ids and a total of 3.5.
        for (int i = 0; i < ids.length; i++) {
            ids[i] = details.get(i).getRecordId();
            total += details.get(i).getAmount() / 100d;
        }
        if (task.getMode() == 1) {
            withdraw(total, ids, task.getTypeId());
        } else {
            // The one-key click report is sent only on the receive path.
            ReportHelper.report(ReportConstants.REDPACKET_MAIN_CLICK_ONEKEY_RECEIVE);
            receiveRedPacket(task.getTypeId(), ids, 1);
        }
    }

    /**
     * Mode 1 rewards are claimed by withdrawing them: the wallet dialog receives the records and
     * then withdraws the stored amount (in yuan).
     */
    private void withdraw(double amountYuan, Integer[] ids, int receiveType) {
        // The wallet reads the amount as text in yuan, e.g. "3.5".
        SpUtils.putString("q1_wallet_money", "" + amountYuan);
        // Dismissed before the wallet opens, as with the withdrawal button.
        dismiss();
        navigator.showDirectWalletDialog(0, ids, receiveType);
    }

    /**
     * type 1 reports a one-key claim and 2 a single claim; success reloads the balance and tasks.
     */
    private void receiveRedPacket(int taskId, Integer[] ids, final int type) {
        if (!NetworkChecker.isNetworkAvailable()) {
            return;
        }
        SdkRequestHelper.receiveRedPacket(redPacketId, taskId, ids, new InnerCallback<String>() {
            @Override
            public void onSuccess(String result, String msg) {
                ReportHelper.report(type == 1 ? ReportConstants.REQUEST_ONEKEY_RECEIVE_SUC : ReportConstants.REQUEST_RECEIVE_SUC, ReportHelper.resultParams(msg, 0));
                Q1ToastUtils.showTips(msg);
                // Success reloads everything for the stored user id, which refreshes the balance,
                // the tabs and each record's status.
                loadRedPacketMain(ReportSpUtils.id());
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                ReportHelper.report(type == 1 ? ReportConstants.REQUEST_ONEKEY_RECEIVE_FAILED : ReportConstants.REQUEST_RECEIVE_FAILED, ReportHelper.resultParams(msg, errorCode));
                Q1ToastUtils.showTips(msg);
            }
        });
    }
}
