/*
 * A small dialog tells the user the device is offline, with a button that opens network settings
 * and a label that closes the dialog. On Xiaomi phones at API level 31 or higher, it swaps in a
 * device-specific tip. It then wraps a quoted keyword in that tip in colored bold HTML before
 * showing it.
 */
package com.q1.sdk.ui;

import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.utils.NetWorkUtils;
import com.q1.sdk.utils.ResUtils;

public class NetworkTipDialog extends BaseSmallDialog {

    private TextView closeTipView;
    private Button confirmButton;
    private TextView tipView;

    /**
     * 高亮显示关键字(字体变色 字体加粗) html
     *
     * @param source   原始富文本
     * @param keywords 关键字
     * @return 处理后的html文本
     */
    private String highlightKeywords(String source, String[] keywords) {
        // 替换为换行的富文本
        source = source.replace("\n", "<br />"); // 下一行

        source = source.replace(" ", " ");
        // Every occurrence of each keyword is wrapped in the same font and strong tags. For
        // example, a"K"b with keyword "K" (quotes included) becomes a<font
        // color="#BC9600"><strong>"K"</strong></font>b. A keyword that is absent leaves the text
        // unchanged.
        for (String keyword : keywords) {
            String highlight = "<font color=\"#BC9600\"><strong>" + keyword + "</strong></font>";
            source = source.replace(keyword, highlight);
        }
        return source;
    }

    @Override
    protected void initViews() {
        confirmButton = findViewById(R.id.btn_confirm);
        closeTipView = findViewById(R.id.tv_close_tip);
        tipView = findViewById(R.id.tv_tip);
        // Both conditions are needed; on any other device the layout's own tip text stays and no
        // HTML is parsed.
        if (NetWorkUtils.isXiaomiPhone() && Build.VERSION.SDK_INT >= 31) {
            tipView.setText(ResUtils.getString(R.string.q1_not_online_xiaomi_tip));
            // The unbraced if guards the whole try block, so empty text skips highlighting. A
            // failure while highlighting or parsing only prints the stack trace and leaves the
            // plain text set above.
            if (!TextUtils.isEmpty(tipView.getText().toString()))
                try {
                    String[] keywords = {"\"联网控制\""};
                    String highlightedText = highlightKeywords(tipView.getText().toString(), keywords);
                    tipView.setText(Html.fromHtml(highlightedText));
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens network settings and leaves this dialog open.
                NetWorkUtils.settingNetwork(getContext());
            }
        });
        closeTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_network_tip;
    }
}
