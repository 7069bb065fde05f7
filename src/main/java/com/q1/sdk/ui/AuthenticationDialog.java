/*
 * Collects a real name and ID number, validates them, and submits them encrypted for real-name
 * verification, with an optional reward grid. The jump type given at construction, together with
 * the config's force-auth flag, decides the cancel button's label and what cancelling does: exit,
 * close, return to login, or report the skip. initView runs when the window attaches, after the
 * constructor has stored the jump type. The shared jump-auth flag in CommConstants is set for
 * types 113 and 114 and cleared in dismiss. Each field's first edit is reported once, and
 * submission hands the server result to DefaultAuthCallback.
 */
package com.q1.sdk.ui;

import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.adapter.AuthRewardAdapter;
import com.q1.sdk.callback.DefaultAuthCallback;
import com.q1.sdk.constant.CommConstants;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.entity.AuthEntity;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.helper.CredentialHelper;
import com.q1.sdk.helper.JumpTracker;
import com.q1.sdk.helper.NetworkChecker;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.helper.ReportParamsBuilder;
import com.q1.sdk.helper.SdkRequestHelper;
import com.q1.sdk.manager.LoginNavigator;
import com.q1.sdk.tracking.TrackingManager;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.utils.StringUtil;
import com.q1.sdk.widget.LineEditText;

import java.util.ArrayList;
import java.util.List;

public class AuthenticationDialog extends BaseDialog {

    private LineEditText nameEditText;
    private LineEditText idCardEditText;
    private LoginNavigator authPresenter;
    /**
     * Read from config in initView; when true, cancelling with type 114 exits the app and with
     * type 112 logs out and shows login.
     */
    private boolean forceAuth = false;
    private TextView tipText;
    private List<AuthEntity.AuthBean> rewardList = new ArrayList<>();
    private GridView gridView;

    private int jumpType = 0;
    private TextView cancelText;
    /**
     * These flags limit each text-change event to one report per dialog instance.
     */
    private boolean nameChangeReported = false;
    private boolean idChangeReported = false;
    private AuthRewardAdapter adapter;

    public AuthenticationDialog(int type) {
        this.jumpType = type;
        Q1LogUtils.d("AuthenticationDialog  jumpType:" + type);

        JumpTracker.getInstance().setJumpType(this.jumpType);
    }

    @Override
    protected void initView() {

        setTitleRes(R.string.q1_real_name_authentication);
        setCloseVisible(false);
        ReportHelper.reportEvent(ReportConstants.SHOW_AUTH_UI);

        authPresenter = SdkManager.getNavigator();

        nameEditText = findViewById(R.id.et_real_name);
        idCardEditText = findViewById(R.id.et_id_card);
        tipText = findViewById(R.id.tv_tip);
        cancelText = findViewById(R.id.tv_authentication_cancel);
        gridView = findViewById(R.id.grid_view);

        nameEditText.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);

        forceAuth = SdkManager.getConfig().shouldForceAuth();
        UserInfo userInfo = SdkManager.getUserManager().getUserInfo();

        rewardList = SdkManager.getConfig().getAuthRewards();
        adapter = new AuthRewardAdapter(getContext());
        gridView.setAdapter(adapter);
        // The adapter must be set before fitGridViewWidth below, which returns early on a null
        // adapter.
        adapter.setData(rewardList);

        String authDescription = SdkManager.getConfig().getAuthDescription();
        if (!TextUtils.isEmpty(authDescription)) {
            tipText.setText(authDescription);
        }

        fitGridViewWidth(5, gridView);
        // The auth tip opens only for a user with read-name status 3, tip enabled in config and no
        // saved tip status; AuthTipDialog's default message saves that status, so it appears once.
        if (userInfo != null && SdkManager.getConfig().isAuthTipEnabled() && userInfo.getReadNameStatus() == 3) {
            if (!Q1SpUtils.hasAuthTipStatus()) {
                authPresenter.showAuthTip();
            }
        }

