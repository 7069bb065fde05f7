/*
 * Shows a frameless dialog with two tabs, a user-center page and a red-packet page, hosted in one
 * frame. The selected tab is kept in the "q1_tab_index" preference. Each tab click saves the
 * index, highlights the tab and calls showTab, which reads the index back, so the save must come
 * first. Child pages are created once and then only hidden and shown. The bottom tab bar appears
 * only when a red packet exists, is enabled in config and has not already been received. A
 * back-key listener set on each resume closes the dialog.
 */
package com.q1.sdk.ui.fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.utils.ResUtils;

public class UserCenterFragment extends BaseDialogFragment {

    public static final String TAG = "UserCenterFragment";
    private UserCenterFragment2 mainTabFragment;
    private RedFragment redFragment;
    private LinearLayout tabUserCenter, tabRed, widthLayout, bottomLayout;
    private View dividerView;
    private int tabIndex;

    /**
     * Clears the selection and background on both tabs before highlighting one, so exactly one tab
     * looks selected.
     */
    private void selectTab(LinearLayout tabButton) {
        tabUserCenter.setSelected(false);
        tabRed.setSelected(false);
        tabUserCenter.setBackgroundResource(R.color.color_f5);
        tabRed.setBackgroundResource(R.color.color_f5);
        tabButton.setSelected(true);
        tabButton.setBackgroundResource(R.drawable.drawable_white);
    }

    private void saveTabIndex(int index) {
        SpUtils.putInt("q1_tab_index",index);
    }


    /**
     * The index comes from preferences (default 1), not from a parameter. hideAllFragments commits
     * its own transaction before this one adds or shows the chosen page. An index other than 0 or
     * 1 leaves every page hidden.
     */
    private void showTab() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        hideAllFragments();
        tabIndex = SpUtils.getInt("q1_tab_index", 1);
        if (tabIndex == 0) {
            if (mainTabFragment == null) {
                mainTabFragment = new UserCenterFragment2();
                transaction.add(R.id.frameLayout, mainTabFragment);
            } else {
                transaction.show(mainTabFragment);

            }
        }

        if (tabIndex == 1) {
            if (redFragment == null) {
                redFragment = new RedFragment();
                transaction.add(R.id.frameLayout, redFragment);
            } else {
                transaction.show(redFragment);
            }
        }


        transaction.commit();
    }


    private void hideAllFragments() {
        Log.d(TAG, "hideFragment() called with: transaction = [" + "]");
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (mainTabFragment != null) {
            transaction.hide(mainTabFragment);
        }
        if (redFragment != null) {
            transaction.hide(redFragment);
        }
        transaction.commit();

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_center;
    }


    /**
     * Adds into a separate container and records the step on the back stack, so popFragment
     * removes it again.
     */
    public void addFragment(Fragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(R.id.single_frame_layout, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        widthLayout = findView(ResUtils.getId("ly_width"));
        // In landscape the panel takes a third of the screen width, e.g. 1920 gives 640; in
        // portrait the width layout keeps its own parameters.
        int panelWidth = SdkManager.getDeviceInfo().getScreenWidth() / 3;
        LinearLayout.LayoutParams lp = null;
        if (Q1Sdk.getInstance().getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        } else {
            lp = new LinearLayout.LayoutParams(panelWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            widthLayout.setLayoutParams(lp);
            widthLayout.setLayoutParams(lp);
            Log.e("screenWidth:", "" + panelWidth);
        }
        tabUserCenter = findView(R.id.ly_user_center);
        tabRed = findView(R.id.ly_user_red);
        bottomLayout = findView(R.id.ly_bottom);
        dividerView = findView(R.id.view_line);
        tabUserCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveTabIndex(0);
                selectTab(tabUserCenter);
                showTab();
            }
        });

        tabRed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveTabIndex(1);
                selectTab(tabRed);
                showTab();
            }
        });

        findView(R.id.view_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The red tab opens only when a red packet exists and the stored index is 1 (the default);
        // otherwise the user-center tab opens and index 0 is saved.
        boolean rpExist = SpUtils.getBoolean("q1_redpacket_isexist", false);
        if (rpExist && SpUtils.getInt("q1_tab_index",1) == 1) {
            saveTabIndex(1);
            selectTab(tabRed);
            showTab();
        } else {
            saveTabIndex(0);
            selectTab(tabUserCenter);
            showTab();
        }

        boolean receivePacket = SpUtils.getBoolean("q1_game_red_packet", false);
        // The bottom bar and divider are hidden if there is no red packet, red packets are
        // disabled in config, or "q1_game_red_packet" is true.
        if (!rpExist || !SdkManager.getConfig().isRedPacketEnabled() || receivePacket) {

            bottomLayout.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
        }

    }

    public void popFragment() {
        getFragmentManager().popBackStack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setStyle(STYLE_NO_FRAME, R.style.UserCenterDialogTheme);
    }



    /**
     * The red page is notified only while tab 1 is current; the user-center page is notified
     * whenever it has been created.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d(TAG, "onHiddenChanged() called with: hidden = [" + hidden + "]");
        if(redFragment != null && tabIndex == 1){
            redFragment.onHiddenChanged(hidden);
        }
        if(mainTabFragment != null){
            mainTabFragment.onHiddenChanged(hidden);
        }



    }


    /**
     * The root view must be focusable and focused to receive key events. A back-key release closes
     * the dialog, reports state 1 and consumes the key, but only while "q1_show_user_center" is
     * true. Any exception, such as from a null view, is swallowed.
     */
    private void registerBackKey() {
        try {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    if(SpUtils.getBoolean("q1_show_user_center")){
                        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                            SdkManager.getDialogManager().closeUserCenter();
                            SdkManager.getStateManager().notifyUserCenterStateChanged(1);
                            return true;
                        }
                    }
                    return false;
                }
            });
        }catch (Exception e){

        }

    }

    /**
     * The key listener is set again on every resume so the view regains focus after returning.
     */
    @Override
    public void onResume() {
        super.onResume();
        registerBackKey();
    }
}
