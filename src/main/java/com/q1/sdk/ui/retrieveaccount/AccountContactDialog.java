package com.q1.sdk.ui.retrieveaccount;

import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.manager.SdkManager;
import com.q1.sdk.ui.BaseDialog;

/**
 * Customer-service contact for a lost account. An optional tip line says why the user got here;
 * configured help HTML replaces the layout's contact text.
 */
public class AccountContactDialog extends BaseDialog {

    private String message;

    /**
     * Without a message the tip line stays hidden.
     */
    public AccountContactDialog() {
    }

    public AccountContactDialog(String message) {
        this.message = message;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_account_contact;
    }

    @Override
    protected void initViews() {
        setTitleRes(R.string.q1_retrieve_account_way);
        setTitleBarVisible(true);
        TextView tipText = findViewById(R.id.tv_tip);
        // Null and "" both hide the tip line.
        if (TextUtils.isEmpty(message)) {
            tipText.setVisibility(View.GONE);
        } else {
            tipText.setVisibility(View.VISIBLE);
            tipText.setText(message);
        }
        String help = SdkManager.getConfigManager().getHelpContent();
        // With no configured help content, the layout's own contact text stays.
        if (!TextUtils.isEmpty(help)) {
            TextView descText = findViewById(R.id.tv_desc);
            descText.setText(Html.fromHtml(help));
            // Needed for links in the help HTML to react to taps.
            descText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