        findViewById(R.id.tv_authentication_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields are reported encrypted before validation, so the event fires even
                // for empty or invalid input.
                ReportHelper.report(ReportConstants.AUTH_CLICK_AUTH_CONFIRM,
                        ReportParamsBuilder.create()
                                .put("idCard", CredentialHelper.encrypt(idCardEditText.getText()))
                                .put("name", CredentialHelper.encrypt(nameEditText.getText()))
                                .build());

                submitAuth();
            }
        });


        idCardEditText.setFocusChangeListener(new LineEditText.FocusChangeListener() {
            @Override
            public void onFocusChange(boolean hasFocus) {
                // Validating on blur shows the wrong-format tip before the user presses confirm.
                if (!hasFocus) {
                    checkIdCard();
                }
            }
        });

        if (jumpType == 114 || jumpType == 113) {
            CommConstants.setJumpAuthState(true);
            JumpTracker.getInstance().setJumpType(this.jumpType);
        }

        nameEditText.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Trimmed length above 1 means the event fires at the second non-blank character:
                // "ab" reports, "a " does not.
                if (!nameChangeReported && s.toString().trim().length() > 1) {
                    ReportHelper.reportEvent(ReportConstants.AUTH_NAME_TEXT_CHANGE);
                    nameChangeReported = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        idCardEditText.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!idChangeReported && s.toString().trim().length() > 1) {
                    ReportHelper.reportEvent(ReportConstants.AUTH_ID_TEXT_CHANGE);
                    idChangeReported = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Force-auth gives switch accounts, or exit game for 114; otherwise no authentication;
        // type 113 then sets no authentication whatever forceAuth is.
        if (forceAuth) {
            cancelText.setText(ResUtils.getString(R.string.q1_switch_accounts));
            if (jumpType == 114) {
                cancelText.setText(ResUtils.getString(R.string.q1_exit_game));
            }
        } else {
            cancelText.setText(ResUtils.getString(R.string.q1_no_authentication));
        }

        if (jumpType == 113) {
            cancelText.setText(ResUtils.getString(R.string.q1_no_authentication));
            CommConstants.setJumpAuthState(true);
        }

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportHelper.reportEvent(ReportConstants.AUTH_CLICK_NEXT_TIME);

                Q1LogUtils.d(CommConstants.getJumpAuthState() + "getGameJumpVisitorState():"
                        + CommConstants.getGameJumpVisitorState()
                        + "jumpType:" + jumpType
                        + ",shouldForceAuth:" + forceAuth
                        + ",isVisitor:" + CommConstants.getGameJumpVisitorState());

                // Branches are tested in order and the first four return. With forceAuth false,
                // type 112 and visitor jump state true, the dialog closes, login success is
                // reported, and control falls through to onAuthSkipped. Other combinations only
                // call onAuthSkipped, without onCloseAction here.
                if (forceAuth && jumpType == 114) {
                    Q1LogUtils.d("exit app");
                    onCloseAction();
                    SdkManager.getSystemHelper().exitApp();
                    return;
                } else if (!forceAuth && jumpType == 114) {
                    Q1LogUtils.d("close app");
                    onCloseAction();
                    return;
                } else if (forceAuth && jumpType == 112) {
                    onCloseAction();
                    Q1SpUtils.savePolicy(false);
                    SdkManager.getUserManager().logout();
                    authPresenter.showLogin();
                    return;
                } else if (jumpType == 113) {
                    onCloseAction();
                    return;
                } else if (!forceAuth && CommConstants.getGameJumpVisitorState() && jumpType == 112) {
                    onCloseAction();
                    Q1LogUtils.d("游客绑定不强制实名");
                    authPresenter.loginSuccess(SdkManager.getUserManager().getUserInfo());
                }
                authPresenter.onAuthSkipped();
            }
        });

    }

    private void submitAuth() {
        String name = nameEditText.getText();
        String idCard = idCardEditText.getText();

        // Checks run in order: name, empty ID, ID format, network. Each failure stops submission,
        // and all but the network check show a tip here.
        if (TextUtils.isEmpty(name) || !MatcherUtils.isVaildationName(name)) {
            showTips(ResUtils.getString(R.string.q1_enter_real_name));
            return;
        }

        if (TextUtils.isEmpty(idCard)) {
            showTips(ResUtils.getString(R.string.q1_enter_id_card));
            return;
        }

        if (!checkIdCard()) {
            return;
        }

        if (!NetworkChecker.isNetworkAvailable()) {
            return;
        }
        // Age is taken from the plain ID before encryption and passed with jumpType to
        // DefaultAuthCallback, which receives the result.
        int age = StringUtil.getAgeByIdCard(idCard);

        TrackingManager.getInstance().trackRealNameBegin();

        SdkRequestHelper.submitRealName(CredentialHelper.encrypt(name), CredentialHelper.encrypt(idCard), new DefaultAuthCallback(age, jumpType));
    }


    /**
     * Shared by the blur listener and submitAuth; returns false after showing the wrong-format
     * tip.
     */
    private boolean checkIdCard() {
        // 身份证验证
        if (!MatcherUtils.isIDNumber(idCardEditText.getText())) {
            showTips(ResUtils.getString(R.string.q1_wrong_format_id_card));
            return false;
        }
        return true;
    }

    /**
     * Sizes the grid from the measured width w of the last adapter item: one item gives w, n items
     * give w plus n times w. For example, 3 items 100 px wide give 400 px and 3 columns. With 5 or
     * more items the column count is left unchanged, and an empty adapter gives width 0.
     */
    public static void fitGridViewWidth(int numColumns, GridView gridView) {

        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalWidth = 0;
        int count = listAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View listItem = listAdapter.getView(i, null, gridView);
            // measure(0, 0) passes UNSPECIFIED specs, so each item reports its natural width.
            listItem.measure(0, 0);
            //取最后一个item的宽度
            totalWidth = listItem.getMeasuredWidth();
        }
        if (listAdapter.getCount() < numColumns) {
            gridView.setNumColumns(listAdapter.getCount());
        }

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        if (listAdapter.getCount() == 1) {
            params.width = totalWidth * listAdapter.getCount();
        } else {
            totalWidth = totalWidth + (listAdapter.getCount() * totalWidth);
            params.width = totalWidth;
        }
        gridView.setLayoutParams(params);

    }

    @Override
    protected int getLayoutId() {
        // BaseDialog's constructor calls this before this class's fields are set, so the choice
        // reads only config: the reward layout needs rewards enabled and a non-empty list.
        int layoutId = R.layout.dialog_authentication;
        if (SdkManager.getConfig().isAuthRewardEnabled() && SdkManager.getConfig().getAuthRewards().size() > 0) {
            layoutId = R.layout.dialog_authentication_reward;
        }
        return layoutId;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        CommConstants.setJumpAuthState(false);
    }
}
