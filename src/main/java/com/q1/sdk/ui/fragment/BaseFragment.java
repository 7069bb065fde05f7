/*
 * Base for pages stacked inside one frame layout, with a shared title bar and back handling.
 * onCreateView inflates the subclass layout and looks up the title bar, back, title and close
 * views, none of which need to exist. It wires back and close, marks the float as showing in
 * preferences, then calls initView. addFragment hides this page and adds the next one to the back
 * stack. back() pops that stack, or when it is empty asks FloatCenterManager to hide the whole
 * center, and the back key is rebound on every resume and visibility change.
 */
package com.q1.sdk.ui.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.utils.ResUtils;

public abstract class BaseFragment extends Fragment {
    public static String fragmentTag = BaseFragment.class.getSimpleName();
    public View rootView;
    private TextView titleView;
    private ImageView backButton;
    private RelativeLayout titleBar;
    private View closeButton;
    /**
     * page is -1 until setPage is called, and while it stays negative addFragment passes no page
     * to the next fragment.
     */
    private int page = -1;

    public BaseFragment() {
    }

    /**
     * The root view must be focusable in touch mode and hold focus, or key events never reach its
     * listener.
     */
    private void bindBackKeyListener(View rootView) {
        if (rootView != null) {
            rootView.setFocusableInTouchMode(true);
            rootView.requestFocus();
            rootView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                    // Only the key-up of back is consumed and sent to back(). The key-down and
                    // every other key return false and go on to the default handling.
                    if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            back();
                            return true;
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                }
            });
        }
    }

    /**
     * INVISIBLE keeps the view's space in the layout, so hiding back or close does not shift the
     * title. A view the layout lacks is ignored.
     */
    private void setViewVisible(View view, boolean isVisible) {
        if (view != null) {
            if (isVisible) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    public abstract int getLayoutId();

    protected int getResourceId(String resourceName) {
        return ResUtils.getId(resourceName);
    }

    /**
     * Works only from onCreateView on, since rootView is null before inflation.
     */
    public <T extends View> T findView(int resId) {
        return rootView.findViewById(resId);
    }

    protected void setClickListenerById(int id, View.OnClickListener listener) {
        findView(id).setOnClickListener(listener);
    }

    public abstract void initView(Bundle savedInstanceState);

    /**
     * Fragment的前进和后退基本的交互
     */
    public void addFragment(BaseFragment fragment) {
        // 前进，后退事件
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // For example, with page 2 the new fragment gets "page" = 2 added to its arguments, and
        // any arguments it already has are kept.
        if (page >= 0) {
            Bundle bundle = fragment.getArguments();
            if (bundle == null) {
                bundle = new Bundle();
                bundle.putInt("page", getPage());
                fragment.setArguments(bundle);
            } else {
                bundle.putInt("page", getPage());
                fragment.setArguments(bundle);
            }
        }
        // 隐藏之前的Fragment开启新的一页
        transaction.hide(BaseFragment.this);

        transaction.add(R.id.single_frame_layout, fragment);
        // The unnamed back stack entry lets back() undo this transaction, which removes the new
        // page and shows this one again.
        transaction.addToBackStack(null);
        transaction.commit();
    }


    protected void setClickListenerByName(String resourceName, View.OnClickListener listener) {
        findView(getResourceId(resourceName)).setOnClickListener(listener);
    }

    protected void setBackButtonVisible(boolean isVisible) {
        setViewVisible(backButton, isVisible);
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    protected void setTitle(String title) {
        if (titleView != null) {
            // A null or empty title leaves the current text unchanged.
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
        }
    }

    protected void setCloseVisible(boolean isVisible) {
        setViewVisible(closeButton, isVisible);
    }

    /**
     * Fragment 的回退事件
     */
    public void back() {
        // With no entries the first page is showing, so back closes the center instead of popping.
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            FloatCenterManager.getInstance().hideFloat();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    public void finish() {
        back();
    }

    public void popToRedFragment() {
        // Flags 0 pops every entry above the one named RedFragment and keeps that entry itself.
        getFragmentManager().popBackStack("RedFragment", 0);
    }

    public void closeAll() {
        popToRedFragment();
    }

    protected ImageView getBackButton() {
        return backButton;
    }

    protected RelativeLayout getTitleBar() {
        return titleBar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);

        // Each of these can be null when the layout has no such view, and the setters and
        // listeners below check for that.
        titleBar = rootView.findViewById(R.id.rl_title);
        backButton = rootView.findViewById(R.id.iv_back);
        titleView = rootView.findViewById(R.id.tv_title);
        closeButton = rootView.findViewById(R.id.iv_close);
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    back();
                }
            });
        }

        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FloatCenterManager.getInstance().hideFloat();
                }
            });
        }
        // Set to true each time a page is created; FloatCenterManager.hideFloat sets it back to
        // false.
        SpUtils.putBoolean("q1_show_float", true);
        initView(savedInstanceState);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Rebinding when the page is shown gives focus back to its root, which it can lose while
        // another page is on top.
        bindBackKeyListener(getView());
    }

    @Override
    public void onResume() {
        super.onResume();
        bindBackKeyListener(getView());
    }
}
