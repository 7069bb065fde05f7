/*
 * Renders an account panel dialog that switches between a logged-in view and a logged-out view,
 * based on whether the session holds a token. Each feature row or text is paired with a divider
 * view, and each pair is shown or hidden together according to ConfigManager flags and the cached
 * UserInfo. initView fetches the managers, binds the panel at once from the cached session, then
 * refreshes the token over the network and binds again with the result. An optional VIP entrance
 * is loaded either from the server or from config cached by an earlier fetch. Click handlers open
 * web pages whose URLs are built by appending the current token, or navigate to other SDK pages.
 */
package com.q1.sdk.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.q1.common.util.SpUtils;
import com.q1.sdk.R;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.context.Q1Sdk;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.entity.JumpBuilder;
import com.q1.sdk.entity.LoginEntity;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.entity.VipEntity;
import com.q1.sdk.helper.AddictionManager;
import com.q1.sdk.helper.SdkRequestHelper;
import com.q1.sdk.manager.ConfigManager;
import com.q1.sdk.manager.LoginNavigator;
import com.q1.sdk.manager.SessionManager;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.webview.WebActivity;
import com.q1.sdk.widget.CircleImageView;

/**
 * 个人中心
 */
public class UserCenterFragment2 extends BaseDialogFragment {

    private TextView nameText, updatePassText, sbMangerText, switchLoginText;
    private View viewUpdatePass, viewSbManger;
    private CircleImageView profileImageView;
    private TextView goBindText;
    private TextView realNameText;
    private TextView guestUpgradeText;
    private TextView vipText;
    private View viewPhone, viewRealName, viewServiceCenter, viewTermsService, viewSwitchLogin;
    private RelativeLayout phoneLayout, realNameLayout, settingLayout,termsServiceLayout,serviceCenterLayout;
    private LinearLayout topBgLayout, bottomBgLayout;
    /**
     * The three managers are assigned in initView and used by every later method, so initView must
     * run before any bind or click handler.
     */
    private LoginNavigator navigator;
    private ConfigManager configManager;
    /**
     * Overwritten on each bindUserData call; the click listeners read this field when clicked, so
     * they see the most recently bound user.
     */
    private UserInfo userInfo;
    private SessionManager sessionManager;
    private String userToken;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        // The managers are fetched before bindUserData is called below, because binding
        // dereferences configManager and sessionManager.
        navigator = SdkManager.getNavigator();
        configManager = SdkManager.getConfigManager();
        sessionManager = SdkManager.getSessionManager();

