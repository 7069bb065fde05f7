package com.q1.sdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.q1.sdk.R;

/**
 * Title bar of the SDK dialogs: back button on the left, title in the middle, close on the right.
 * The children are built in code and carry no ids, so a layout's own iv_back, tv_title and
 * iv_close are never shadowed by them.
 */
public class TitleView extends RelativeLayout {

    private ImageView backView;
    private TextView titleText;
    private TextView closeView;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 44dp is the bar's minimum height, the back button's square and the close button's
        // minimum width, e.g. 132px at density 3.
        int size = dp(44);
        setMinimumHeight(size);

        backView = new ImageView(context);
        backView.setImageResource(R.mipmap.icon_left_back);
        backView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // 12dp of padding on each side leaves a 20dp square for the icon.
        backView.setPadding(dp(12), dp(12), dp(12), dp(12));
        LayoutParams backParams = new LayoutParams(size, size);
        backParams.addRule(ALIGN_PARENT_LEFT);
        backParams.addRule(CENTER_VERTICAL);
        addView(backView, backParams);

        titleText = new TextView(context);
        titleText.setTextColor(Color.parseColor("#333333"));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        titleText.setSingleLine(true);
        titleText.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The title is centred on the whole bar, not between the buttons, and kept to one line.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleText, titleParams);

        closeView = new TextView(context);
        // The × sign is drawn as text and serves as the close icon.
        closeView.setText("\u00D7");
        closeView.setTextColor(Color.parseColor("#999999"));
        closeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        closeView.setGravity(Gravity.CENTER);
        closeView.setMinWidth(size);
        LayoutParams closeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, size);
        closeParams.addRule(ALIGN_PARENT_RIGHT);
        closeParams.addRule(CENTER_VERTICAL);
        addView(closeView, closeParams);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOnBackClickListener(OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    public void setOnCloseClickListener(OnClickListener listener) {
        closeView.setOnClickListener(listener);
    }

    public void setTitle(int resId) {
        titleText.setText(resId);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setTitleTextSize(int size) {
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setCloseText(int resId) {
        // Text replaces the × sign, so the size drops from 22sp to 15sp and stays at 15sp
        // afterwards.
        closeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        closeView.setText(resId);
    }

    public void setBackIcon(int resId) {
        backView.setImageResource(resId);
    }

    public void setTitleBarVisible(boolean visible) {
        // GONE removes the whole bar from its parent's layout.
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBackVisible(boolean visible) {
        // INVISIBLE keeps the button's space, and a hidden button takes no taps.
        backView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setCloseVisible(boolean visible) {
        closeView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
