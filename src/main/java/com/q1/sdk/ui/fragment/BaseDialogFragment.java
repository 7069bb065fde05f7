/*
 * Base for dialog fragments that show a subclass layout in a fixed dialog theme with no frame.
 * onCreateView inflates that layout into rootView and then calls initView, so subclasses can look
 * up views with findView.
 */
package com.q1.sdk.ui.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.q1.sdk.R;

public abstract class BaseDialogFragment extends DialogFragment {

    public static String fragmentTag = BaseDialogFragment.class.getSimpleName();
    public View rootView;

    public BaseDialogFragment() {
    }

    public <T extends View> T findView(int resId) {
        return rootView.findViewById(resId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_FRAME, R.style.UserCenterDialogTheme);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is set before initView runs, so findView works inside initView. Before this
        // point findView throws, because rootView is still null.
        rootView = inflater.inflate(getLayoutId(), container, false);
        initView(savedInstanceState);
        return rootView;
    }

    public abstract int getLayoutId();

    public abstract void initView(Bundle savedInstanceState);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