        profileImageView = rootView.findViewById(R.id.profile_image);
        nameText = rootView.findViewById(R.id.tv_name);
        updatePassText = rootView.findViewById(R.id.tv_update_pass);
        sbMangerText = rootView.findViewById(R.id.tv_sb_manger);
        switchLoginText = rootView.findViewById(R.id.tv_switch_login);
        viewUpdatePass = rootView.findViewById(R.id.view_update_pass);
        guestUpgradeText = rootView.findViewById(R.id.tv_guest_upgrade);
        vipText = rootView.findViewById(R.id.tv_vip);
        viewSbManger = rootView.findViewById(R.id.view_sb_manger);
        goBindText = rootView.findViewById(R.id.tv_go_bind);
        realNameText = rootView.findViewById(R.id.tv_look_details);
        phoneLayout = rootView.findViewById(R.id.rl_phone);
        realNameLayout = rootView.findViewById(R.id.rl_real_name);
        settingLayout = rootView.findViewById(R.id.rl_setting);
        termsServiceLayout = rootView.findViewById(R.id.rl_terms_service);
        serviceCenterLayout = rootView.findViewById(R.id.rl_service_center);
        viewPhone = rootView.findViewById(R.id.view_phone);
        viewRealName = rootView.findViewById(R.id.view_real_name);
        viewServiceCenter = rootView.findViewById(R.id.view_service_center);
        viewTermsService = rootView.findViewById(R.id.view_terms_service);
        viewSwitchLogin = rootView.findViewById(R.id.view_switch_login);
        topBgLayout = rootView.findViewById(R.id.ly_top_bg);
        bottomBgLayout = rootView.findViewById(R.id.ly_bottom_bg);
        // The close button first closes every SDK page through the page manager, then clears the
        // navigator's session.
        rootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                closeSdkPage();
                clearSession();

            }
        });
        // The token is read once here. Binding immediately from the cached session shows the panel
        // before the refresh request returns, and refreshLogin then binds again.
        userToken = sessionManager.getToken();
        Q1LogUtils.d("user page token:" + userToken);
        bindUserData(userToken);
        refreshLogin(userToken);
        // When the VIP feature is off, vipText is never touched, so it keeps its visibility from
        // the layout.
        if (SdkManager.getConfigManager().isVipOpen()) {
            loadVipEntrance();
        }
    }

    /**
     * 进入用户中心重新登录更新数据
     */
    private void refreshLogin(final String token) {
        // With an empty token no request is sent, and the logged-out view bound above stays in
        // place.
        if (!TextUtils.isEmpty(token)) {
            // The generic onSuccess casts its result to LoginEntity and hands it to
            // onLoginSuccess, which stores the entity before binding again with the original
            // token.
            SdkRequestHelper.refreshToken(new InnerCallback() {
                public void onLoginSuccess(LoginEntity entity, String msg) {
                    sessionManager.refreshUserInfo(entity);
                    Q1LogUtils.d("onSuccess:" + entity);
                    bindUserData(token);
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    // On failure the panel is bound with an empty token, which selects the
                    // logged-out view; the stored session itself is not cleared here.
                    bindUserData("");
                }

                @Override
                public void onSuccess(Object result, String msg) {
                    onLoginSuccess((LoginEntity) result, msg);
                }
            }, true);
        }
    }

    /**
     * 加载vip入口配置
     */
    private void loadVipEntrance() {
        // The "q1_get_vip" preference works as a one-shot fetch flag. When it is true the config
        // is requested and the flag is cleared on success; otherwise the cached config is used. A
        // failed request leaves the flag set, so the next open retries.
        if (SpUtils.getBoolean("q1_get_vip")) {
            Q1LogUtils.d("点击悬浮球才显示:" + SpUtils.getBoolean("q1_get_vip"));
            SdkRequestHelper.getVipInfo(new InnerCallback() {
                public void onVipSuccess(VipEntity.ResultBean bean, String msg) {

                    Q1LogUtils.d("getVipConfig Success:" + bean);
                    // The flag is cleared before the null check, so a successful response with a
                    // null bean also stops later refetches.
                    SpUtils.putBoolean("q1_get_vip", false);
                    if (null != bean) {
                        // Caching the bean lets later opens, once the flag is false, reuse it
                        // through the else branch.
                        SdkManager.getConfigManager().setVipConfig(bean);
                        updateVipEntrance(bean);
                    } else {
                        vipText.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    Q1LogUtils.d("get vip info onFailure:errorCode:" + errorCode + msg);
                    vipText.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess(Object result, String msg) {
                    onVipSuccess((VipEntity.ResultBean) result, msg);
                }
            });
        } else {
            // This is null if no fetch has ever stored a bean, and then the entrance is hidden.
            VipEntity.ResultBean resultBean = SdkManager.getConfigManager().getVipConfig();
            if (resultBean != null) {
                updateVipEntrance(resultBean);
            } else {
                vipText.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Visibility changes only when isSdkShow accepts the entrance location; otherwise vipText is
     * left as it was. When accepted, the entrance shows if either the threshold is open or VIP is
     * reached.
     */
    private void updateVipEntrance(VipEntity.ResultBean bean) {
        if (Q1Utils.isSdkShow(bean.getVipEntranceLocation())) {
            if (SdkManager.getConfigManager().isVipThresholdOpen()
                    || SdkManager.getConfigManager().isVipReached()) {
                vipText.setVisibility(View.VISIBLE);
            } else {
                vipText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * When the fragment becomes visible again, the token is re-read from the session rather than
     * reusing userToken, so a login or logout that happened while hidden is reflected.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            bindUserData(sessionManager.getToken());
        }
    }

    /***
     * 用户中心数据展示
     */
    private void bindUserData(String userToken) {

        // User info is re-read on every bind, because refreshLogin may have replaced it through
        // refreshUserInfo.
        userInfo = sessionManager.getUserInfo();
        // A style above zero applies the shadow background. A value of zero or below leaves the
        // current background and does not revert an earlier shadow.
        if (configManager.getBackgroundStyle() > 0) {
            topBgLayout.setBackgroundResource(R.drawable.bg_shadow);
            bottomBgLayout.setBackgroundResource(R.drawable.bg_shadow);
        }

        // The token alone picks the state. A non-empty token with null user info still shows the
        // logged-in view, with the user-specific rows hidden or left unset.
        if (!TextUtils.isEmpty(userToken)) {
            showLoggedInState();
        } else {
            showLoggedOutState();
        }

        //服务条款
        if (configManager.isTermsServiceEnabled()) {
            showView(termsServiceLayout);
            showView(viewTermsService);
        } else {
            hideView(termsServiceLayout);
            hideView(viewTermsService);
        }

        //客服中心
        if (configManager.isServiceCenterEnabled()) {
            showView(serviceCenterLayout);
            showView(viewServiceCenter);
        } else {
            hideView(serviceCenterLayout);
            hideView(viewServiceCenter);
        }

        // setOnClickListener replaces any previous listener, so repeated binds do not stack
        // handlers.
        termsServiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigator.showTermsService();
            }
        });

        serviceCenterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is the service center URL plus the token read at click time plus the URL
                // suffix.
                WebActivity.start(Q1Sdk.getInstance().getActivity(), configManager.getServiceCenterUrl()
                        + sessionManager.getToken()+configManager.getUrlSuffix(), true,
                        2);
            }
        });

        vipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigator.showVip();
            }
        });

    }

    private void showLoggedInState() { // 显示已登录相关功能

        profileImageView.setImageResource(R.mipmap.icon_login_head);

        //sb号
        if (configManager.isSbManagerEnabled()) {
            showView(sbMangerText);
            showView(viewSbManger);
        } else {
            hideView(sbMangerText);
            hideView(viewSbManger);
        }

        //切换账号
        if (configManager.isSwitchLoginEnabled()) {
            showView(switchLoginText);
            showView(viewSwitchLogin);
        } else {
            hideView(switchLoginText);
            hideView(viewSwitchLogin);
        }

        //手机绑定
        if (configManager.isPhoneBindEnabled() && userInfo != null && !userInfo.isVisitor()) {
            showView(phoneLayout);
            showView(viewPhone);
        } else {
            hideView(phoneLayout);
            hideView(viewPhone);
        }
        //实名认证
        if (configManager.isRealNameEnabled() && userInfo != null && !userInfo.isVisitor()) {
            showView(realNameLayout);
            showView(viewRealName);
        } else {
            hideView(realNameLayout);
            hideView(viewRealName);
        }

        //设置
        if (configManager.isSettingEnabled()) {
            showView(settingLayout);
        } else {
            hideView(settingLayout);
            // When settings are off, the service center divider is hidden as well. bindUserData
            // runs its service center block after this method, though, so the divider stays hidden
            // only if the service center is also disabled.
            hideView(viewServiceCenter);
        }

        if (userInfo != null) {
            String mShowName = "";
            String userName = userInfo.getUserName();
            // An 11-digit numeric username is masked with getStarMobile; any other username is
            // shown unchanged after the greeting.
            if (!TextUtils.isEmpty(userName) && MatcherUtils.isNumber11(userName)) {
                mShowName = StringUtil.getStarMobile(userName);
            } else {
                mShowName = userName;
            }

            nameText.setText(ResUtils.getString(R.string.q1_hi) + mShowName);
            // A bound mobile shows the number in grey; otherwise a blue bind prompt is shown.
            if (userInfo.isBindMobile()) {
                goBindText.setText(userInfo.getMobile());
                setTextColorRes(goBindText, R.color.color_888888);
            } else {
                goBindText.setText(R.string.q1_go_bind);
                setTextColorRes(goBindText, R.color.blue);
            }
            if (TextUtils.isEmpty(userInfo.getRealName())) {
                realNameText.setText(ResUtils.getString(R.string.q1_look_real));
                setTextColorRes(realNameText, R.color.blue);
            } else {
                realNameText.setText(userInfo.getRealName());
                setTextColorRes(realNameText, R.color.color_888888);
            }

            //设置密码
            if (configManager.isPasswordEnabled() && !userInfo.isVisitor()) {
                showView(updatePassText);
                showView(viewUpdatePass);
                if (userInfo.isPassWord()) {
                    updatePassText.setText(ResUtils.getString(R.string.q1_update_pass));
                } else {
                    updatePassText.setText(ResUtils.getString(R.string.q1_set_password));
                }
            } else {
                hideView(updatePassText);
                hideView(viewUpdatePass);
            }
        }

        //游客升级
        if (configManager.isGuestUpgradeEnabled() && userInfo != null && userInfo.isVisitor()) {
            showView(guestUpgradeText);
            showView(viewUpdatePass);
            hideView(updatePassText);
            guestUpgradeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ordering: log out, clear the session, reset the addiction and jump flags,
                    // open page 115, and only then close the SDK pages.
                    Q1Sdk.getInstance().logout();
                    //清理会话
                    clearSession();
                    AddictionManager.getInstance().clearRestFlags();
                    CommConstants.clearJumpState();
                    navigator.showPage(115);
                    closeSdkPage();
                }
            });
        } else {
            hideView(guestUpgradeText);
        }


        // This replaces the forget-password listener set in the logged-out view. It returns early
        // when userInfo is null and clears the session before navigating; only the no-password
        // branch closes the SDK pages first.
        updatePassText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (userInfo == null) {
                    return;
                }
                clearSession();
                if (userInfo.isPassWord()) {
                    //跳转修改密码
                    SdkManager.getNavigator().showUpdatePassword(new JumpBuilder().jumpType(CommConstants.UPDATE_PASS_FORM_SDK).build());
                } else {
                    closeSdkPage();
                    //跳转公共页面
                    navigator.showJumpPage(new JumpBuilder().jumpType(CommConstants.USER_CENTER_JUMP_UI).build());
                }

            }
        });

        sbMangerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The token is appended directly to the SB manager URL, with no suffix added.
                navigator.openWeb(configManager.getSbManagerUrl() + sessionManager.getToken());
            }
        });
        //切换账号
        switchLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                navigator.showSwitchLogin();
            }
        });

        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Phone-binding and real-name URLs are built the same way: base URL, then current
                // token, then URL suffix.
                navigator.openWeb(configManager.getPhoneBindUrl() + sessionManager.getToken() + configManager.getUrlSuffix());
            }
        });

        realNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigator.openWeb(configManager.getRealNameUrl() + sessionManager.getToken() + configManager.getUrlSuffix());
            }
        });

        settingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigator.showSetting();
            }
        });

    }

    /**
     * Hides every account-specific row and divider and turns updatePassText into a forget-password
     * entry.
     */
    private void showLoggedOutState() { // 显示未登录状态

        hideView(phoneLayout);
        hideView(viewPhone);
        hideView(realNameLayout);
        hideView(viewRealName);
        hideView(settingLayout);
        hideView(viewServiceCenter);
        hideView(viewSbManger);
        hideView(viewSwitchLogin);
        hideView(sbMangerText);
        hideView(switchLoginText);
        hideView(guestUpgradeText);

        profileImageView.setImageResource(R.mipmap.icon_def_head);
        nameText.setText(R.string.q1_go_login);

        hideView(viewUpdatePass);

        // setCompoundDrawables draws using the drawable's own bounds, so the bounds are set to its
        // minimum size first. The drawable goes in the second, top, slot.
        Drawable rightDrawable = getResources().getDrawable(R.mipmap.icon_center_pass);
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),
                rightDrawable.getMinimumHeight());
        updatePassText.setCompoundDrawables(null, rightDrawable, null, null);

        updatePassText.setText(R.string.q1_forget_password);

        // The forget-password entry and its divider are shown only when the config enables it.
        if (configManager.isForgetPasswordEnabled()) {
            showView(updatePassText);
            showView(viewUpdatePass);
        } else {
            hideView(updatePassText);
            hideView(viewUpdatePass);
        }

        // Tapping the login prompt clears the session, closes all SDK pages, then opens the login
        // page.
        nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSession();
                closeSdkPage();
                navigator.showLogin();
            }
        });

        updatePassText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //忘记密码
                navigator.openWeb(configManager.getForgetPasswordUrl() + configManager.getUrlSuffix());
            }
        });
    }


    /**
     * The view must be non-null. Callers pass views found in initView.
     */
    private void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    private void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * getActivity() supplies the context for resolving the color, so this must run while the
     * fragment is attached.
     */
    private void setTextColorRes(TextView textView, int colorId) {
        textView.setTextColor(ContextCompat.getColor(getActivity(),
                colorId));
    }

    /**
     * Closes every page held by the page manager, not only this dialog.
     */
    private void closeSdkPage() {
        SdkManager.getPageManager().closeAll();
    }

    /**
     * Session clearing is handled by the navigator, which the SDK and upgrade flows above call
     * before they navigate.
     */
    private void clearSession() {
        navigator.clearSession();
    }
}
