/*
 * Shows a help dialog with its title bar and without a back button. Configured help HTML, when
 * present, replaces the action button; otherwise the button opens the safe center with arguments 2
 * and 0.
 */
package com.q1.sdk.ui;

import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.utils.ResUtils;

/**
 * 遇到问题对话框
 */
public class EncounterProblemsDialog
    extends BaseDialog {

    @Override
    protected void initViews() {
        setTitleRes(R.string.q1_need_help);
        setTitleBarVisible(true);
        setBackButtonVisible(false);
        final Button toSecurity = findViewById(R.id.btn_go);
        TextView desc = findViewById(R.id.tv_desc);
        String text = ResUtils.getString(R.string.q1_account_not_bind_phone);
        String link = SdkManager.getConfigManager().getHelpContent();
        // A non-empty help string is rendered as HTML, and LinkMovementMethod makes its links
        // respond to taps. Null or empty help content falls to the button branch, where the button
        // stays visible.
        if (!TextUtils.isEmpty(link)) {
            toSecurity.setVisibility(View.GONE);
            desc.setText(Html.fromHtml(link));
            desc.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            toSecurity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SdkManager.getLoginNavigator().showSafeCenter(2, 0);
                }
            });
        }


    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_encounter_preblems;
    }
}
