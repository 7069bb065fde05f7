package com.q1.sdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Password input with an underline and an eye button that shows or hides the text. The
 * android:hint of the layout goes to the inner EditText.
 */
public class PasswordEditText extends LinearLayout {

    private static final int PASSWORD_TYPE = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
    private static final int VISIBLE_TYPE = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;

    private EditText editText;
    private ImageView eyeView;
    private View lineView;
    private boolean showPassword;
    private MyOnFocusChangeListener focusChangeListener;

    public interface MyOnFocusChangeListener {
        void hideSoftInput(boolean hasFocus);
    }

    public PasswordEditText(Context context) {
        this(context, null);
    }

    /**
     * This builds the views only; masking, the 16-character limit, the eye button and the focus
     * colours start with init().
     */
    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        editText.setBackground(null);
        editText.setSingleLine(true);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        editText.setHint(array.getText(0));
        array.recycle();
        // Zero width with weight 1 gives the field whatever the 32dp eye leaves of the row.
        row.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        eyeView = new ImageView(context);
        eyeView.setImageResource(android.R.drawable.ic_menu_view);
        int eyeSize = dp(32);
        row.addView(eyeView, new LayoutParams(eyeSize, eyeSize));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        lineView = new View(context);
        lineView.setBackgroundColor(Color.parseColor("#E5E5E5"));
        addView(lineView, new LayoutParams(LayoutParams.MATCH_PARENT, dp(1)));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Masks the input, limits it to 16 characters and wires the eye button and the focus
     * listener.
     */
    public void init() {
        // Replaces any existing filters; typed, pasted or setText input longer than 16 characters
        // is cut to 16.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        updateInputType();
        eyeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips between masked and shown.
                showPassword = !showPassword;
                updateInputType();
            }
        });
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                lineView.setBackgroundColor(Color.parseColor(hasFocus ? "#888888" : "#E5E5E5"));
                if (focusChangeListener != null) {
                    focusChangeListener.hideSoftInput(hasFocus);
                }
            }
        });
    }

    private void updateInputType() {
        editText.setInputType(showPassword ? VISIBLE_TYPE : PASSWORD_TYPE);
        // Full opacity marks the text as shown, and 0.4 marks it as masked.
        eyeView.setAlpha(showPassword ? 1f : 0.4f);
        // Changing the input type moves the cursor to the start, so it is put back at the end.
        editText.setSelection(editText.getText().length());
    }

    public String getText() {
        // Blanks at either end are dropped, so "  abc " returns "abc".
        return editText.getText().toString().trim();
    }

    public void setText(String text) {
        editText.setText(text);
        // The cursor goes after the last character.
        editText.setSelection(editText.getText().length());
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    /**
     * Receives the field's focus state after the underline has been recoloured, but only once
     * init() has run; null stops the calls.
     */
    public void setFocusChangeListener(MyOnFocusChangeListener listener) {
        this.focusChangeListener = listener;
    }
}
