/*
 * Shows the user-centre panel, whose navigation strip holds a hidden red packet tab as child 0
 * followed by one tab per visible menu entry, each tab backed by a child fragment in
 * R.id.frame_layout. initView binds the views, adds the red packet tab, starts the red packet
 * check and then loads the menu from CenterMenuHolder or the network, and the two answers may
 * arrive in either order. The radio group children, fragments and tabBackgrounds share indexes, so
 * menu entry i sits at i + 1. When both sources come back empty or fail, finishLoading closes the
 * float panel and may show the float ball instead.
 */
package com.q1.sdk.ui.fragment;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.q1.common.util.SpUtils;
import com.q1.lib_image_loader.ImageLoaderManager;
import com.q1.sdk.R;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.entity.UserCenterMenuEntity;
import com.q1.sdk.helper.SdkRequestHelper;
import com.q1.sdk.store.CenterMenuHolder;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ReportSpUtils;
import com.q1.sdk.webview.WebViewFragment;

import java.util.ArrayList;
import java.util.List;

public class UserCommunityDialog extends BaseDialogFragment {

    public static final String TAG = "UserCommunityDialog";
    private Activity activity;
    /**
     * Display size in pixels, read in loadMenu before applyMenu scales one of them by sizeRatio.
     */
    int screenWidth;
    int screenHeight;
    /**
     * Both flags start true. Each is cleared only when its source turns out empty or fails, and
     * finishLoading hides the dialog once both are false.
     */
    private boolean redPacketShown = true;
    private boolean menuLoaded = true;
    /**
     * Fraction of the screen the panel covers; it stays 1.0 unless the menu gives a percentage
     * from 50 to 100.
     */
    double sizeRatio = 1.0;
    private LinearLayout navigationLayout;
    private LinearLayout viewLayout;
    /**
     * Area outside the panel; tapping it hides the float, and applyMenu makes it visible only when
     * the panel is shrunk.
     */
    private View showView;
    /**
     * Panel now shown in R.id.frame_layout; it is null until a panel is first shown, which
     * buildTabs checks to decide whether to select menu tab 1.
     */
    private BaseFragment currentFragment;
    /**
     * Tab panels indexed like the radio group children: the red packet panel at 0, menu panels
     * from 1.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    /**
     * Background view of each tab, indexed like fragments, recoloured whenever the selection
     * changes.
     */
    private List<View> tabBackgrounds = new ArrayList<>();
    private RadioGroup radioGroup;

