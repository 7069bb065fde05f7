/*
 * Red packet main page that shows the prize pool, a deadline countdown, the wallet amount and one
 * tab per task. Its rule, exchange, wallet and withdrawal buttons push pages with addFragment.
 * initView binds views and listeners and starts loadRedPacketData, which goes to login when no
 * user id is stored. A successful load fills the header through showRedPacketInfo and starts the
 * countdown. It also rebuilds the task list and a matching RedPacketTaskFragment list and hands
 * them to the pager. Each task fragment reports back through dataListener, whose target is this
 * page, so detail loads and tab changes keep the one-key button matched to the selected tab. Data
 * reloads each time the page is shown again, and the countdown pauses while hidden and is released
 * with the view.
 */
package com.q1.sdk.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.legacy.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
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
import com.q1.sdk.listener.RedPacketDataListener;
import com.q1.sdk.listener.TaskDetailListener;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.manager.LoginNavigator;
import com.q1.sdk.ui.fragment.wallet.WalletDetailsFragment;
import com.q1.sdk.ui.fragment.redpacket.WebFragment;
import com.q1.sdk.ui.fragment.wallet.WithdrawTypeFragment;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1ToastUtils;
import com.q1.sdk.utils.ReportSpUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.widget.slidingtab.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class RedFragment extends BaseFragment implements TaskDetailListener {
    public static final String TAG = "RedFragment";
    private Activity activity;
    /**
     * View
     */
    private TextView ruleText, poolAmountText, countDownText, myMoneyText,
            withdrawalText, oneKeyReceiveText, exchangeText;
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    /**
     * 子任务列表
     */
    private List<RedPacketEntity.RedPacketTasksBean> tasks = new ArrayList<>();
    /**
     * Kept in the same order and size as tasks, so index i in both lists is the same task. The
     * adapter takes its pages from this list and its titles from tasks.
     */
    private ArrayList<RedPacketTaskFragment> fragments = new ArrayList<>();

    private MyPagerAdapter pagerAdapter;
    private LoginNavigator navigator;
    /**
     * 红包倒计时
     */
    private CountDownHelper countDownTimer;

    private float virtualWalletAmount = 0.0f;

    private String userId;
    /**
     * exchangeUrl starts empty and ruleUrl starts null. Both are set only by a successful load, so
     * clicks before that pass these values to WebFragment.
     */
    private String exchangeUrl = "", ruleUrl;

    /**
     * One data listener is shared by every task fragment, and initView points it at this page.
     */
    RedPacketDataListener dataListener = new RedPacketDataListener();
    TaskDetailListener listener;
    /**
     * Index of the selected tab. onPageSelected sets it, and the one-key button and
     * onTaskDetailsLoaded read it.
     */
    int currentTabIndex = 0;

    /**
     * 开始倒计时
     */
    private void startCountDown(long deadline) {
        // The helper is created once per view and reused. Later loads only resume it and move the
        // deadline, so reopening the screen does not start a second timer on the same view.
        if (countDownTimer == null) {
            countDownTimer = new CountDownHelper(countDownText, deadline);
            countDownTimer.start();
        } else {
            countDownTimer.resume();
        }
        countDownTimer.setDeadline(deadline);
    }

    private void showRedPacketInfo(RedPacketEntity redPacketEntity, String msg) {
        // Entity values are divided by 100 for display and reporting, and values that are not
        // positive stay 0.0. For example, 1250 becomes 12.5 and 100 becomes 1.0.
        float availableYuan = 0.0f;
        if (redPacketEntity.getVirtualWalletAmount() > 0) {
            availableYuan = (float) redPacketEntity.getVirtualWalletAmount() / 100.00f;
        }

        float prizePoolYuan = 0.0f;
        if (redPacketEntity.getPrizePool() > 0) {
            prizePoolYuan = (float) redPacketEntity.getPrizePool() / 100.00f;
        }
        // The report carries the divided values as strings, such as "12.5", with result code 0.
        ReportHelper.report(ReportConstants.REQUEST_REDPACKET_MAIN_SUC, ReportParamsBuilder.create()
                .put(ReportConstants.PRIZE_POOL, prizePoolYuan + "")
                .put(ReportConstants.WITHDRAWAL_AMOUNT, availableYuan + "")
                .put(ReportConstants.MSG, msg).put(ReportConstants.RESULT_CODE, 0).build());

        SpUtils.putString("q1_alipayapp_id", redPacketEntity.getAlipayAppId());
        SpUtils.putString("q1_weixinapp_id", redPacketEntity.getWeixinAppId());
        // The deadline is saved to preferences and also drives the countdown on screen.
        SpUtils.putLong("q1_deadLine_time", redPacketEntity.getDeadLineTime());
        startCountDown(redPacketEntity.getDeadLineTime());
        SpUtils.putInt("q1_redpacket_id", redPacketEntity.getRedpacketid());

        poolAmountText.setText(prizePoolYuan + "");
        myMoneyText.setText(availableYuan + ResUtils.getString(R.string.q1_element) + " >");
        // Withdrawal is enabled and styled as active only when the displayed amount is above zero.
        if (availableYuan <= 0) {
            withdrawalText.setClickable(false);
            withdrawalText.setBackgroundResource(R.drawable.drawable_expire_bg);
        } else {
            withdrawalText.setClickable(true);
            withdrawalText.setBackgroundResource(R.drawable.drawable_withdrawal_bg);
        }
        ruleUrl = redPacketEntity.getDescribeUrl();
        exchangeUrl = redPacketEntity.getRedPacketExchangeH5Url();
        // The exchange button is hidden when the exchange URL is null or empty.
        if (TextUtils.isEmpty(exchangeUrl)) {
            exchangeText.setVisibility(View.GONE);
        } else {
            exchangeText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 暂停或重启倒计时
     */
    private void updateCountDown(boolean isPause) {
        // Does nothing before the first load creates the timer, or after onDestroyView drops it.
        if (countDownTimer != null) {
            if (isPause) {
                countDownTimer.pause();
            } else {
                countDownTimer.resume();
            }
        }
    }

    private void loadRedPacketData() {
        String id = ReportSpUtils.id();
        // With no stored user id the login flow starts, no request is made and userId keeps its
        // old value.
        if (TextUtils.isEmpty(id)) {
            navigator.toLogin();
            return;
        }
        userId = id;
        loadRedPacketMain(id);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_red;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The back button is hidden on this page, but the back key still reaches back() through
        // BaseFragment.
        setBackButtonVisible(false);
        Q1LogUtils.d("RedFragment init");
        activity = Q1Sdk.getInstance().getActivity();
        navigator = SdkManager.getLoginNavigator();

        ruleText = findView(R.id.tv_rule);
        poolAmountText = findView(R.id.tv_pool_amount);
        countDownText = findView(R.id.tv_count_down);
        myMoneyText = findView(R.id.tv_my_money);
        oneKeyReceiveText = findView(R.id.tv_onekey_receive);
        withdrawalText = findView(R.id.tv_withdrawal);
        // The tab strip is looked up by resource name through ResUtils, not by a generated id.
        tabLayout = findView(ResUtils.getId("tl_sliding"));
        exchangeText = findView(R.id.tv_exchange);

        TextView titleView = findView(R.id.tv_tile);
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        poolAmountText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        viewPager = findView(R.id.viewpager);
        ruleText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // 显示领取红包界面
        ReportHelper.reportEvent(ReportConstants.SHOW_REDPACKET_MAIN_UI);

        loadRedPacketData();

        exchangeText.setOnClickListener(new View.OnClickListener() {
            //金片兑换，打开网页
            @Override
            public void onClick(View v) {
                // Each button pushes a new page with addFragment and hides this one. The web pages
                // get the URLs stored by the last load.
                addFragment(new WebFragment(exchangeUrl, 0));
            }
        });

        ruleText.setOnClickListener(new View.OnClickListener() {
            //规则点击，打开网页
            @Override
            public void onClick(View v) {
                ReportHelper.reportEvent(ReportConstants.REDPACKET_MAIN_CLICK_RULE);
                addFragment(new WebFragment(ruleUrl, 1));
            }
        });

        myMoneyText.setOnClickListener(new View.OnClickListener() {
            //点击我的元素，打开WalletDetailsFragment
            @Override
            public void onClick(View v) {
                ReportHelper.reportEvent(ReportConstants.REDPACKET_MAIN_CLICK_WITHDRAWAL_AMOUNT);
                addFragment(new WalletDetailsFragment());
            }
        });

        withdrawalText.setOnClickListener(new View.OnClickListener() {
            //点击提现，打开WithdrawTypeFragment
            @Override
            public void onClick(View v) {
                ReportHelper.reportEvent(ReportConstants.REDPACKET_MAIN_CLICK_WITHDRAWAL);
                addFragment(new WithdrawTypeFragment());

            }
        });

        // 拦截根布局点击
        rootView.findViewById(R.id.ly_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        oneKeyReceiveText.setOnClickListener(new View.OnClickListener() {
            //一键领取/一键提现
            @Override
            public void onClick(View v) {
                if (fragments == null) {
                    Q1LogUtils.e("mFragments is null");
                    return;
                }
                // The index is checked against the tab count. For example, with two tabs an index
                // of 2 does nothing.
                if (currentTabIndex < fragments.size() && currentTabIndex > -1) {
                    RedPacketTaskFragment fragment = fragments.get(currentTabIndex);
                    // The selected task fragment does the actual receive or withdraw work.
                    fragment.receiveAll();
                }
            }
        });
        // The adapter keeps a reference to the same fragments list, so later clear and add calls
        // change its pages once it is notified.
        pagerAdapter = new MyPagerAdapter(getFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                //Tab切换
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The stored index is updated before the button refresh, and the tab strip is
                    // moved to match the page that was swiped to.
                    currentTabIndex = position;
                    updateTabState(position);
                    tabLayout.setCurrentTab(position);
                    Q1LogUtils.e("onPageSelected" + position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
        listener = this;
        // From here on, task fragments that call dataListener reach onTaskDetailsLoaded on this
        // page.
        dataListener.setListener(this);
    }

    @Override
    public void onTaskDetailsLoaded(List<RedPacketTaskDetailEntity> entityList) {
        // Called through dataListener when a tab's details finish loading. It refreshes the button
        // for the selected tab, whichever tab sent the details.
        updateTabState(currentTabIndex);
    }

    /**
     * Refreshes the one-key button for the tab at index. The button is enabled when at least one
     * detail has status 1, its text follows the tab's mode, and the tab's type id is stored under
     * the wallet type id key.
     */
    public void updateTabState(int index) {
        // A reload can leave fewer tabs than the stored index, so nothing is read past the last tab.
        if (fragments != null && index < fragments.size()) {
            RedPacketTaskFragment currentFragment = fragments.get(index);
            List<RedPacketTaskDetailEntity> details = currentFragment.getTaskDetails();
            // With no details yet, clickability and background stay as they were, and only the
            // text and type id are updated below.
            if (details.size() > 0) {
                List<Integer> keyValues = new ArrayList<>();
                for (RedPacketTaskDetailEntity detail : details) {
                    // For example, statuses 0, 1 and 1 collect two record ids and enable the
                    // button, while all 0 disables it.
                    if (detail.getStatus() == 1) {
                        keyValues.add(detail.getRecordId());
                    }
                }
                if (keyValues.size() > 0) {
                    oneKeyReceiveText.setClickable(true);
                    oneKeyReceiveText.setBackgroundResource(R.drawable.drawable_receive_bg);
                } else {
                    oneKeyReceiveText.setClickable(false);
                    oneKeyReceiveText.setBackgroundResource(R.drawable.drawable_expire_bg);
                }
            }

            Q1LogUtils.d("onTabSelect" + details);
            if (index < fragments.size()) {
                int mode = fragments.get(index).getMode();
                Q1LogUtils.e("mode is：" + mode);
                // Mode 1 shows the one-click withdrawal text, and any other mode shows one-click
                // receive.
                if (mode == 1) {
                    oneKeyReceiveText.setText(R.string.q1_one_click_withdrawal);
                } else {
                    oneKeyReceiveText.setText(R.string.q1_one_click_receive);
                }
                int typeId = fragments.get(index).getTypeId();
                Q1LogUtils.e("getWithdraw typeId is：" + typeId);
                // The selected tab's type id overwrites the stored one on every refresh.
                SpUtils.putInt("q1_wallet_typeid", typeId);
            }
        }
    }

    /**
     * 获取红包主界面
     */
    protected void loadRedPacketMain(String userId) {
        // Without network the request is skipped silently, with no toast and no report, and the
        // current content stays.
        if (!NetworkChecker.isNetworkAvailable()) {
            return;
        }
        InnerCallback callback = new InnerCallback() {
            public void onRedPacketLoaded(RedPacketEntity redPacketEntity, String msg) {
                // The loading indicator is hidden on both success and failure.
                SdkManager.getLoginNavigator().hideLoading();
                Q1LogUtils.d("getRedPacketMain Success" + redPacketEntity);
                // Lists are cleared before the null check, and the pager is told at once, so a null
                // result or a missing task list leaves it over the same empty list.
                tasks.clear();
                fragments.clear();
                pagerAdapter.notifyDataSetChanged();

                if (redPacketEntity == null) {
                    return;
                }
                // An exception while filling the header or building the pages is only logged, and
                // the page keeps whatever was set before it.
                try {
                    virtualWalletAmount = redPacketEntity.getVirtualWalletAmount();
                    showRedPacketInfo(redPacketEntity, msg);
                    if (redPacketEntity.getRedPacketTasks() != null) {
                        tasks.addAll(redPacketEntity.getRedPacketTasks());
                        //生成多个tab对应的fragment
                        RedPacketTaskFragment taskFragment;
                        for (RedPacketEntity.RedPacketTasksBean task : redPacketEntity.getRedPacketTasks()) {
                            // Each task fragment gets its task, the withdrawal and wallet text
                            // views, and the shared dataListener.
                            taskFragment = RedPacketTaskFragment.newInstance(task, withdrawalText, myMoneyText, dataListener);
                            fragments.add(taskFragment);
                        }
                        // The pager and tab strip are updated on the UI thread. With no activity,
                        // the adapter is not told about the new pages.
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    pagerAdapter.setFragmentList(fragments);
                                    tabLayout.setViewPager(viewPager);
                                    // Every successful load resets the strip to the first tab.
                                    tabLayout.setCurrentTab(0);
                                    Log.e("slidingTabLayout:", "add mViewPager");
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    Q1LogUtils.d("getRedPacketMain Exception:" + e.getMessage());
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                SdkManager.getLoginNavigator().hideLoading();
                // On failure the lists are left as they were, so the previous tabs stay on screen,
                // and the message is reported and shown as a toast.
                ReportHelper.report(ReportConstants.REQUEST_REDPACKET_MAIN_FAILED, ReportHelper.resultParams(msg, errorCode));
                Q1ToastUtils.showTips(msg);
            }

            @Override
            public void onSuccess(Object result, String msg) {
                onRedPacketLoaded((RedPacketEntity) result, msg);
            }
        };
        SdkRequestHelper.getRedPacketMain(userId, ReportSpUtils.serverId(), true, callback);
    }


    /**
     * Pager adapter over the task fragments, using the platform FragmentManager passed in from
     * initView.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        List<RedPacketTaskFragment> fragmentList;

        public MyPagerAdapter(FragmentManager fm, List<RedPacketTaskFragment> fragments) {
            super(fm);
            this.fragmentList = fragments;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from tasks at the same position, which relies on tasks and the fragment
            // list matching.
            return tasks.get(position).getTypeName();
        }

        /**
         * Swaps the list and notifies the pager. loadRedPacketMain passes the same list the
         * adapter already holds.
         */
        public void setFragmentList(List<RedPacketTaskFragment> fragments) {
            this.fragmentList = fragments;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Q1LogUtils.d("RedFragment onAttach");
    }

    @Override
    public void onDestroyView() {
        Q1LogUtils.d("RedFragment onDestroyView");
        super.onDestroyView();
        // Releases the timer with the view. The helper is dropped too, so a later load builds a new
        // one on the new view.
        if (countDownTimer != null) {
            countDownTimer.release();
            countDownTimer = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Q1LogUtils.d("RedFragment onDetach");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Q1LogUtils.d("RedFragment onHiddenChanged" + hidden);
        // Each return to this page, such as after a pushed page is popped, reloads the data. The
        // countdown pauses while the page is hidden and resumes when it is shown.
        if (!hidden) {
            loadRedPacketData();
        }
        updateCountDown(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Q1LogUtils.d("RedFragment setUserVisibleHint" + isVisibleToUser);
    }


}
