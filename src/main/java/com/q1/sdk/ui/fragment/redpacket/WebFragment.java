package com.q1.sdk.ui.fragment.redpacket;

import android.os.Bundle;

import com.q1.sdk.R;
import com.q1.sdk.utils.ResUtils;
import com.q1.sdk.webview.WebViewFragment;

/**
 * Web page of the red-packet screen. type 0 is the exchange page, titled by the page itself, and
 * type 1 the rules.
 */
public class WebFragment extends WebViewFragment {

    public WebFragment(String url, int type) {
        Bundle args = new Bundle();
        args.putString("url", url);
        // Only type 1 gets a fixed title; any other value is treated like type 0.
        if (type == 1) {
            args.putString("title", ResUtils.getString(R.string.q1_rule_description));
        }
        setArguments(args);
    }
}