    /**
     * Filters the menu to entries the user may see, then for each one creates a panel fragment and
     * an inflated tab view inserted after the red packet tab, with a click handler that switches
     * panels and restyles the tabs.
     */
    private void buildTabs(UserCenterMenuEntity menuEntity) {
        Q1LogUtils.d("isShowRed:" + redPacketShown);
        List<UserCenterMenuEntity.MenuEntryBean> menuEntry = new ArrayList<UserCenterMenuEntity.MenuEntryBean>();
        if (menuEntity != null) {
            Q1LogUtils.d("1menuEntry.size():" + menuEntity.getMenuEntry().size());
            for (UserCenterMenuEntity.MenuEntryBean menuEntryBean : menuEntity.getMenuEntry()) {
                Q1LogUtils.d("add tab:" + menuEntryBean.getIsNeedLogin());
                Q1LogUtils.d("add getShowCondition:" + Q1Utils.isShowView(menuEntryBean.getShowCondition()));
                // Every entry needs its show condition; an entry whose isNeedLogin is not 0 is
                // kept only while the SDK is logged in.
                if (menuEntryBean.getIsNeedLogin() == 0 && Q1Utils.isShowView(menuEntryBean.getShowCondition())) {
                    menuEntry.add(menuEntryBean);
                } else {
                    Q1LogUtils.d("SingleAdapter 登录状态:" + Q1Sdk.getInstance().isSdkLogin());
                    if (Q1Sdk.getInstance().isSdkLogin() && Q1Utils.isShowView(menuEntryBean.getShowCondition())) {
                        menuEntry.add(menuEntryBean);
                    }
                }
            }
        }

        Q1LogUtils.d("menuEntry.size():" + menuEntry.size());
        if (menuEntry.size() > 0) {
            for (int i = 0; i < menuEntry.size(); i++) {
                final UserCenterMenuEntity.MenuEntryBean menuBean = menuEntry.get(i);
                Bundle args = new Bundle();
                args.putInt("index", i);
                List<UserCenterMenuEntity.MenuEntryBean.SubItemsBean> subItems = menuBean.getSubItems();
                BaseFragment fragment;
                // A link with no sub-items opens directly as a web page; an entry with sub-items
                // goes through a tab fragment that lists them.
                if (menuBean != null && !TextUtils.isEmpty(menuBean.getUrl()) && (subItems == null || subItems.size() <= 0)) {
                    fragment = new WebViewFragment();
                } else {
                    fragment = new UserCommunityTabFragment();
                }
                fragment.setArguments(args);
                fragments.add(fragment);
                // page is the panel's index in fragments; with the red packet panel at 0, the
                // third entry (i = 2) gets page 3.
                args.putInt("page", fragments.size() - 1);
                args.putString("itemId", menuBean.getItemId());
                args.putBoolean("back", false);
                LayoutInflater mInflater = LayoutInflater.from(radioGroup.getContext());
                final View itemView = mInflater.inflate(R.layout.item_navigation_image_text, radioGroup, false);
                final LinearLayout rlytTab = itemView.findViewById(R.id.ly_tab);
                ImageView ivIcon = itemView.findViewById(R.id.iv_icon);
                TextView tvTitle = itemView.findViewById(R.id.tv_title);
                final LinearLayout ll_bg =
                        itemView.findViewById(R.id.ll_bg);

                tvTitle.setText(menuBean.getTitle());
                ImageLoaderManager.getInstance().displayImageForView(ivIcon, menuBean.getIcon());
                // Both the view id and the child position equal i + 1, leaving id and position 0
                // to the red packet tab.
                rlytTab.setId(i + 1);
                rlytTab.setSelected(false);
                radioGroup.addView(rlytTab, i + 1);
                tabBackgrounds.add(ll_bg);

                // The first menu tab (child 1) starts selected and highlighted, matching
                // showTab(1) below, unless the red packet tab was shown before the menu arrived.
                if (i + 1 == 1 && currentFragment == null) {
                    ll_bg.setBackgroundResource(R.mipmap.icon_bg);
                    radioGroup.getChildAt(i + 1).setSelected(true);
                }

                // child 0 and fragment 0 belong to the red packet tab
                final int position = i + 1;
                rlytTab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (fragments != null && fragments.size() > 0) {
                            switchFragment(fragments.get(position));
                            int count = radioGroup.getChildCount();
                            // Every child is restyled on each click, so only the clicked tab ends
                            // up selected with the highlight background.
                            for (int i = 0; i < count; i++) {
                                Q1LogUtils.d(i + "issetOnClickListener:" + position);
                                if (i == position) {
                                    radioGroup.getChildAt(i).setSelected(true);
                                    View view = tabBackgrounds.get(i);
                                    if (view != null) {
                                        view.setBackgroundResource(R.mipmap.icon_bg);
                                    }
                                } else {
                                    radioGroup.getChildAt(i).setSelected(false);
                                    View view = tabBackgrounds.get(i);
                                    if (view != null) {
                                        view.setBackgroundResource(R.color.white);
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }

        // Shows or hides the strip for the new child count before the first panel is attached.
        updateTabVisibility();
        //默认显示第一个
        if (currentFragment == null) {
            showTab(1);
        }
    }

    /**
     * Hides the current panel and shows the target, adding it on first use so each fragment is
     * attached once and stays attached while hidden; choosing the panel already shown does
     * nothing.
     */
    private void switchFragment(BaseFragment fragment) {
        if (currentFragment == fragment) {
            return;
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();

        if (currentFragment != null) {
            ft.hide(currentFragment);
        }
        currentFragment = fragment;
        if (!fragment.isAdded()) {
            ft.add(R.id.frame_layout, fragment).commit();
        } else {
            ft.show(fragment).commit();
        }
    }

    /**
     * Attaches panel i as the first visible one with no hide step, since buildTabs calls it only
     * while currentFragment is null; it attaches nothing when the strip has no child at i, e.g.
     * only the red packet tab and i = 1.
     */
    private void showTab(int i) {
        int tabCount = radioGroup.getChildCount();
        Q1LogUtils.d("refreshViewStatus childCount:" + tabCount);
        if (tabCount > i) {
            //添加当前选择项的面板
            Q1LogUtils.d("first fragment:" + fragments.get(i));

            // This uses the child fragment manager, as switchFragment does, so the panels in
            // R.id.frame_layout all belong to one manager.
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.frame_layout, fragments.get(i));
            fragmentTransaction.commit();
            currentFragment = fragments.get(i);
        }
        // A single child can only be the red packet tab, so the whole strip is hidden.
        if (tabCount <= 1) {
            navigationLayout.setVisibility(View.GONE);
            radioGroup.setVisibility(View.GONE);
        }

        Configuration mConfiguration = getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        // In landscape the weight sum is set one above the child count, e.g. 5 for the red packet
        // tab plus three menu tabs.
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            radioGroup.setWeightSum(radioGroup.getChildCount() + 1);
        }
    }

    /**
     * Decides whether the red packet tab appears: without a server id above 0 and a non-empty
     * actor id it settles at once as no red packet; otherwise it asks the server and stores the
     * answer under q1_redpacket_isexist.
     */
    private void requestRedPacketStatus() {
        boolean redPacket = SpUtils.getBoolean("q1_redpacket_isexist", false);
        Q1LogUtils.d("xxxxxserverId:" + ReportSpUtils.serverId() + ",getActorId" + ReportSpUtils.id() + ",packetRed:" + redPacket);
        if (ReportSpUtils.serverId() <= 0 || TextUtils.isEmpty(ReportSpUtils.id())) {
            redPacketShown = false;
            finishLoading();
            return;
        }
        SdkRequestHelper.checkRedPacketExist(ReportSpUtils.serverId(), new InnerCallback<String>() {
            @Override
            public void onSuccess(String entity, String msg) {
                Q1LogUtils.d("onSuccess getRedPacketIsExist:" + msg);
                // As in FloatCenterManager, a success means no red packet, as a failure other
                // than 1073 does.
                SpUtils.putBoolean("q1_redpacket_isexist", false);
                SdkManager.getFloatBall().setIcon(SdkManager.getConfigManager().getRedPacketIcon());
                redPacketShown = false;
                finishLoading();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Q1LogUtils.d("getRedPacketIsExist errorCode:" + errorCode + ",msg:" + msg);
                // Error 1073 is the only answer that reveals the red packet tab; this path leaves
                // redPacketShown true.
                if (errorCode == 1073) {
                    SpUtils.putBoolean("q1_redpacket_isexist", true);
                    showRedPacketTab();
                } else {
                    SpUtils.putBoolean("q1_redpacket_isexist", false);
                    //切换图标
                    SdkManager.getFloatBall().setIcon(SdkManager.getConfigManager().getRedPacketIcon());

                    Q1LogUtils.d("getFloatBtnSchemeId：" + SdkManager.getQ1Sdk().getFloatBtnSchemeId());
                    redPacketShown = false;
                    finishLoading();
                }
            }

        });
    }

    /**
     * Called as each source settles; only when the red packet check and the menu have both cleared
     * their flags does it hide the float panel, then it shows the float ball if showInitHint
     * allows.
     */
    private void finishLoading() {
        if (!redPacketShown && !menuLoaded) {
            FloatCenterManager.getInstance().hideFloat();
            if (SdkManager.getQ1Sdk().showInitHint()) {
                SdkManager.getFloatBall().show();
            }
        }
    }

    /**
     * Records the screen size for applyMenu, then uses the menu cached in CenterMenuHolder or
     * requests it; with no float button scheme id it returns without a request.
     */
    private void loadMenu() {
        if (activity != null) {
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        }

        if (CenterMenuHolder.menu == null) {
            String schemeId = SdkManager.getQ1Sdk().getFloatBtnSchemeId();
            if (TextUtils.isEmpty(schemeId)) {
                return;
            }
            //获取host页面
            SdkRequestHelper.getHostMenu(new InnerCallback<UserCenterMenuEntity>() {
                @Override
                public void onSuccess(final UserCenterMenuEntity menuEntity, String msg) {
                    SdkManager.getFloatBall().refresh();
                    // Cached before applyMenu, which reads the menu only from CenterMenuHolder, so
                    // later dialogs skip the request.
                    CenterMenuHolder.menu = menuEntity;
                    applyMenu();
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    Q1LogUtils.e("UserCommunityDialog errorCode:" + errorCode + ",msg = " + msg);
                    menuLoaded = false;
                    finishLoading();
                }
            }, true);
        } else {
            applyMenu();
            SdkManager.getFloatBall().refresh();
        }
    }

    /**
     * Sizes the panel from the menu's percentage and builds the tabs; an absent or empty menu
     * instead counts as an empty menu source for finishLoading.
     */
    private void applyMenu() {
        if (CenterMenuHolder.menu == null || CenterMenuHolder.menu.getMenuEntry() == null || CenterMenuHolder.menu.getMenuEntry().size() <= 0) {
            menuLoaded = false;
            finishLoading();
            return;
        }
        List<UserCenterMenuEntity.MenuEntryBean> menuEntry = CenterMenuHolder.menu.getMenuEntry();
        if (menuEntry == null || menuEntry.size() <= 0) {
            return;
        }
        if (fragments == null) {
            fragments = new ArrayList<>();
        }

        Q1LogUtils.d("getPercentage:" + CenterMenuHolder.menu.getPercentage());
        // Percentages from 50 to 100 shrink the panel and reveal the outside tap area, e.g. 80
        // gives sizeRatio 0.8; values above 100 or below 50 reset it to full size, and 0 or less
        // leaves it unchanged.
        if (CenterMenuHolder.menu.getPercentage() > 0) {
            if (CenterMenuHolder.menu.getPercentage() > 100 || CenterMenuHolder.menu.getPercentage() < 50) {
                sizeRatio = 1;
                Q1LogUtils.d("1percentage:" + sizeRatio);
            } else {
                showView.setVisibility(View.VISIBLE);
                sizeRatio = CenterMenuHolder.menu.getPercentage() / 100.0;
                Q1LogUtils.d("2percentage:" + sizeRatio);
            }
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewLayout.getLayoutParams();

        if (activity != null) {
            // Portrait scales the height and landscape the width; e.g. a 2400-pixel-wide landscape
            // screen at 0.8 gives a 1920-pixel panel, which is saved under q1_viewWidth.
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = new Double(screenHeight * sizeRatio).intValue();
            } else {
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.width = new Double(screenWidth * sizeRatio).intValue();
                SpUtils.putInt("q1_viewWidth", layoutParams.width);
            }
            viewLayout.setLayoutParams(layoutParams);
        }
        buildTabs(CenterMenuHolder.menu);
    }

    /**
     * Inflates the red packet tab from the same layout as the menu tabs, appends it with id 0 and
     * keeps it hidden until showRedPacketTab; its panel is a tab fragment with index -1, which
     * UserCommunityTabFragment turns into a RedFragment.
     */
    private void addRedPacketTab() {
        LayoutInflater mInflater = LayoutInflater.from(radioGroup.getContext());
        final View itemView = mInflater.inflate(R.layout.item_navigation_image_text, radioGroup, false);
        final LinearLayout rlytTab = itemView.findViewById(R.id.ly_tab);

        ImageView ivIcon = itemView.findViewById(R.id.iv_icon);
        TextView tvTitle = itemView.findViewById(R.id.tv_title);
        final LinearLayout ll_bg =
                itemView.findViewById(R.id.ll_bg);

        tvTitle.setText("红包");
        ivIcon.setImageResource(R.mipmap.red_icon);
        rlytTab.setId(0);
        rlytTab.setSelected(false);
        radioGroup.addView(rlytTab);
        tabBackgrounds.add(ll_bg);

        rlytTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (fragments != null && fragments.size() > 0) {
                    switchFragment(fragments.get(0));
                    int count = radioGroup.getChildCount();
                    for (int i = 0; i < count; i++) {
                        if (i == 0) {
                            radioGroup.getChildAt(i).setSelected(true);
                        } else {
                            radioGroup.getChildAt(i).setSelected(false);
                        }
                    }
                }
            }
        });
        rlytTab.setVisibility(View.GONE);
        UserCommunityTabFragment fragment = new UserCommunityTabFragment();
        Bundle args = new Bundle();
        args.putInt("index", -1);
        fragment.setArguments(args);
        // The tab was just added, so the count is at least 1 and the panel lands at index 0 of the
        // still-empty fragments list, with page 0.
        if (radioGroup.getChildCount() > 0) {
            fragments.add(fragment);
            args.putInt("page", fragments.size() - 1);
        }
    }

    /**
     * The red packet tab must exist before its status request, because showRedPacketTab reads
     * child 0 and fragments[0].
     */
    private void initTabs() {
        addRedPacketTab();
        requestRedPacketStatus();
    }

    /**
     * Must run first, since the tab and menu code use radioGroup, navigationLayout, viewLayout and
     * showView without null checks.
     */
    private void bindViews() {
        navigationLayout = findView(R.id.ly_navigation);
        viewLayout = findView(R.id.ly_view);
        showView = findView(R.id.view_show);
        showView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FloatCenterManager.getInstance().hideFloat();
            }
        });

        radioGroup = findView(R.id.rg_navigation);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_community;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Order matters: views, then the red packet tab at index 0, then the menu tabs from index
        // 1.
        bindViews();
        initTabs();
        loadMenu();
    }

    /**
     * Runs when the server reports a red packet: swaps the float ball icon, reveals child 0,
     * highlights it alone and switches to its panel.
     */
    public void showRedPacketTab() {
        SdkManager.getFloatBall().setIcon(R.mipmap.redpacket_icon);
        if (fragments != null && fragments.size() > 0) {
            radioGroup.getChildAt(0).setVisibility(View.VISIBLE);
            int count = radioGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                if (i == 0) {
                    radioGroup.getChildAt(i).setSelected(true);
                    tabBackgrounds.get(i).setBackgroundResource(R.mipmap.icon_bg);
                } else {
                    radioGroup.getChildAt(i).setSelected(false);
                    tabBackgrounds.get(i).setBackgroundResource(R.color.white);

                }
            }
            radioGroup.getChildAt(0).setSelected(true);
            switchFragment(fragments.get(0));
            updateTabVisibility();
        }
    }

    /**
     * Hides the strip when it holds at most one child and otherwise shows it, with the same
     * landscape weight sum as showTab.
     */
    public void updateTabVisibility() {
        if (radioGroup != null) {

            if (radioGroup.getChildCount() <= 1) {
                navigationLayout.setVisibility(View.GONE);
                radioGroup.setVisibility(View.GONE);
            } else {
                Configuration mConfiguration = getResources().getConfiguration(); //获取设置的配置信息
                int ori = mConfiguration.orientation; //获取屏幕方向
                if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                    radioGroup.setWeightSum(radioGroup.getChildCount() + 1);
                }
                navigationLayout.setVisibility(View.VISIBLE);
                radioGroup.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless dialog theme; the host activity comes from the SDK, and loadMenu reads the
        // screen size through it.
        this.setStyle(STYLE_NO_FRAME, R.style.UserCenterDialogTheme);
        activity = Q1Sdk.getInstance().getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

}
