/*
 * Offers three ways to get an account back: by phone, from accounts stored on this device, or
 * through customer service. Each tap is passed through AntiShakeUtils, reported, and then handed
 * to the navigator. The local option checks the stored account list first: if it has entries it
 * opens the list, and if not it opens a no-local-account screen. The mode given to the constructor
 * only decides what the title bar's back button does.
 */
package com.q1.sdk.ui.retrieveaccount;

import android.view.View;

import com.q1.sdk.R;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.constant.ReportConstants;
import com.q1.sdk.entity.JumpBuilder;
import com.q1.sdk.manager.AccountStore;
import com.q1.sdk.manager.LoginNavigator;
import com.q1.sdk.helper.ReportHelper;
import com.q1.sdk.ui.BaseDialog;
import com.q1.sdk.utils.AntiShakeUtils;

public class RetrieveAccountWayDialog extends BaseDialog {

    private AccountStore accountListProvider;
    private LoginNavigator navigator;
    /**
     * A mode of 0 makes back return to the previous screen; any other value closes instead.
     */
    private int mode = 0;

    public RetrieveAccountWayDialog(int mode) {
        this.mode = mode;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_retrieve_account_way;
    }

    @Override
    protected void initViews() {
        setTitleRes(R.string.q1_retrieve_account_way);
        ReportHelper.reportEvent(ReportConstants.SHOW_SELECT_FIND_ACCOUNT_TYPE_UI);
        setTitleBarVisible(true);
        // Unlike the three option buttons, this handler has no anti-shake check.
        getTitleView().setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == 0) {
                    onBackAction();
                } else {
                    onCloseAction();
                }
            }
        });
        // Fetched once here and read by the click handlers below.
        accountListProvider = SdkManager.getAccountStore();
        navigator = SdkManager.getNavigator();
        findViewById(R.id.btn_retrieve_account_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                ReportHelper.reportEvent(ReportConstants.FIND_ACCOUNT_CLICK_WITH_PHONE);
                navigator.showRetrieveByPhone();
            }
        });

        findViewById(R.id.btn_retrieve_account_local_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                ReportHelper.reportEvent(ReportConstants.FIND_ACCOUNT_CLICK_WITH_lOCAL_LOGIN);
                // Reads the stored accounts once for the size check and again to build the list.
                // The builder passes jumpType 2 and the list; an empty list leads to the
                // no-local-account screen instead.
                if (accountListProvider.getAccountList().size() > 0) {
                    JumpBuilder builder = new JumpBuilder().build();
                    builder.jumpType(2);
                    builder.accountList(accountListProvider.getAccountList());
                    SdkManager.getNavigator().showLocalAccountList(builder);
                } else {
                    navigator.showNoLocalAccount();
                }
            }
        });

        findViewById(R.id.btn_retrieve_account_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                ReportHelper.reportEvent(ReportConstants.FIND_ACCOUNT_CLICK_WITH_SERVICE);
                navigator.showRetrieveByService();
            }
        });
    }

}
